package core;

import com.pelvatia.ioslauncherpro.LauncherAct;

/** Starts the clock ticker afresh, so that its first tick pushes the minute, hour and day. */
public class Startup {
    public static void init() {
        LauncherAct.lastMinute = -1;
        LauncherAct.lastHour = -1;
        LauncherAct.lastDay = -1;
        LauncherAct.tickCounter = 0;
    }
}
