/*
 * Shows whether three permissions are granted, via the overlay, notification and camera checks in
 * AppGlobals, as a lock or done icon per row. It also switches the main button between a continue
 * label and an allow-all label. refreshPermissionState repaints everything from the current
 * checks. It runs on create, after activity results with codes 9001, 2001 or 4001, and after a
 * runtime permission result with code 1001. The button's click is handled by a listener built with
 * this activity.
 */
package com.jaltefen.ios16.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import com.pelvatia.ioslauncherpro.R;

import d5.ButtonClickListener;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import core.AppGlobals;

public final class AppPermissionActivity extends AppCompatActivity {
   /**
    * Always 0.
    */
   public static final int DEFAULT_CODE;
   public Map<Integer, View> viewCache;

   static {
      DEFAULT_CODE = 0;
   }

   /**
    * Caches views found through the delegate by id; an id that finds nothing is retried on the
    * next call.
    */
   public View findCachedView(int id) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(id);
      if (view == null) {
         view = this.getDelegate().findViewById(id);
         if (view != null) {
            cache.put(id, view);
         } else {
            view = null;
         }
      }

      return view;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Results with any other request code are ignored and leave the icons as they were.
      boolean handled = requestCode == 9001 || requestCode == 2001 || requestCode == 4001;
      if (handled) {
         this.refreshPermissionState();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_app_permission);
      // Runs after setContentView because it looks up the icon and button views in that layout.
      this.refreshPermissionState();
      this.findCachedView(R.id.btnAllowPermission).setOnClickListener(new ButtonClickListener(this, 1));
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      Intrinsics.checkNotNullParameter(permissions, "permissions");
      Intrinsics.checkNotNullParameter(grantResults, "grantResults");
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      boolean handled = requestCode == 1001;
      if (handled) {
         this.refreshPermissionState();
      }

   }

   public final void refreshPermissionState() {
      // Each row is checked on its own, so partial grants show a mix of lock and done icons.
      if (!AppGlobals.Companion.hasOverlayPermission(this)) {
         ((ImageView)this.findCachedView(R.id.imgSystemLock)).setImageResource(R.drawable.icn_lock);
      } else {
         ((ImageView)this.findCachedView(R.id.imgSystemLock)).setImageResource(R.drawable.icn_done);
      }

      if (!AppGlobals.Companion.hasNotificationPermission(this)) {
         ((ImageView)this.findCachedView(R.id.imgNotificationLock)).setImageResource(R.drawable.icn_lock);
      } else {
         ((ImageView)this.findCachedView(R.id.imgNotificationLock)).setImageResource(R.drawable.icn_done);
      }

      if (!AppGlobals.Companion.hasCameraPermission(this)) {
         ((ImageView)this.findCachedView(R.id.imgCameraLock)).setImageResource(R.drawable.icn_lock);
      } else {
         ((ImageView)this.findCachedView(R.id.imgCameraLock)).setImageResource(R.drawable.icn_done);
      }
      // The button label comes from the combined check, not from the three row checks above.
      if (AppGlobals.Companion.hasAllPermissions(this)) {
         ((AppCompatButton)this.findCachedView(R.id.btnAllowPermission)).setText(this.getResources().getString(R.string.msg_continue));
      } else {
         ((AppCompatButton)this.findCachedView(R.id.btnAllowPermission)).setText(this.getResources().getString(R.string.allow_all_access));
      }

   }

   public AppPermissionActivity() {
      super();
      this.viewCache = new LinkedHashMap<>();
   }
}
