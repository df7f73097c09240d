package com.jaltefen.ios16.launcher.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds nothing to AppCompatActivity.
 */
public final class FakeLauncherActivity extends AppCompatActivity {
}
