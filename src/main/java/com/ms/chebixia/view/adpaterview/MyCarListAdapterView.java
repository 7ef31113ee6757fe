/*
 * Builds one row of a car list. initViews inflates the row and wires a tap zone, refreshViews
 * binds a CarInfo and stores its id, and a tap on the zone sends that id to the server to make it
 * the default car. The stored id is the only state shared between binding and the click handler,
 * so refreshViews has to run before a tap can do anything. On success the row sends a
 * "user_car_info_change" broadcast and does not update itself. The hosting context must be a
 * BaseActivity, because the callbacks cast it to one for the progress dialog and toasts.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.http.task.car.SetDefaultCarTask;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyCarListAdapterView extends LinearLayout {

	private static final String TAG = MyCarListAdapterView.class.getSimpleName();
	
	private Context mContext;
	
	private ImageView mIvCarLogo;
	private TextView mTvCarName;
	private ImageView mIvSetDefault;
	private ImageView mIvCheckPassed;
	private ImageView mIvCheckingStatus;
	private TextView mTvDefaultCar;
	
	private ViewGroup mVgSetDefaultZone;
	
	/**
	 * Id of the car last bound by refreshViews. It stays 0 until then, and while it is 0 a tap
	 * does nothing.
	 */
	private long mCarId;
	
	public MyCarListAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		initViews();
	}

	public MyCarListAdapterView(Context context) {
        super(context);
        mContext = context;
        
        initViews();
    }

	private void initViews() {
		// Inflating with this as root attaches the layout to this view and returns this view, so
		// rootLayout.findViewById and the plain findViewById calls below search the same tree.
		View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_my_car_list, this);
    	
    	mIvCarLogo = (ImageView) rootLayout.findViewById(R.id.iv_car_logo);
    	mTvCarName = (TextView) rootLayout.findViewById(R.id.tv_car_name);
    	mIvSetDefault = (ImageView) rootLayout.findViewById(R.id.iv_set_default);
    	mTvDefaultCar = (TextView) rootLayout.findViewById(R.id.tv_default_car);
    	mIvCheckPassed = (ImageView) findViewById(R.id.car_logo_authentication);
        mIvCheckingStatus = (ImageView) findViewById(R.id.iv_drive_on_checking);
        
        mVgSetDefaultZone = (ViewGroup) findViewById(R.id.fl_set_default_car_zone);
        mVgSetDefaultZone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// http request start
				if (0 != mCarId){
					httpRequestSetDefaultCarTask(mCarId);
				}				
			}
		});
    }

	public void refreshViews(CarInfo carInfo){
		LoggerUtil.d(TAG, "CarInfo = " + carInfo);
		
		// Reset on every bind because a list may reuse this view for another car.
		mIvSetDefault.setImageResource(R.drawable.icon_unchecked);
		
		ImageLoader.getInstance().displayImage(carInfo.getBrandIcon(), 
				mIvCarLogo, 
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_car_default));
		mTvCarName.setText(carInfo.getName()+ " " + carInfo.getCarType());
		
		mIvCheckPassed.setVisibility(View.GONE);
        
        // A step of 0 or below hides the status tag, a step of 6 shows one tag image, and any
        // other positive step, for example 3, shows the other.
        int step = carInfo.getStep();
        if (step <=0 ) {
            mIvCheckingStatus.setVisibility(View.GONE);
        } else {
            mIvCheckingStatus.setVisibility(View.VISIBLE);
            if (6 == step) {
				mIvCheckingStatus.setImageResource(R.drawable.icon_tag_ywc);
			}else{
				mIvCheckingStatus.setImageResource(R.drawable.icon_tag_tbz);
			}
        }
        
        // A value of 0 marks this car as the default. The zone is disabled so taps on it do not
        // reach the click listener, and the label replaces the set-default icon. Any other value,
        // such as 1, enables the zone again.
        if (0 == carInfo.getDefaultcar()){
        	mVgSetDefaultZone.setEnabled(false);
        	mTvDefaultCar.setVisibility(View.VISIBLE);
            mIvSetDefault.setVisibility(View.GONE);
        } else {
        	mVgSetDefaultZone.setEnabled(true);
        	mTvDefaultCar.setVisibility(View.GONE);
            mIvSetDefault.setVisibility(View.VISIBLE);
        }
        
        // Stored last so the click handler uses the id of the car currently shown.
        mCarId = carInfo.getId();
	}
	
	
	/**
	 * Takes the id as an argument so the request goes out for the car bound at tap time. The
	 * callbacks show a progress dialog on start and dismiss it on finish. They toast the server
	 * error text on failure and, on success, broadcast the change so the screen that owns the list
	 * can reload.
	 */
	private void httpRequestSetDefaultCarTask(long id) {
		LoggerUtil.d(TAG, "httpRequestSetDefaultCarTask id = " + id);

		SetDefaultCarTask setDefaultCarTask = new SetDefaultCarTask(id);
		setDefaultCarTask.setCallBack(new IHttpResponseHandler<Object>() {

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "httpRequestSetDefaultCarTask onStart");
				((BaseActivity) mContext).showProgreessDialog(mContext.getString(R.string.txt_tip_http_on_waiting));
			}

			@Override
			public void onSuccess(int statusCode, Object object) {
				LoggerUtil.d(TAG, "httpRequestSetDefaultCarTask onSuccess statusCode = " + statusCode);
				BroadCastUtil.sendBroadCast(mContext, "user_car_info_change");
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "httpRequestSetDefaultCarTask onFinish");
				((BaseActivity) mContext).dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "httpRequestSetDefaultCarTask onError statusCode = " + statusCode + " error = " + error);
				((BaseActivity) mContext).showToastMsg(error);
			}
		});
		// Sends the request, with results delivered to the callback set above.
		setDefaultCarTask.doGet(mContext);
	}
}
