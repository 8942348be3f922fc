/*
 * Screen that shows a list of author messages in a RecyclerView, with a back button. The presenter
 * is built in newPresenter and driven from initEvents. A MessageListResponse passed in the
 * launching intent under "data" is handed straight to the presenter; otherwise the presenter is
 * asked to load messages. The list arrives through onRecordsLoaded, which records the update time
 * and installs the adapter, layout manager and spacing.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.easy.songs.R;
import com.android.easy.songs.R2;
import com.syretec.common.utils.DensityUtils;
import com.syretec.common.utils.StatusBarUtil;
import com.ralnoren.easy.songs.adapter.AuthorMsgAdapter;
import com.ralnoren.easy.songs.model.MessageListResponse;
import com.ralnoren.easy.songs.model.MultiTypeItem;
import com.ralnoren.easy.songs.ui.base.BaseActivity;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.SongCallbacks;
import com.ralnoren.easy.songs.ui.callshow.AuthorMessagePresenter;
import com.easy.songs.utils.ConfigUtils;
import com.easy.songs.utils.SmoothScrollLayoutManager;
import com.easy.songs.utils.SpaceItemDecoration;

import java.util.HashMap;
import java.util.List;

public class AuthorMsgActivity extends BaseActivity implements View.OnClickListener, SongCallbacks.ListUpdateListener {

	@BindView(R2.id.voice_activity_author_msg_back_iv)
	ImageView ivBack;
	@BindView(R2.id.voice_activity_author_msg_rl)
	RecyclerView recyclerView;

	/**
	 * Delegates to newPresenter so a subclass can swap the presenter. The result must still be an
	 * AuthorMessagePresenter, because initEvents casts it.
	 */
	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	@Override
	protected void initData() {
		ivBack.setOnClickListener(this);
	}

	@Override
	protected void initEvents() {
		StatusBarUtil.setStatusBarColor(this, Color.parseColor("#0C0C13"));
		Intent extraIntent = getIntent();
		if (extraIntent != null) {
			MessageListResponse resp = (MessageListResponse) extraIntent.getSerializableExtra("data");
			// Returning here skips loadAuthorMessage, so the data carried in the intent is used as
			// it is.
			if (resp != null) {
				((AuthorMessagePresenter) presenter).onMessageLoaded(resp);
				return;
			}
		}
		((AuthorMessagePresenter) presenter).loadAuthorMessage();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.voice_activity_author_msg;
	}

	protected AuthorMessagePresenter newPresenter() {
		return new AuthorMessagePresenter(this);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.voice_activity_author_msg_back_iv) {
			finish();
		}

	}

	@Override
	public void onRecordsLoaded(long lastUpdateTime, List<MultiTypeItem> multiRecordList) {

		// The timestamp is saved in ConfigUtils before the list is built and shown.
		ConfigUtils.VoiceAppState.setLastUpdateTime(lastUpdateTime);
		AuthorMsgAdapter adapter = new AuthorMsgAdapter(multiRecordList);
		SmoothScrollLayoutManager linearLayoutManager = new SmoothScrollLayoutManager(getActivity());
		HashMap<String, Integer> maps = new HashMap<>();
		// The space stored under the key top_decoration is 24dp, converted to pixels for this
		// screen by DensityUtils.
		maps.put("top_decoration", DensityUtils.dp2px(this, 24.0F));
		recyclerView.addItemDecoration(new SpaceItemDecoration(maps));
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter);

	}
}
