package folder;

import android.view.View;

/** The editor's cancel icon clears the text that was typed. */
public class FolderTitleCancelListener implements View.OnClickListener {
    public final FolderView folder;

    public FolderTitleCancelListener(FolderView folder) {
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        folder.titleEdit.setText("");
    }
}
