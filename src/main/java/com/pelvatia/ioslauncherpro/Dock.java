package com.pelvatia.ioslauncherpro;

import android.view.animation.Animation;

/** The row of four cells at the bottom of the desktop. */
public class Dock extends CellLayout {

    public Dock(LauncherAct context, int margin, Animation wobbleIcon, Animation wobbleWidget, Animation wobbleWidgetFull) {
        super(context, wobbleIcon, wobbleWidget, wobbleWidgetFull);
    }

    /** The dock keeps nothing of the home that LauncherAct hands it. */
    public void setHome(LauncherAct home) {
    }
}
