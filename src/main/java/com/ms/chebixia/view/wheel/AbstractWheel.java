/*
 * Abstract View base that has only the constructor taking an AttributeSet, which is the one layout
 * inflation uses.
 */
package com.ms.chebixia.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件的基类，滚轮的监听器以它为参数
 */
public abstract class AbstractWheel extends View {

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
