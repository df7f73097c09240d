package com.pelvatia.ioslauncherpro;

import android.view.animation.Animation;

import com.pelvatia.ioslauncherpro.util.ContainerType;

/** The row of four cells at the bottom of the desktop. */
public class Dock extends CellLayout {
    public LauncherAct home;

    public Dock(LauncherAct context, int margin, Animation wobbleIcon, Animation wobbleWidget, Animation wobbleWidgetFull) {
        super(context, wobbleIcon, wobbleWidget, wobbleWidgetFull);
        container = ContainerType.Dock;
    }

    public void setHome(LauncherAct home) {
        this.home = home;
    }
}
