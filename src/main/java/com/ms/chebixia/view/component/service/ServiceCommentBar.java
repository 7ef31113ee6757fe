/*
 * Shows a service's comment count and its first comment, and opens the full comment list when the
 * all-comments row is tapped. refreshViews stores the ServiceData that the click handler later
 * reads, so the row does nothing until a non-null service has been passed in. The bar hides itself
 * whenever there is no data or the comment count is not positive.
 */
package com.ms.chebixia.view.component.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.ui.activity.comment.CommentListActivity;
import com.ms.chebixia.view.adpaterview.CommentListAdapterView;

/**
 * 服务项目评论条目显示Bar布局
 */
public class ServiceCommentBar extends RelativeLayout {
    private static final String TAG = ServiceCommentBar.class.getSimpleName();
    private CommentListAdapterView mCommentListAdapterView;
    private TextView mTvCommentCount;
    private ViewGroup mVgAllComment;
    /**
     * Last value given to refreshViews, possibly null; the click handler reads it to build the
     * comment list request.
     */
    private ServiceData mServiceData;

    public ServiceCommentBar(Context context) {
        super(context);
        initViews(context);
    }

    public ServiceCommentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ServiceCommentBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_service_comment_bar, this);
        mCommentListAdapterView = (CommentListAdapterView) rootLayout.findViewById(R.id.comment_list_adapter_view);
        mVgAllComment = (ViewGroup) rootLayout.findViewById(R.id.rl_all_comment);
        mVgAllComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemAllCommentOnClick();
            }
        });
        mTvCommentCount = (TextView) rootLayout.findViewById(R.id.tv_comment_count);
    }

    /**
     * Passes the shop id (taken from the enterprise id) and the product id (taken from the service
     * id) to CommentListActivity; getContext() is cast to Activity, so this bar must be created
     * with an Activity context.
     */
    private void itemAllCommentOnClick() {
        LoggerUtil.d(TAG, "itemAllCommentOnClick");
        if (null != mServiceData) {
            Bundle bundle = new Bundle();
            bundle.putLong("shop_id", mServiceData.getEnterpriseId());
            bundle.putLong("product_id", mServiceData.getId());
            ActivityUtil.next((Activity) getContext(), CommentListActivity.class, bundle);
        }
    }

    public void refreshViews(ServiceData serviceData) {
        LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);
        mServiceData = serviceData;
        if (serviceData != null) {
            int commentCount = serviceData.getCommentCount();
            // A count of 0 or less hides the whole bar, so the first-comment view is filled only
            // when at least one comment exists; e.g. a count of 3 shows the first comment and the
            // text "3".
            if (commentCount > 0) {
                mCommentListAdapterView.refreshView(serviceData.getFirstComment());
                mTvCommentCount.setText(String.valueOf(commentCount));
                this.setVisibility(View.VISIBLE);
            } else {
                this.setVisibility(View.GONE);
            }
        } else {
            this.setVisibility(View.GONE);
        }
    }
}
