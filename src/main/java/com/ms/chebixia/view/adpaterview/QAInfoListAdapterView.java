/*
 * Shows one numbered question-and-answer row. Every constructor inflates the same layout into this
 * view, and refreshView writes the item number, question and answer from a QAEntity each time the
 * row is bound.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.local.QAEntity;

/**
 * "QA界面"ListView, 每项
 */
public class QAInfoListAdapterView extends RelativeLayout {

	private static final String TAG = QAInfoListAdapterView.class.getSimpleName();

    private TextView mTvRedNumber;
    
    private TextView mTvQuestion;
    private TextView mTvAnswer;

    public QAInfoListAdapterView(Context context) {
        super(context);
        
        initViews(context);
    }

    public QAInfoListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public QAInfoListAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {

        View rootLayout = LayoutInflater.from(context).inflate(R.layout.adapter_view_qa_info_list, this);
        
        mTvRedNumber = (TextView) rootLayout.findViewById(R.id.tv_red_number);
        mTvQuestion = (TextView) rootLayout.findViewById(R.id.tv_question);
        mTvAnswer = (TextView) rootLayout.findViewById(R.id.tv_answer);

    }

    /**
     * position is the zero-based list index and the shown number adds one, so position 0 is shown
     * as "1" and position 4 as "5".
     */
    public void refreshView(QAEntity qAEntity, int position) {
    	LoggerUtil.d(TAG, "refreshView QAEntity = " + qAEntity);
    	// String.valueOf is needed because TextView.setText with an int looks the int up as a
    	// string resource id instead of showing it.
    	mTvRedNumber.setText(String.valueOf(position + 1));
    	mTvQuestion.setText(qAEntity.getQuestion());
    	mTvAnswer.setText(qAEntity.getAnswer());
    }

}
