/*
 * Builds one AppPageFragment per pager position, filled from a slice of the shared app list; the
 * first and last positions get an empty list.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;

import java.util.ArrayList;
import java.util.List;

import fragments.AppPageFragment;

/** The home's pages: an empty side page at each end, the apps in pages of 20 between them. */
public class PagerAdapter extends FragmentStateAdapter {

    private final List<ApplicationInfoModel> apps;
    private final int pageCount;

    public PagerAdapter(FragmentActivity activity, List<ApplicationInfoModel> apps, int pageCount) {
        super(activity);
        this.apps = apps;
        this.pageCount = pageCount;
    }

    @Override
    public Fragment createFragment(int position) {
        ArrayList<ApplicationInfoModel> page = new ArrayList<>();
        if (position > 0 && position < pageCount - 1) {
            // Page p holds apps (p-1)*20 up to p*20, cut at the list's end. With 45 apps and
            // pageCount 5, pages 1 to 3 get 20, 20 and 5. The start index must not pass
            // apps.size().
            page.addAll(apps.subList((position - 1) * 20, Math.min(position * 20, apps.size())));
        }
        return AppPageFragment.newInstance(page);
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }
}
