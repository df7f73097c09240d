/*
 * Builds the wallpaper picker from two parts: a shared grid of theme backgrounds, and a Preview
 * frame whose full-size image and Set button lie over that grid. A tap in the grid shows the
 * preview. Set applies that background and hides the preview again. The theme screen reuses grid
 * with its own tap action.
 */
package wallpapers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.R;
import com.pelvatia.ioslauncherpro.setting.wallpaper.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.IntConsumer;

import core.Utils;
import overlay.Overlay;
import settings.SettingsScreen;
import state.LauncherState;

/** The wallpapers to choose from: a tap previews one, Set makes it the home's wallpaper. */
public class WallpaperScreen {
    public View createView() {
        LauncherAct home = LauncherAct.instance;
        // The constructor adds the hidden preview layer first. The grid is then inserted at index
        // 0, so it lies beneath the layer.
        Preview screen = new Preview(home);
        // Here a tap only previews a background; nothing is applied until Set is pressed.
        screen.addView(grid(R.string.wallpaper, themeId -> screen.show(Utils.getThemeBackground(home, themeId))), 0);
        return screen;
    }

    /** A screen of the themes' backgrounds, three to a row; a tap hands on the theme's id. */
    public static LinearLayout grid(int title, IntConsumer picked) {
        LauncherAct home = LauncherAct.instance;
        // The TreeSet sorts the theme ids in ascending order, and copying them to a list gives
        // fixed positions. This snapshot is taken once, so a theme registered later shows only
        // when the screen is built again.
        List<Integer> themeIds = new ArrayList<>(new TreeSet<>(LauncherState.themes.keySet()));
        LinearLayout screen = SettingsScreen.screen(home, title);
        RecyclerView grid = new RecyclerView(home);
        // The grid has three columns.
        grid.setLayoutManager(new WrapContentGridLayoutManager(home, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView thumbnail = new ImageView(parent.getContext());
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumbnail.setPadding(10, 10, 10, 10);
                // Each cell is two-thirds of the screen width tall. On a 1080 px screen, cells are
                // about 360 px wide and 720 px tall, so thumbnails are roughly twice as tall as
                // wide.
                thumbnail.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, home.screenWidth * 2 / 3));
                return new RecyclerView.ViewHolder(thumbnail) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                int themeId = themeIds.get(position);
                ((ImageView) holder.itemView).setImageResource(Utils.getThemeBackground(home, themeId));
                // Each bind sets a new listener with this position's theme id, so a recycled
                // holder never keeps an older id.
                holder.itemView.setOnClickListener(v -> picked.accept(themeId));
            }

            @Override
            public int getItemCount() {
                return themeIds.size();
            }
        });
        // A height of 0 with weight 1 makes the grid fill the space below the title.
        screen.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return screen;
    }

    /** The grid with a full-size preview over it; Back closes the preview before the screen. */
    public static class Preview extends FrameLayout implements Overlay {
        public final FrameLayout layer;
        public final ImageView image;
        public int background;

        public Preview(Context context) {
            super(context);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            layer = new FrameLayout(context);
            // Being clickable, the layer takes touches while it is shown, so they do not fall
            // through to the grid beneath.
            layer.setClickable(true);
            layer.setVisibility(GONE);
            addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layer.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView set = new TextView(context);
            set.setText(R.string.set);
            Utils.styleText(set, 18, 100, "000000", null, Typeface.BOLD);
            Utils.setRoundedBackground(set, "E6FFFFFF", "E6FFFFFF", 0, 40);
            set.setPadding(60, 20, 60, 20);
            set.setOnClickListener(v -> {
                // Applies the background that show last stored, then hides the preview through
                // handleBack, leaving the grid visible.
                Utils.applyWallpaper(LauncherAct.instance, background);
                handleBack();
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // The bottom margin keeps the Set button above the navigation bar.
            params.bottomMargin = LauncherAct.instance.navBarHeight + 80;
            layer.addView(set, params);
        }

        public void show(int background) {
            // Stored so that Set knows which background resource to apply.
            this.background = background;
            image.setImageResource(background);
            layer.setVisibility(VISIBLE);
        }

        @Override
        public boolean handleBack() {
            // When no preview is showing, Back is not used up, so the screen stack handles it.
            if (layer.getVisibility() != VISIBLE) return false;
            layer.setVisibility(GONE);
            return true;
        }

        @Override
        public boolean handleHome() {
            // Home is never used up here.
            return false;
        }
    }
}
