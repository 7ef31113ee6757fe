/*
 * Inflates adapter_view_class_name into a RelativeLayout row without keeping references to any
 * child view. refreshView only logs the string it receives and changes nothing shown, so the row
 * displays whatever the layout itself defines.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;

public class WashCarAdapterView extends RelativeLayout {

    private static final String TAG = WashCarAdapterView.class.getSimpleName();

    public WashCarAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public WashCarAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WashCarAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_view_class_name, this);
    }

    /**
     * The string is only written to the debug log; no view is updated.
     */
    public void refreshView(String string) {
        LoggerUtil.d(TAG, "refreshView string = " + string);
    }
}
