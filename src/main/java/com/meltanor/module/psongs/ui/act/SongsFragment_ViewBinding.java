/*
 * Binds views from an inflated root into the fields of a SongsFragment. Five of those views send
 * clicks to target.onViewClicked through debouncing listeners. The constructor assigns every field
 * and listener in one pass. unbind() clears them again and may run only once. Views that have
 * listeners are also kept here, so unbind can detach those listeners without the fragment's help.
 */
package com.meltanor.module.psongs.ui.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.easy.songs.R;
import com.meltanor.module.psongs.ui.viw.ResurrectCountDownView;
import com.meltanor.module.psongs.ui.viw.StartPlaySongView;
import com.ralnoren.easy.songs.ui.view.widget.EarnSongTaskItemView;

public class SongsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call then throws.
   */
  private SongsFragment target;

  /**
   * Kept so unbind can remove this view's click listener.
   */
  private View answerOneView;

  private View answerTwoView;

  private View answerThreeView;

  private View conTitleView;

  private View rootTipsView;

  /**
   * Each required lookup fails with its description string if the id is not present in source, so
   * a layout missing any of these ids breaks binding at once.
   */
  public SongsFragment_ViewBinding(final SongsFragment target, View source) {
    this.target = target;

    View view;
    target.guessBarrier = Utils.findRequiredViewAsType(source, R.id.guess_barrier, "field 'guessBarrier'", TextView.class);
    // Pattern for clickable fields: find the view, cast it to the field type, keep the raw view
    // for unbind, then attach a listener that filters rapid repeated taps.
    view = Utils.findRequiredView(source, R.id.tv_answer_one, "field 'tvAnswerOne' and method 'onViewClicked'");
    target.tvAnswerOne = Utils.castView(view, R.id.tv_answer_one, "field 'tvAnswerOne'", TextView.class);
    answerOneView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAnswerOneSymbol = Utils.findRequiredViewAsType(source, R.id.tv_answer_one_symbol, "field 'tvAnswerOneSymbol'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_answer_two, "field 'tvAnswerTwo' and method 'onViewClicked'");
    target.tvAnswerTwo = Utils.castView(view, R.id.tv_answer_two, "field 'tvAnswerTwo'", TextView.class);
    answerTwoView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAnswerTwoSymbol = Utils.findRequiredViewAsType(source, R.id.tv_answer_two_symbol, "field 'tvAnswerTwoSymbol'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_answer_three, "field 'tvAnswerThree' and method 'onViewClicked'");
    target.tvAnswerThree = Utils.castView(view, R.id.tv_answer_three, "field 'tvAnswerThree'", TextView.class);
    answerThreeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAnswerThreeSymbol = Utils.findRequiredViewAsType(source, R.id.tv_answer_three_symbol, "field 'tvAnswerThreeSymbol'", ImageView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    target.tabRlv = Utils.findRequiredViewAsType(source, R.id.songs_act_tab_rlv, "field 'tabRlv'", RecyclerView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_withdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tv_withdraw'", TextView.class);
    view = Utils.findRequiredView(source, R.id.con_title, "field 'con_title' and method 'onViewClicked'");
    target.con_title = Utils.castView(view, R.id.con_title, "field 'con_title'", RelativeLayout.class);
    conTitleView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.resurrectView = Utils.findRequiredViewAsType(source, R.id.songs_frag_resurrect_view, "field 'resurrectView'", ResurrectCountDownView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.song_frag_root_sv, "field 'scrollView'", ScrollView.class);
    target.taskItemView = Utils.findRequiredViewAsType(source, R.id.songs_frag_earn_song_task_view, "field 'taskItemView'", EarnSongTaskItemView.class);
    target.tvTipsCount = Utils.findRequiredViewAsType(source, R.id.song_frag_tips_count, "field 'tvTipsCount'", TextView.class);
    target.startPlaySongView = Utils.findRequiredViewAsType(source, R.id.songs_frag_start_play_view, "field 'startPlaySongView'", StartPlaySongView.class);
    target.pauseRoot = Utils.findRequiredViewAsType(source, R.id.song_frag_pause_root, "field 'pauseRoot'", LinearLayout.class);
    target.topCenterIv = Utils.findRequiredViewAsType(source, R.id.songs_frag_guess_top_center_iv, "field 'topCenterIv'", ImageView.class);
    // This view is bound only for its click and has no field on the fragment, so rootTipsView is
    // the only reference to it.
    view = Utils.findRequiredView(source, R.id.song_frag_root_tips, "method 'onViewClicked'");
    rootTipsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SongsFragment target = this.target;
    // Guards against unbinding twice or after the target was released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after they are gone.
    target.guessBarrier = null;
    target.tvAnswerOne = null;
    target.tvAnswerOneSymbol = null;
    target.tvAnswerTwo = null;
    target.tvAnswerTwoSymbol = null;
    target.tvAnswerThree = null;
    target.tvAnswerThreeSymbol = null;
    target.tvBottom = null;
    target.tabRlv = null;
    target.tv_money = null;
    target.tv_withdraw = null;
    target.con_title = null;
    target.resurrectView = null;
    target.scrollView = null;
    target.taskItemView = null;
    target.tvTipsCount = null;
    target.startPlaySongView = null;
    target.pauseRoot = null;
    target.topCenterIv = null;

    // Removing the listeners drops their references to target before the view references are
    // cleared.
    answerOneView.setOnClickListener(null);
    answerOneView = null;
    answerTwoView.setOnClickListener(null);
    answerTwoView = null;
    answerThreeView.setOnClickListener(null);
    answerThreeView = null;
    conTitleView.setOnClickListener(null);
    conTitleView = null;
    rootTipsView.setOnClickListener(null);
    rootTipsView = null;
  }
}
