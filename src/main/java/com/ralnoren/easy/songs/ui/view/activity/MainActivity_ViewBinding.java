/*
 * Connects the views in a MainActivity layout to the activity's fields, and later clears them. The
 * constructor looks up each view by resource id inside the given source view and stores it on the
 * target. unbind drops its own target reference and then nulls every field the constructor set.
 * The constructor must run before unbind, and unbind works only once.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.easy.songs.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * source must contain every listed id. findRequiredViewAsType fails when a view is absent or is
   * not of the stated class, and the quoted field name is what its failure message reports.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainIvVoiceList = Utils.findRequiredViewAsType(source, R.id.voice_activity_main_fragment_voice_list_iv, "field 'mainIvVoiceList'", ImageView.class);
    // Each lookup is independent of the others. If one of them throws, the constructor stops, and
    // the fields assigned before it stay set on the target.
    target.mainTvVoiceList = Utils.findRequiredViewAsType(source, R.id.voice_activity_main_fragment_voice_list_tv, "field 'mainTvVoiceList'", TextView.class);
    target.mainLlVoiceList = Utils.findRequiredViewAsType(source, R.id.voice_activity_main_fragment_voice_list_ll, "field 'mainLlVoiceList'", LinearLayout.class);
    target.mainIvStaticWallList = Utils.findRequiredViewAsType(source, R.id.voice_activity_main_fragment_static_wall_iv, "field 'mainIvStaticWallList'", ImageView.class);
    target.mainTvStaticWallList = Utils.findRequiredViewAsType(source, R.id.voice_activity_main_fragment_static_wall_tv, "field 'mainTvStaticWallList'", TextView.class);
    target.mainLlStaticWallList = Utils.findRequiredViewAsType(source, R.id.voice_activity_main_fragment_static_wall_ll, "field 'mainLlStaticWallList'", LinearLayout.class);
    target.mainIvSongList = Utils.findRequiredViewAsType(source, R.id.voice_activity_main_fragment_song_list_iv, "field 'mainIvSongList'", ImageView.class);
    target.mainTvSongList = Utils.findRequiredViewAsType(source, R.id.voice_activity_main_fragment_song_list_tv, "field 'mainTvSongList'", TextView.class);
    target.mainLlSongList = Utils.findRequiredViewAsType(source, R.id.voice_activity_main_fragment_song_list_ll, "field 'mainLlSongList'", LinearLayout.class);
    target.mainLlVoiceRecord = Utils.findRequiredViewAsType(source, R.id.voice_activity_main_fragment_voice_record_ll, "field 'mainLlVoiceRecord'", LinearLayout.class);
    target.mainIvMine = Utils.findRequiredViewAsType(source, R.id.voice_activity_main_fragment_mine_iv, "field 'mainIvMine'", ImageView.class);
    target.mainTvMine = Utils.findRequiredViewAsType(source, R.id.voice_activity_main_fragment_mine_tv, "field 'mainTvMine'", TextView.class);
    target.mainLlMine = Utils.findRequiredViewAsType(source, R.id.voice_activity_main_fragment_mine_ll, "field 'mainLlMine'", LinearLayout.class);
    target.mainLlDrift = Utils.findRequiredViewAsType(source, R.id.voice_activity_main_fragment_drift_ll, "field 'mainLlDrift'", LinearLayout.class);
    // This field uses findRequiredView rather than findRequiredViewAsType, so any View subclass is
    // accepted here with no class check.
    target.driftRedDotView = Utils.findRequiredView(source, R.id.voice_activity_main_fragment_drift_red_dot_view, "field 'driftRedDotView'");
    target.mainLucky = Utils.findRequiredViewAsType(source, R.id.voice_activity_main_fragment_lucky_ll, "field 'mainLucky'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the nulling below can
    // still reach the activity after this binding forgets it.
    MainActivity target = this.target;
    // A second call finds target already null and throws, so releasing the binding twice raises an
    // error instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view lets the activity release its hold on the view tree. Any field added to
    // the constructor must also be cleared in this list.
    target.mainIvVoiceList = null;
    target.mainTvVoiceList = null;
    target.mainLlVoiceList = null;
    target.mainIvStaticWallList = null;
    target.mainTvStaticWallList = null;
    target.mainLlStaticWallList = null;
    target.mainIvSongList = null;
    target.mainTvSongList = null;
    target.mainLlSongList = null;
    target.mainLlVoiceRecord = null;
    target.mainIvMine = null;
    target.mainTvMine = null;
    target.mainLlMine = null;
    target.mainLlDrift = null;
    target.driftRedDotView = null;
    target.mainLucky = null;
  }
}
