package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The home's wallpaper, kept as a PNG in the app's files. */
public class BitmapUtils {

    public static File wallpaperFile(Context context) {
        return new File(context.getFilesDir(), "wallpaper.png");
    }

    /** The saved wallpaper, or null when none is saved. */
    public static Bitmap loadWallpaper(Context context) {
        File file = wallpaperFile(context);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static void saveWallpaper(Context context, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(wallpaperFile(context))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
