package com.jaltefen.ios16.launcher.ui.activity;

import compat.CompatActivity;

import java.util.LinkedHashMap;

/**
 * Adds nothing to CompatActivity. The map made in the constructor is not kept.
 */
public final class FakeLauncherActivity extends CompatActivity {

    public FakeLauncherActivity() {
        new LinkedHashMap<>();
    }

}
