package com.jaltefen.ios16.launcher.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;

/**
 * Adds nothing to AppCompatActivity. The map made in the constructor is not kept.
 */
public final class FakeLauncherActivity extends AppCompatActivity {

    public FakeLauncherActivity() {
        new LinkedHashMap<>();
    }

}
