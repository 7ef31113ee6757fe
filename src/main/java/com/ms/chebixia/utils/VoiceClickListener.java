/*
 * Toggles playback of one audio path on click, using a MediaPlayer that exists only while
 * preparing or playing. Every way out (a second click, completion, an error or a failed setup)
 * goes through stop, which releases the player and clears the icon's selected state.
 */
package com.ms.chebixia.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 点击播放语音(本地文件或网络地址)，播放中再点击则停止。
 * 播放期间图标处于 selected 状态。
 */
public class VoiceClickListener implements View.OnClickListener {

	private final ImageView mImageView;
	private final Context mContext;
	private final String mPath;
	private MediaPlayer mPlayer;

	public VoiceClickListener(ImageView imageView, Context context, String path) {
		mImageView = imageView;
		mContext = context;
		mPath = path;
	}

	@Override
	public void onClick(View v) {
		// A non-null player means playback is active or still preparing, so this click stops it.
		if (mPlayer != null) {
			stop();
			return;
		}
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				stop();
				Toast.makeText(mContext, "语音播放失败", Toast.LENGTH_SHORT).show();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		try {
			mPlayer.setDataSource(mPath);
			// Preparing asynchronously keeps the main thread free while a network path loads;
			// playback starts in onPrepared.
			mPlayer.prepareAsync();
			mImageView.setSelected(true);
		} catch (Exception e) {
			e.printStackTrace();
			stop();
			Toast.makeText(mContext, "语音播放失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mImageView.setSelected(false);
	}
}
