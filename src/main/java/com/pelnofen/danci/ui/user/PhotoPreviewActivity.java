/*
 * Shows the image at a URL passed in the Intent, loaded with Glide. A right-hand title action
 * posts a DeletePhotoEvent carrying that URL on the default EventBus, then closes the screen. This
 * screen removes nothing itself; acting on the event is left to its subscribers.
 */
package com.pelnofen.danci.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.event.DeletePhotoEvent;

import org.greenrobot.eventbus.EventBus;

public class PhotoPreviewActivity extends QtBaseActivity {

	private static final String PARAM_URL = "url";
	@BindView(R.id.iv_preview)
	ImageView ivPreview;

	/**
	 * Kept so that onRightClick can report which photo to delete. It is null when the extra was
	 * missing.
	 */
	private String url;

	@Override
	public void initView(Bundle savedInstanceState) {
		setRightText("删除");
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra(PARAM_URL);
			// Loading is asynchronous. Glide's request is tied to this activity.
			Glide.with(this)
					.load(url)
					.into(ivPreview);
		}
	}

	@Override
	protected void onRightClick() {
		DeletePhotoEvent event = new DeletePhotoEvent();
		event.url = url;
		EventBus.getDefault().post(event);
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_photo_preview;
	}

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, PhotoPreviewActivity.class);
		intent.putExtra(PARAM_URL, url);
		context.startActivity(intent);
	}
}
