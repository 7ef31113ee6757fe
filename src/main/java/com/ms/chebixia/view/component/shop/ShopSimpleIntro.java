/*
 * Shows a shop's business profile text in a single text view. initView inflates the layout once,
 * and refreshView fills the text from an EnterpriseData.
 */
package com.ms.chebixia.view.component.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.EnterpriseData;

public class ShopSimpleIntro extends RelativeLayout {

    // View
    private TextView mTxtIntro;

    public ShopSimpleIntro(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ShopSimpleIntro(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShopSimpleIntro(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_shop_simple_intro, this);
        mTxtIntro = (TextView) rootLayout.findViewById(R.id.txt_shop_intro);
    }

    /**
     * A null detail leaves the previous text in place. Visibility is never changed here, so an
     * empty profile still leaves the bar on screen with no text.
     */
    public void refreshView(EnterpriseData enterpriseDetail) {

        if (enterpriseDetail != null) {
            mTxtIntro.setText(enterpriseDetail.getBusinessProfile());
        }
    }
}
