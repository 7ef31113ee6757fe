/*
 * Wraps one MediaRecorder at a time to record microphone audio into a new AAC/MPEG-4 file in the
 * cache directory. start must come before stop. stop and release null the recorder, so repeated
 * stops do nothing. mFilePath stays set, so getFilePath and deleteRecording still work after
 * stopping.
 */
package com.ms.chebixia.utils;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 用 MediaRecorder 录制语音(AAC，.m4a)，文件保存在应用的缓存目录
 */
public class AudioRecorder {

	private MediaRecorder mRecorder;
	private String mFilePath;

	/**
	 * 开始录音，每次录到一个新文件中
	 */
	public void start(Context context) throws IOException {
		// Falls back to the internal cache when external storage is unavailable.
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		// A millisecond timestamp in the name gives each start its own file.
		mFilePath = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
		mRecorder = new MediaRecorder();
		try {
			// MediaRecorder requires this order: audio source, output format, encoder, output
			// file, prepare, then start.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setOutputFile(mFilePath);
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			// The recorder is released on failure so the next start begins with a fresh one.
			release();
			throw e;
		} catch (RuntimeException e) {
			// 没有录音权限或麦克风被占用时 start 抛出 RuntimeException
			release();
			throw new IOException(e);
		}
	}

	/**
	 * 结束录音，文件可以使用
	 */
	public void stop() {
		if (mRecorder == null) {
			return;
		}
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// 刚开始就结束时没有录到数据，stop 会抛出异常，文件无效
			deleteRecording();
		}
		release();
	}

	/**
	 * 删除本次录音的文件(录音太短或取消时)
	 */
	public void deleteRecording() {
		if (mFilePath != null) {
			new File(mFilePath).delete();
		}
	}

	public String getFilePath() {
		return mFilePath;
	}

	private void release() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}
}
