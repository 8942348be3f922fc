/*
 * Binds and releases the back button and message list views of AuthorMsgActivity. The constructor
 * assigns both fields from source by id, and unbind clears them once, throwing if the bindings
 * were already cleared.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.easy.songs.R;

public class AuthorMsgActivity_ViewBinding implements Unbinder {
  private AuthorMsgActivity target;

  public AuthorMsgActivity_ViewBinding(AuthorMsgActivity target, View source) {
    this.target = target;

    // Throws when either id is missing from source or the view found has another type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.voice_activity_author_msg_back_iv, "field 'ivBack'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.voice_activity_author_msg_rl, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AuthorMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.recyclerView = null;
  }
}
