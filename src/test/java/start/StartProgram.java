/*
 * The run takes the class name from the start system property, builds an explicit ACTION_MAIN
 * intent for it and then walks a chain of activities. Each step sets one activity up, drains the
 * main looper, prints and draws it through show() and print(), and takes the next intent it
 * started. The chain ends after four activities, when nothing was started or when the started
 * intent names no component.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start of one program (README): mvn -B -q -Pstart test -Dstart=<activity class>. Starts the
 * activity with the intent that its manifest entry answers, prints its view tree, writes
 * target/start/<Name>.png and follows up to three activities that it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), System.getProperty("start"));
        // A category is added only when the package manager lists this class for it, so the
        // activity gets the same categories its manifest declares.
        for (String category : new String[]{Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_HOME}) {
            for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(category), 0)) {
                if (info.activityInfo.name.equals(intent.getComponent().getClassName())) intent.addCategory(category);
            }
        }
        // Hop 0 is the named activity; hops 1 to 3 are the ones it leads to.
        for (int hop = 0; hop <= 3 && intent != null; hop++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Runs the tasks queued during setup so the printed tree and picture show their
            // results.
            shadowOf(Looper.getMainLooper()).idle();
            show(activity);
            // This takes the oldest intent the activity started; any later ones are not followed.
            intent = shadowOf(activity).getNextStartedActivity();
            // Without a component there is no class to build, so the chain stops here.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("starts outside the program: " + intent);
                intent = null;
            }
        }
    }

    private static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        print(decor, "");
        // createBitmap rejects a zero width or height, which a view that was never laid out would
        // give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/start/" + activity.getClass().getSimpleName() + ".png");
        // Creates target/start on the first run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Ids made at run time have no resource entry and throw here; those print as
                // numbers.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children print two spaces deeper than their parent.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
