/*
 * Mirrors the media stream volume into a vertical seekbar and an icon whenever the observed
 * content changes. Each onChange reads the STREAM_MUSIC level from AudioManager and sets it on the
 * seekbar. It then passes the activity and the icon to l_2.setSoundLevel.
 */
package com.calroro.os14launcher.util;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.widget.ImageView;

import desktop.CustomViews.BoxedVerticalSeekbar;

public class VolumeObserver extends ContentObserver {
    private final Activity context;
    private final AudioManager audioManager;
    private final BoxedVerticalSeekbar sb_sound;
    private final ImageView iv_sound;

    /**
     * onChange is dispatched through the given handler, so a handler bound to the main looper
     * keeps the view updates on the UI thread.
     */
    public VolumeObserver(Activity context, Handler handler, BoxedVerticalSeekbar sb_sound, ImageView iv_sound) {
        super(handler);
        this.context = context;
        this.sb_sound = sb_sound;
        this.iv_sound = iv_sound;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returning false means changes flagged as caused by this observer itself are not delivered to
     * it.
     */
    @Override
    public boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Keep the seekbar and icon in sync with the media volume
        int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The stream index, from 0 up to the stream's maximum, is set without scaling.
        sb_sound.setValue(currentVol);
        l_2.setSoundLevel(context, iv_sound);
    }
}
