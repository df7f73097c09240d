package folder;

import android.view.View;

/** A long press on the folder title opens its editor while the home is in edit mode. */
public class FolderTitleLongClickListener implements View.OnLongClickListener {
    public final FolderView folder;

    public FolderTitleLongClickListener(FolderView folder) {
        this.folder = folder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!folder.home.getItemOptionView().getInEditMode()) return false;
        folder.home.enableEditMode(null);
        return true;
    }
}
