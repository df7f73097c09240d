/*
 * Settings home with four switches bound to swipe preferences and three rows that each open a
 * screen for a result: the hidden apps list, the app picker and the wallpaper screen. Request code
 * 3003 marks the wallpaper screen, and 3002 marks both hidden-app screens. Every result is folded
 * into one Intent kept for the fragment's life. That Intent is set as the activity's result after
 * each return, so flags from several visits add up.
 */
package fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.jaltefen.ios16.launcher.ui.activity.AddHiddenAppsActivity;
import com.jaltefen.ios16.launcher.ui.activity.AppWallpaperActivity;
import com.jaltefen.ios16.launcher.ui.activity.HiddenAppsListActivity;
import com.pelvatia.ioslauncherpro.R;

import core.AppWallpaperEntryPoint;
import core.IntentExtras;
import core.PrefsHelper;

/**
 * The settings home: the four swipe settings, the hidden apps (list and hiding) and the wallpaper.
 * What the opened screens ask for (a list reset, a new wallpaper) is passed back to the caller.
 */
public class SettingsHomeFragment extends Fragment {

    /**
     * Reused across returns, so a flag set earlier stays set; flags are only ever added, never
     * removed.
     */
    private final Intent result = new Intent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_home, container, false);
        PrefsHelper prefs = new PrefsHelper(requireContext());
        bindSwitch(view, R.id.swPanelSwipe, prefs, prefs.panelSwipeKey);
        bindSwitch(view, R.id.swStatusBarSwipe, prefs, prefs.statusBarSwipeKey);
        bindSwitch(view, R.id.swHomeSwipe, prefs, prefs.homeSwipeKey);
        bindSwitch(view, R.id.swNotificationSwipe, prefs, prefs.notificationSwipeKey);
        view.findViewById(R.id.txtHiddenApps).setOnClickListener(v ->
                startActivityForResult(new Intent(getContext(), HiddenAppsListActivity.class), 3002));
        view.findViewById(R.id.txtHideApps).setOnClickListener(v ->
                startActivityForResult(new Intent(getContext(), AddHiddenAppsActivity.class), 3002));
        view.findViewById(R.id.txtWallpaper).setOnClickListener(v ->
                startActivityForResult(new Intent(getContext(), AppWallpaperActivity.class)
                        .putExtra(IntentExtras.KEY_ENTRY_POINT, AppWallpaperEntryPoint.FROM_SETTINGS), 3003));
        return view;
    }

    private void bindSwitch(View view, int id, PrefsHelper prefs, String key) {
        SwitchCompat toggle = view.findViewById(id);
        // A key that was never stored reads as on.
        toggle.setChecked(prefs.prefs.getBoolean(key, true));
        // commit writes synchronously, so the preference is saved before the listener returns.
        toggle.setOnCheckedChangeListener((button, checked) -> prefs.editor.putBoolean(key, checked).commit());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The wallpaper return sets the flag whatever resultCode is.
        if (requestCode == 3003) {
            result.putExtra("IS_NEED_APPLY_WALLPAPER", true);
        } else if (data != null && data.getBooleanExtra("IS_NEED_RESET_LIST", false)) {
            result.putExtra("IS_NEED_RESET_LIST", true);
        }
        // The activity's result is RESULT_OK after any return, even one that added no flag.
        requireActivity().setResult(Activity.RESULT_OK, result);
    }
}
