/*
 * Binds SplashActivity's ad container, background and loading-tip views by resource id, and nulls
 * them on unbind. unbind throws if the binding was already cleared.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.easy.songs.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * All three ids must exist in source with the stated view classes, or the constructor throws.
   */
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.splashAdContainer = Utils.findRequiredViewAsType(source, R.id.voice_activity_splash_ad_container, "field 'splashAdContainer'", RelativeLayout.class);
    target.splashAppBg = Utils.findRequiredViewAsType(source, R.id.voice_activity_splash_app_bg, "field 'splashAppBg'", RelativeLayout.class);
    target.llLoadingTip = Utils.findRequiredViewAsType(source, R.id.voice_activity_splash_app_loading_tip, "field 'llLoadingTip'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashAdContainer = null;
    // After this line splashAppBg is null, and the delayed runnables in SplashActivity check for
    // that before touching it.
    target.splashAppBg = null;
    target.llLoadingTip = null;
  }
}
