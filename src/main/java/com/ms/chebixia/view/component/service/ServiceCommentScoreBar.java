/*
 * Renders a service's content text, scope, star rating with a formatted score, and a grid of
 * labels. refreshViews rebuilds the label list on each call and hands it to
 * ServiceLabelGridAdapter, which was bound to the grid during inflation. The list always starts
 * with the sold count, adds a stock entry unless the stock count is -1, and ends with any picture
 * labels carried by the service.
 */
package com.ms.chebixia.view.component.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.optimize.GridViewForScrollView;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.label.ServiceTxtLabel;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.view.adapter.ServiceLabelGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务项目评论得分Bar布局
 */
public class ServiceCommentScoreBar extends RelativeLayout {
    private static final String TAG = ServiceCommentScoreBar.class.getSimpleName();
    private static final String[] LABELS = new String[]{"随时退款", "假一赔十", "特价爆款", "特价", "免预约", "支持1元洗车券", "1元洗车券"};
    private static final String[] NAMES = new String[]{"随时退款", "假一赔十", "特价爆款", "特价爆款", "免预约", "支持1元洗车券", "支持1元洗车券"};
    private static final int[] ICONS = new int[]{R.drawable.icon_serve_refund, R.drawable.ic_serve_ture, R.drawable.ic_serve_cheep, R.drawable.ic_serve_cheep, R.drawable.ic_serve_order, R.drawable.ic_serve_1yuan, R.drawable.ic_serve_1yuan};
    private GridViewForScrollView mGridView;
    private TextView mTvServiceContent;
    private TextView mTvScope;
    private RatingBar mRatingBar;
    private TextView mTxtScore;
    private ServiceLabelGridAdapter mServiceLabelGridAdapter;

    public ServiceCommentScoreBar(Context context) {
        super(context);
        initViews(context);
    }

    public ServiceCommentScoreBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ServiceCommentScoreBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_service_comment_score_bar, this);
        mTvServiceContent = (TextView) findViewById(R.id.tv_service_content);
        mTvScope = (TextView) findViewById(R.id.tv_scope);
        mRatingBar = (RatingBar) findViewById(R.id.rb_comment_score);
        mTxtScore = (TextView) findViewById(R.id.tv_comment_score);
        mGridView = (GridViewForScrollView) findViewById(R.id.grid_view);
        // The adapter is created once and reused; each refresh replaces its whole list through
        // setList rather than appending to it.
        mServiceLabelGridAdapter = new ServiceLabelGridAdapter(context);
        mGridView.setAdapter(mServiceLabelGridAdapter);
    }

    /**
     * serviceData is dereferenced immediately, so callers must pass a non-null value.
     */
    public void refreshViews(ServiceData serviceData) {
        LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);
        mTvServiceContent.setText(serviceData.getContent());
        mRatingBar.setRating(serviceData.getStarrate());
        // The same star value feeds both the RatingBar and the formatted score; e.g. 4.5 is passed
        // to setRating and inserted into txt_person_comment_rate_format.
        mTxtScore.setText(getContext().getString(R.string.txt_person_comment_rate_format,serviceData.getStarrate()));
        mTvScope.setText(serviceData.getScope());
        //Setting Data
        List<ServiceTxtLabel> serviceTxtLabelList = new ArrayList<>();
        //销售数量
        String sellCount = getContext().getString(R.string.txt_service_sell_count, serviceData.getNum());
        // The sold-count label is a plain text label with an icon, not coloured green and not a
        // picture label.
        int iconSell = R.drawable.icon_serve_sell;
        ServiceTxtLabel stlCount = new ServiceTxtLabel();
        stlCount.setName(sellCount);
        stlCount.setIconResId(iconSell);
        stlCount.setGreenColor(false);
        stlCount.setHavePicLabel(false);
        serviceTxtLabelList.add(stlCount);
        //库存
        int count = serviceData.getCount();
        // A count of -1 means no stock entry at all; any other value, including 0, adds a stock
        // label, so a count of 5 gives two text labels ahead of the picture labels.
        if (-1 != count) {
            String haveCount = getContext().getString(R.string.txt_service_have_count, count);
            int iconHaveCount = R.drawable.icon_serve_residue;

            ServiceTxtLabel haveCountLabel = new ServiceTxtLabel();
            haveCountLabel.setName(haveCount);
            haveCountLabel.setIconResId(iconHaveCount);
            haveCountLabel.setGreenColor(false);
            haveCountLabel.setHavePicLabel(false);
            serviceTxtLabelList.add(haveCountLabel);
        }
        List<String> labelList = serviceData.getLabel();
        // Picture labels carry only a name and the picture flag; unlike the two text labels above,
        // no icon id or colour is set on them.
        if (labelList != null && labelList.size() > 0) {
            for (String picLabel : labelList) {
                ServiceTxtLabel serviceTxtLabel = new ServiceTxtLabel();
                serviceTxtLabel.setName(picLabel);
                serviceTxtLabel.setHavePicLabel(true);
                serviceTxtLabelList.add(serviceTxtLabel);
            }
        }
        // For example, num 12, count -1 and labels ["A", "B"] give three entries in this order:
        // the sold count, then A, then B.
        mServiceLabelGridAdapter.setList(serviceTxtLabelList);
    }
}
