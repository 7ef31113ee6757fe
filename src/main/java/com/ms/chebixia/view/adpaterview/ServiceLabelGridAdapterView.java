/*
 * Shows one cell of a service label grid, either as a picture or as an icon with colored text.
 * refreshViews picks the mode from isHavePicLabel. It switches both views' visibility on each
 * call, so a reused cell drops the other mode.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.label.ServiceTxtLabel;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ServiceLabelGridAdapterView extends RelativeLayout {
	
	/**
	 * Parsed once when the class loads and shared by all cells as the name text colors.
	 */
	public static final int COLOR_GREEN = Color.parseColor("#8dc21f");
	public static final int COLOR_GRAY = Color.parseColor("#a6a6a6");
	
	private ViewGroup mTvLabelZone;
    private ImageView mIvIcon;
    private TextView mTvName;
    private ImageView mIvPicLabel;

	public ServiceLabelGridAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    public ServiceLabelGridAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public ServiceLabelGridAdapterView(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.adapter_view_service_label_grid, this);
        
        mTvLabelZone = (ViewGroup) rootLayout.findViewById(R.id.tv_label_zone);
        mIvIcon = (ImageView) rootLayout.findViewById(R.id.iv_icon);
        mTvName = (TextView) rootLayout.findViewById(R.id.tv_name);
        mIvPicLabel = (ImageView) rootLayout.findViewById(R.id.iv_pic_label);
    }

    public void refreshViews(ServiceTxtLabel serviceTxtLabel){
    	if (serviceTxtLabel.isHavePicLabel()){
    		mTvLabelZone.setVisibility(View.GONE);
    		mIvPicLabel.setVisibility(View.VISIBLE);
    		// In picture mode the label's name is passed to ImageLoader as the image address, so
    		// getName holds a URI here and not display text.
    		ImageLoader.getInstance().displayImage(serviceTxtLabel.getName(), 
    				mIvPicLabel, ImageLoaderUtil.getNotShowDisplayImageOptions());
    	}else{
    		mTvLabelZone.setVisibility(View.VISIBLE);
    		mIvPicLabel.setVisibility(View.GONE);
    		// In text mode the icon is a local drawable resource id. The name color follows
    		// isGreenColor: green when true, gray otherwise.
    		mIvIcon.setImageResource(serviceTxtLabel.getIconResId());
	    	mTvName.setText(serviceTxtLabel.getName());
	    	if (serviceTxtLabel.isGreenColor()){
	    		mTvName.setTextColor(COLOR_GREEN);
	    	}else{
	    		mTvName.setTextColor(COLOR_GRAY);
	    	}
    	}
    }
}
