/*
 * Inflates the control centre layout and shows its swipe help only when the arguments carry
 * IS_NEED_SHOW_SWIPE_INFO as true. With no arguments, or with the key absent, the help stays
 * hidden.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelvatia.ioslauncherpro.R;

/** The control centre panel; its swipe help shows when IS_NEED_SHOW_SWIPE_INFO is set. */
public class ControlCenterFragment extends Fragment {

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_control_center, container, false);
        boolean showSwipeInfo = getArguments() != null && getArguments().getBoolean("IS_NEED_SHOW_SWIPE_INFO");
        rootView.findViewById(R.id.loutSwipeInfo).setVisibility(showSwipeInfo ? View.VISIBLE : View.GONE);
        return rootView;
    }
}
