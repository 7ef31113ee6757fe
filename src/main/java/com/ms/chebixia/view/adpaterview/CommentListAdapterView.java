/*
 * Draws one comment from a CommentList: avatar, user name, time, star rating, text and a grid of
 * attached pictures. initViews inflates the layout once and attaches a single
 * OrderShowCommentImageAdapter to the picture grid. Each refreshView call then overwrites every
 * field, so a recycled view shows only the new comment. The pictures come from
 * StringUtil.getPicList, which turns the comment's pics value into a list of picture strings.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.optimize.GridViewForScrollView;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.CommentList;
import com.ms.chebixia.utils.StringUtil;
import com.ms.chebixia.view.adapter.OrderShowCommentImageAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 一条评论：头像、评论人、时间、评分、内容和评论图片。
 */
public class CommentListAdapterView extends RelativeLayout {

	private static final String TAG = CommentListAdapterView.class.getSimpleName();

	private ImageView mIvAvatar;
	private TextView mTvUserName;
	private TextView mTvTime;
	private RatingBar mRatingBar;
	private TextView mTvContent;
	private GridViewForScrollView mGvPics;
	/**
	 * Created once per view and reused on every refresh; only its list is swapped.
	 */
	private OrderShowCommentImageAdapter mImageAdapter;

	public CommentListAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public CommentListAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CommentListAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.adapter_view_comment_list, this);
		mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
		mTvUserName = (TextView) findViewById(R.id.tv_user_name);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mRatingBar = (RatingBar) findViewById(R.id.rb_comment_score);
		mTvContent = (TextView) findViewById(R.id.tv_content);
		mGvPics = (GridViewForScrollView) findViewById(R.id.gv_pics);
		mImageAdapter = new OrderShowCommentImageAdapter(context);
		// The adapter is attached here once, so refreshView only needs to hand it a new list.
		mGvPics.setAdapter(mImageAdapter);
	}

	/**
	 * commentList不能为null。没有评论图片时隐藏图片表格。
	 */
	public void refreshView(CommentList commentList) {
		LoggerUtil.d(TAG, "refreshView CommentList = " + commentList);
		// The default tiny avatar is used while loading and when the image cannot be shown.
		ImageLoader.getInstance().displayImage(commentList.getPicUrl(), mIvAvatar,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.icon_avatar_default_tiny));
		mTvUserName.setText(commentList.getUserName());
		// A zero or negative date clears the text, so a recycled view never keeps an older time.
		if (commentList.getCreateDate() > 0) {
			mTvTime.setText(DateUtil.get_YYMMDD_HH_MM_String(commentList.getCreateDate()));
		} else {
			mTvTime.setText("");
		}
		mRatingBar.setRating(commentList.getScore());
		mTvContent.setText(commentList.getContent());
		ArrayList<String> pics = StringUtil.getPicList(commentList.getPics());
		// setList is only called when there are pictures; an empty list hides the grid instead.
		if (pics.size() > 0) {
			mGvPics.setVisibility(View.VISIBLE);
			mImageAdapter.setList(pics);
		} else {
			mGvPics.setVisibility(View.GONE);
		}
	}
}
