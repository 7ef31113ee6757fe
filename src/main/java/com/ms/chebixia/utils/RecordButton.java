/*
 * A button that drives an AudioRecorder from touch events. Pressing starts a recording, releasing
 * inside the button finishes it, and releasing outside or a cancelled gesture discards it.
 * mRecording marks a recording in progress, so finish and cancel do nothing after a failed start.
 * The button's text is swapped while recording and restored from mIdleText afterwards. Only
 * recordings of at least one second reach the RecordListener.
 */
package com.ms.chebixia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import java.io.IOException;

/**
 * 按住录音的按钮：按下开始录音，松开结束；录音太短或手指移出按钮后松开则作废。
 * 录好后通过 RecordListener 回调文件路径。
 */
public class RecordButton extends Button {

	/** 最短录音时长(毫秒) */
	private static final long MIN_RECORD_TIME = 1000;

	public interface RecordListener {
		void recordEnd(String recordPath);
	}

	private AudioRecorder mAudioRecorder;
	private RecordListener mRecordListener;
	private boolean mRecording;
	private long mStartTime;
	private CharSequence mIdleText;

	public RecordButton(Context context) {
		super(context);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAudioRecord(AudioRecorder audioRecorder) {
		mAudioRecorder = audioRecorder;
	}

	public void setRecordListener(RecordListener listener) {
		mRecordListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAudioRecorder == null) {
			// Without a recorder the view behaves as an ordinary button.
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecord();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRecording) {
				setText(isInside(event) ? "松开 结束" : "松开手指，取消录音");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isInside(event)) {
				finishRecord();
			} else {
				cancelRecord();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelRecord();
			break;
		default:
			break;
		}
		// Consuming every event, DOWN included, is what makes the later MOVE and UP events reach
		// this view.
		return true;
	}

	private boolean isInside(MotionEvent event) {
		// Coordinates are relative to the view, so inside means x from 0 to width and y from 0 to
		// height.
		return event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
	}

	private void startRecord() {
		try {
			mAudioRecorder.start(getContext());
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getContext(), "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
			// mRecording stays false, so the matching UP or CANCEL does nothing.
			return;
		}
		mRecording = true;
		mStartTime = System.currentTimeMillis();
		mIdleText = getText();
		setPressed(true);
		setText("松开 结束");
	}

	private void finishRecord() {
		if (!mRecording) {
			return;
		}
		stopRecord();
		// Duration is measured after stopping: for example, a 700 ms press is deleted and only a
		// toast is shown.
		if (System.currentTimeMillis() - mStartTime < MIN_RECORD_TIME) {
			mAudioRecorder.deleteRecording();
			Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mRecordListener != null) {
			mRecordListener.recordEnd(mAudioRecorder.getFilePath());
		}
	}

	private void cancelRecord() {
		if (!mRecording) {
			return;
		}
		stopRecord();
		mAudioRecorder.deleteRecording();
	}

	private void stopRecord() {
		mAudioRecorder.stop();
		mRecording = false;
		setPressed(false);
		setText(mIdleText);
	}
}
