/*
 * Full-screen preview of one image, given either as a URL or as a local file path. start launches
 * the screen with the image string as an extra, and initEvents reads that extra back and shows the
 * image. The screen closes on a tap or when a local file cannot be decoded.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.android.easy.songs.R;
import com.android.easy.songs.R2;
import com.syretec.common.utils.ImageLoader;
import com.syretec.common.utils.StatusBarUtil;
import com.ralnoren.easy.songs.ui.base.BaseActivity;
import com.ralnoren.easy.songs.ui.base.BasePresenter;

public class ImagePreviewActivity extends BaseActivity {
	/**
	 * An empty or null image starts nothing. FLAG_ACTIVITY_NEW_TASK lets a non-activity context,
	 * such as an application context, start the screen.
	 */
	public static void start(Context context, String image) {
		if (TextUtils.isEmpty(image)) {
			return;
		}
		Intent intent = new Intent(context, ImagePreviewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("image", image);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.voice_activity_layout_image_preview;
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.voice_activity_pre_imag_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.voice_record_root_bg));
		String image = getIntent().getStringExtra("image");
		if (TextUtils.isEmpty(image)) {
			return;
		}
		// Any string containing http, such as an https URL, goes to ImageLoader. Anything else,
		// such as a file path, is decoded from disk, and a null bitmap closes the screen.
		if (image.contains("http")) {
			ImageLoader.loadImage(this, image, ivPreview);
		} else {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			Bitmap bm = BitmapFactory.decodeFile(image, opt);
			if (bm == null) {
				finish();
				return;
			}
			ivPreview.setImageBitmap(bm);

		}
	}

	@BindView(R2.id.voice_image_pre_view_iv)
	ImageView ivPreview;

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}
}
