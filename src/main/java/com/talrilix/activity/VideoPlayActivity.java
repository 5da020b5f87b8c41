/*
 * Plays the video at the URI in the "path" extra in a full-screen VideoView built in code, and
 * stops playback before the activity is destroyed.
 */
package com.talrilix.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * 全屏播放监控视频，播放地址由extra "path"传入
 */
public class VideoPlayActivity extends Activity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		super.onDestroy();
	}
}
