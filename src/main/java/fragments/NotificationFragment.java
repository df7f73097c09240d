/*
 * Lists AppGlobals.notifications as "title: text" lines in a ListView. The list is built once in
 * onCreateView. It is rebuilt whenever a NOTIFICATION_LISTENER_RECEIVER broadcast arrives whose
 * APP_NOTIFICATION_EVENT extra is APP_RECEIVER_COMMAND_UPDATE. The receiver is registered in
 * onCreateView and removed in onDestroyView.
 */
package fragments;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pelvatia.ioslauncherpro.R;

import a5.NotificationEntry;
import core.AppGlobals;

/** The notification panel: AppGlobals.notifications, listed again on each update from the service. */
public class NotificationFragment extends Fragment {

    public View rootView;
    private ArrayAdapter<String> adapter;

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other event values are ignored; with the constant on the left, a missing extra
            // compares false instead of throwing.
            if ("APP_RECEIVER_COMMAND_UPDATE".equals(intent.getStringExtra("APP_NOTIFICATION_EVENT"))) refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        adapter = new ArrayAdapter<>(requireContext(), R.layout.list_item_notification);
        ((ListView) rootView.findViewById(R.id.lvNotifications)).setAdapter(adapter);
        // Fills the list at once, so the panel shows the current entries without waiting for a
        // broadcast.
        refresh();
        IntentFilter filter = new IntentFilter("com.launcher.ios.iphonex.service.NOTIFICATION_LISTENER_RECEIVER");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(updateReceiver, filter);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireContext().unregisterReceiver(updateReceiver);
    }

    private void refresh() {
        // Clearing first makes each rebuild replace the lines rather than append duplicates.
        adapter.clear();
        for (NotificationEntry entry : AppGlobals.notifications) {
            Bundle extras = entry.notification.getNotification().extras;
            // A missing title or text shows as the word null, because concatenation turns a null
            // CharSequence into that string; for example, a notification with only a title gives
            // "Title: null".
            adapter.add(extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }
}
