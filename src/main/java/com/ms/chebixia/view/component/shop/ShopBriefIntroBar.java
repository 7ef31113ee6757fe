/*
 * Shows up to five labelled rows of shop details taken from an EnterpriseData. A row whose value
 * is empty is hidden, and the whole bar is hidden when no row has a value. Each constructor
 * inflates the layout into this view and caches each row's container and text view. refreshViews
 * then reads the five getters in turn, sets each row's text and visibility, and finally sets the
 * bar's own visibility. It can be called again with new data, because every row is reset on each
 * call.
 */
package com.ms.chebixia.view.component.shop;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.EnterpriseData;

public class ShopBriefIntroBar extends RelativeLayout {

    private final static String TAG = ShopBriefIntroBar.class.getSimpleName();

    // View
    private ViewGroup mYearZone;
    /**
     * Each row is a container plus its text view, such as mYearZone holding mTvYear; refreshViews
     * shows or hides the container and writes the value only into the text view.
     */
    private TextView mTvYear;

    private ViewGroup mShopTypeZone;
    private TextView mTxtShopType;

    private ViewGroup mBrandInfoZone;
    private TextView mTvBrandInfo;

    private ViewGroup mJyfwZone;
    private TextView mTvJyfwInfo;

    private ViewGroup mxykhZone;
    private TextView mTvxykhInfo;

    public ShopBriefIntroBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ShopBriefIntroBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ShopBriefIntroBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {

        // Passing this as the parent attaches the inflated children to this RelativeLayout and
        // returns this, so rootLayout.findViewById and a plain findViewById search the same tree.
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_shop_brief_intro_bar, this);

        mYearZone = (ViewGroup) rootLayout.findViewById(R.id.rl_year);
        mTvYear = (TextView) rootLayout.findViewById(R.id.tv_year);

        mShopTypeZone = (ViewGroup) rootLayout.findViewById(R.id.rl_type);
        mTxtShopType = (TextView) findViewById(R.id.tv_type);

        mBrandInfoZone = (ViewGroup) rootLayout.findViewById(R.id.rl_brand);
        mTvBrandInfo = (TextView) rootLayout.findViewById(R.id.tv_brand_info);

        mJyfwZone = (ViewGroup) rootLayout.findViewById(R.id.rl_jyfw);
        mTvJyfwInfo = (TextView) rootLayout.findViewById(R.id.tv_jyfw);

        mxykhZone = (ViewGroup) rootLayout.findViewById(R.id.rl_xyke);
        mTvxykhInfo = (TextView) rootLayout.findViewById(R.id.tv_xykh);
    }

    /**
     * Null input only hides the bar, so rows keep whatever text and visibility an earlier call
     * gave them. For non-null input every row is decided on its own: a detail where only
     * getCarBrand() is non-empty ends with the brand row VISIBLE, the other four GONE, and the bar
     * VISIBLE.
     */
    public void refreshViews(EnterpriseData enterpriseDetail) {

        LoggerUtil.d(TAG, "refreshViews EnterpriseDetail = " + enterpriseDetail);

        if (enterpriseDetail != null) {

            // Set to true by any row with a value; it decides the bar's visibility after all five
            // rows have been handled.
            boolean hasInfo = false;

            // 经营年限
            String businessTime = enterpriseDetail.getBusinessTime();
            // TextUtils.isEmpty treats null and "" alike, but a value of " " is not empty, so a
            // blank-looking row would still show. GONE removes the row from layout, unlike
            // INVISIBLE, which keeps its space.
            if (TextUtils.isEmpty(businessTime)) {
                mYearZone.setVisibility(GONE);
            } else {
                hasInfo = true;
                mYearZone.setVisibility(VISIBLE);
                mTvYear.setText(businessTime);
            }

            // 企业类型
            String intelligence = enterpriseDetail.getIntelligence();
            if (TextUtils.isEmpty(intelligence)) {
                mShopTypeZone.setVisibility(GONE);
            } else {
                hasInfo = true;
                mShopTypeZone.setVisibility(VISIBLE);
                mTxtShopType.setText(intelligence);
            }

            // 品牌信息
            String carBrand = enterpriseDetail.getCarBrand();
            if (TextUtils.isEmpty(carBrand)) {
                mBrandInfoZone.setVisibility(GONE);
            } else {
                hasInfo = true;
                mBrandInfoZone.setVisibility(VISIBLE);
                mTvBrandInfo.setText(carBrand);
            }

            // 经营范围
            String jyfw = enterpriseDetail.getJyfw();
            if (TextUtils.isEmpty(jyfw)) {
                mJyfwZone.setVisibility(GONE);
            } else {
                hasInfo = true;
                mJyfwZone.setVisibility(VISIBLE);
                mTvJyfwInfo.setText(jyfw);
            }

            // The fifth row follows the same pattern, reading getZlxykhjg into mTvxykhInfo and
            // toggling mxykhZone.
            String xykh = enterpriseDetail.getZlxykhjg();
            if (TextUtils.isEmpty(xykh)) {
                mxykhZone.setVisibility(GONE);
            } else {
                hasInfo = true;
                mxykhZone.setVisibility(VISIBLE);
                mTvxykhInfo.setText(xykh);
            }

            // 如果任意数据进行了更新，显示当前layout
            if (hasInfo) {
                // Setting VISIBLE explicitly is needed to undo a GONE left by an earlier call that
                // had no data.
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }

        } else {
            this.setVisibility(GONE);
        }

    }

}
