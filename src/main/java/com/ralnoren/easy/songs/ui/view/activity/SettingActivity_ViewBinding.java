/*
 * Fills SettingActivity's eight view fields from its layout by resource id, and clears them again
 * on unbind. The constructor must run first, and unbind throws if it is called a second time.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.easy.songs.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each lookup throws if its id is missing from source or the view found is not the stated class,
   * so the settings layout must define all eight ids.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.mLlAppPrivacy = Utils.findRequiredViewAsType(source, R.id.voice_activity_setting_app_privacy_ll, "field 'mLlAppPrivacy'", LinearLayout.class);
    target.mLlUserPrivacy = Utils.findRequiredViewAsType(source, R.id.voice_activity_setting_user_privacy_ll, "field 'mLlUserPrivacy'", LinearLayout.class);
    target.mTvCache = Utils.findRequiredViewAsType(source, R.id.voice_activity_setting_cache_tv, "field 'mTvCache'", TextView.class);
    target.mLlCache = Utils.findRequiredViewAsType(source, R.id.voice_activity_setting_cache_ll, "field 'mLlCache'", LinearLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.voice_activity_setting_back_iv, "field 'mIvBack'", ImageView.class);
    target.mRlTest = Utils.findRequiredViewAsType(source, R.id.voice_activity_setting_test_rl, "field 'mRlTest'", RelativeLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.voice_activity_setting_version_tv, "field 'tvVersion'", TextView.class);
    // adContainer is a required view even though loadNativeAd can return without ever showing an
    // ad in it.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.voice_activity_setting_ad_container_rl, "field 'adContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Because target is nulled before the fields, a repeated call reaches the check above and
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity no longer holds these
    // views.
    target.mLlAppPrivacy = null;
    target.mLlUserPrivacy = null;
    target.mTvCache = null;
    target.mLlCache = null;
    target.mIvBack = null;
    target.mRlTest = null;
    target.tvVersion = null;
    target.adContainer = null;
  }
}
