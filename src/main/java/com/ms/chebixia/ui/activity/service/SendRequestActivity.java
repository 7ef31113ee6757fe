/*
 * Lets the user compose a service request made of a text description, an uploaded photo and a
 * recorded voice clip tied to one selected car, then posts it to the server. onCreate builds the
 * action bar, reads the car passed in the launching intent and only then wires the views, so the
 * car first shown is the one from the intent. Photos and voice clips are uploaded as soon as they
 * are picked or recorded, and only the returned URLs are kept in fields until the publish button
 * sends them. A changed car comes back through onActivityResult under two request codes, and the
 * user's earlier requests are fetched at start and open a detail screen when tapped.
 */
package com.ms.chebixia.ui.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.Xiuche;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.http.entity.car.MyCarsInfo;
import com.ms.chebixia.http.entity.service.NeedRecordCarDetail;
import com.ms.chebixia.http.task.car.GetMyCarsTask;
import com.ms.chebixia.http.task.other.UploadImageTask;
import com.ms.chebixia.http.task.service.GetMyNeedDataTask;
import com.ms.chebixia.http.task.service.SaveNeedRecordTask;
import com.ms.chebixia.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.ui.activity.car.MyCarsActivity;
import com.ms.chebixia.ui.activity.car.SelectMyCarsActivity;
import com.ms.chebixia.utils.AudioRecorder;
import com.ms.chebixia.utils.RecordButton;
import com.ms.chebixia.utils.VoiceClickListener;
import com.ms.chebixia.view.adapter.NeedRecordListAdapter;
import com.ms.chebixia.view.widget.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class SendRequestActivity extends BaseActivity {
	
	/**
	 * Hidden container for the image preview and voice icon, made visible once a photo is picked
	 * or a recording ends.
	 */
	private LinearLayout mLLImageAndVoice;
	private ImageView mImgRequest;//上传的文字描述的图片
	private ImageView mVoiceRequest;//上传的语音描述的图标，点击后可以播放音频
	private RecordButton mTxtVoice; // 录音按钮
	private TextView mTxtImg; //上传影像资料
	private TextView mTxtCarNo;
	private TextView mTxtBand;
	private ImageView mImgCarIcon;
	private EditText mEdContent;
	private ListView mNeedsListView;
	
	/**
	 * 选择车辆Activity 请求码
	 */
	private static final int CODE_CHANGE_CAR = 444;

	/**
	 * Request passed in by the launching intent; only its default car is read from it.
	 */
	private Xiuche mXiuChe;
	/**
	 * Car the request is saved against. It stays null until the intent, the car fetch or the
	 * selection screen supplies one, and its presence decides which car screen the car row opens.
	 */
	private CarInfo mSelectedCarInfo;
	private NeedRecordListAdapter mNeedsAdapter;
	private boolean isUploadImg, isUploadMedia;
	/**
	 * URLs returned by the uploads, empty until an upload succeeds; a later upload of the same
	 * kind overwrites the earlier URL.
	 */
	private String mUploadImageUrl, mUploadMediaUrl;
	
	/**
	 * Intent key under which the launching screen passes a serialized Xiuche.
	 */
	public static final String EXTRAS_NEED_CORD = "NeedRecord";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_send_request);
		initActionBar();
		// Must run before initViews, because initViews calls refreshCarInfo, which shows whatever
		// car this step selected.
		getIntentExtras();
		initViews();
	}
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	
	private void getIntentExtras(){
		mXiuChe = (Xiuche) getIntent().getSerializableExtra(EXTRAS_NEED_CORD);
		// The default car is taken only when both the extra and its car exist; otherwise no car is
		// selected and the car row keeps its layout contents.
		if(mXiuChe!=null && mXiuChe.getDefaultCar()!=null){
			mSelectedCarInfo = mXiuChe.getDefaultCar();
		}
	}
	
	private void initActionBar(){
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar mCommonActionBar = new CommonActionBar(mContext);
		mCommonActionBar.setActionBarTitle("发送需求");
		mCommonActionBar.setBtnRight("发布需求");
		// The right-hand button publishes the request after the checks in httpSaveNeedsRequest.
		mCommonActionBar.setBtnRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpSaveNeedsRequest();
			}
		});
		// Tapping the title works as a back button and closes the screen.
		mCommonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnBackOnClick();
			}
		});
		mSupportActionBar.setCustomView(mCommonActionBar);
	}
	
	private void initViews(){
		LoggerUtil.d(TAG, "initViews");
		mLLImageAndVoice = (LinearLayout) findViewById(R.id.ll_image_voice);
		mImgRequest = (ImageView) findViewById(R.id.img_request);
		mVoiceRequest = (ImageView) findViewById(R.id.voice_request);
		mTxtVoice = (RecordButton)findViewById(R.id.txt_upload_voice);
		mTxtImg = (TextView)findViewById(R.id.txt_upload_img);
		mTxtCarNo = (TextView)findViewById(R.id.txt_carNo);
		mTxtBand = (TextView)findViewById(R.id.txt_car_band);
		mImgCarIcon = (ImageView)findViewById(R.id.img_car);
		mEdContent = (EditText)findViewById(R.id.ed_context);
		mNeedsListView = (ListView)findViewById(R.id.needRecord_list);
		
		mNeedsAdapter = new NeedRecordListAdapter(mContext);
		mNeedsListView.setAdapter(mNeedsAdapter);
		mNeedsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				final Adapter adapter = parent.getAdapter();
				final NeedRecordCarDetail mNeedRecord = (NeedRecordCarDetail)adapter.getItem(position);
				// A tapped record opens its detail screen, which receives only its id under the
				// key "needs_id".
				if(mNeedRecord!=null){
					Bundle b = new Bundle();
					b.putString("needs_id", mNeedRecord.getNeedsId());
					ActivityUtil.next(SendRequestActivity.this, NeedReCordsDetailActivity.class, b);
				}
			}
		});
		
		refreshCarInfo();
		
		mTxtImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 100 is matched in onActivityResult, which expects the chosen file
				// path under "flag_image_path".
				ActivityUtil.next(SendRequestActivity.this, SelectPhotoActivity.class, 100);
			}
		});
		// 语音录音结束进行上传操作
		mTxtVoice.setAudioRecord(new AudioRecorder());
		// When a recording ends, the voice icon is bound to play that file and the file is
		// uploaded at once; a second recording rebinds the icon and replaces the stored voice URL.
		mTxtVoice.setRecordListener(new RecordButton.RecordListener() {
			@Override
			public void recordEnd(String recordPath) {
				mLLImageAndVoice.setVisibility(View.VISIBLE);
				mVoiceRequest.setOnClickListener(new VoiceClickListener(mVoiceRequest, SendRequestActivity.this, recordPath));
				upLoadMediaInfo(recordPath);
			}
		});
		findViewById(R.id.rl_select_car).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a car already selected the picker returns it under CODE_CHANGE_CAR. With
				// none, the car list opens under 555, and the cars are fetched again on return.
				if(mSelectedCarInfo!=null){
					ActivityUtil.next(SendRequestActivity.this, SelectMyCarsActivity.class, CODE_CHANGE_CAR);
				}else{
					ActivityUtil.next(SendRequestActivity.this, MyCarsActivity.class, 555);
				}
			}
		});
		// Fills the list of earlier requests; it runs once, at creation.
		httpRequestGetMyNeeds();
	}
	
	private void httpSaveNeedsRequest(){
		// The checks run in order and stop at the first failure, so only one toast shows, for
		// example a missing text before a missing car.
		if(TextUtils.isEmpty(mEdContent.getText().toString())){
			ToastUtil.showMessage(mContext, "请填写文字需求");
			return;
		}
		if(mSelectedCarInfo == null){
			ToastUtil.showMessage(mContext, "请选择车辆信息");
			return;
		}
		// Both the image URL and the voice URL must be non-empty; if either upload has not
		// succeeded yet, nothing is posted.
		if(TextUtils.isEmpty(mUploadImageUrl) || TextUtils.isEmpty(mUploadMediaUrl)){
			ToastUtil.showMessage(mContext, "请上传语音或图片描述");
			return;
		}
		// Arguments go in the order text, voice URL, image URL, car id.
		SaveNeedRecordTask mTask = new SaveNeedRecordTask(mEdContent.getText().toString(), mUploadMediaUrl,
				mUploadImageUrl, mSelectedCarInfo.getId());
		mTask.setCallBack(new IHttpResponseHandler<Object>() {
			@Override
			public void onStart() {
				// The dialog can be cancelled; onFinish dismisses it whether the post succeeds or
				// fails.
				showProgreessDialog("请稍后...", true);
			}
			
			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
			
			@Override
			public void onError(int statusCode, String error) {
				ToastUtil.showMessage(mContext, error);
			}
			
			@Override
			public void onSuccess(int statusCode, Object result) {
				ToastUtil.showMessage(mContext, "发布成功");
				// A successful post closes the screen, returning to whichever screen launched it.
				finish();
			}
		});
		mTask.doPost(mContext);
	}
	
	private void httpRequestGetMyNeeds(){
		GetMyNeedDataTask mTask = new GetMyNeedDataTask();
		// TYPE_LIST makes the task parse the response as a list of NeedRecordCarDetail rather than
		// a single object.
		mTask.setBeanClass(NeedRecordCarDetail.class, BaseHttpTask.TYPE_LIST);
		mTask.setCallBack(new IHttpResponseHandler<List<NeedRecordCarDetail>>() {
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onError(int statusCode, String error) {
			}
			
			@Override
			public void onSuccess(int statusCode, List<NeedRecordCarDetail> result) {
				// Replaces the adapter's list; start, finish and error are ignored, so on failure
				// the list stays as it was.
				mNeedsAdapter.setList(result);
			}
		});
		mTask.doGet(mContext);
	}
	
	private void httpRequestGetMyCarsTask() {
		LoggerUtil.d(TAG, "httpRequestMyCarData");
		GetMyCarsTask mGetMyCarsTask = new GetMyCarsTask();
		mGetMyCarsTask.setBeanClass(MyCarsInfo.class);
		mGetMyCarsTask.setCallBack(new IHttpResponseHandler<MyCarsInfo>() {
			@Override
			public void onSuccess(int statusCode, MyCarsInfo myCarsInfo) {
				LoggerUtil.d(TAG, "httpRequestMyCarData onSuccess statusCode = " + statusCode + " myCarsInfo = " + myCarsInfo);
				// Caches the list on the application first, then takes its default car as the
				// selection and shows it.
				TApplication.getInstance().setMyCarsInfo(myCarsInfo);
				// The default car is read back from the application cache, so the selection
				// matches what other screens see.
				if(TApplication.getInstance().getMyCarsInfo() != null){
					mSelectedCarInfo = TApplication.getInstance().getMyCarsInfo().getDefaultCarInfo();
				}
				refreshCarInfo();
			}
			
			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "httpRequestMyCarData onStart");
			}
			
			@Override
			public void onError(int statusCode, String error) {
			}

			@Override
			public void onFinish() {
			}
		});
		// Passes the activity itself as the context.
		mGetMyCarsTask.doGet(this);
	}
	
	private void refreshCarInfo(){
		// With no car, the icon and texts keep whatever they showed before.
		if(mSelectedCarInfo!=null){
			ImageLoader.getInstance().displayImage(mSelectedCarInfo.getBrandIcon(), mImgCarIcon);
			mTxtCarNo.setText(mSelectedCarInfo.getCarNo());
			mTxtBand.setText(mSelectedCarInfo.getCarType());
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from the car list (555), added or set as default there or not, the cars are
		// fetched again and their default car selected.
		if(requestCode == 555){
			httpRequestGetMyCarsTask();
		}
		// Other cancelled results are ignored, so the previous image or car stays in place.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case 100:
					// The picker returns a local file path, which is shown as a file URI before
					// being uploaded.
					String path = data.getStringExtra("flag_image_path");
					ImageLoader.getInstance().displayImage(ImageLoaderUtil.getUriFromLocalFile(new File(path)), mImgRequest);
					mLLImageAndVoice.setVisibility(View.VISIBLE);
					upLoadImageInfo(path);
					break;
				case CODE_CHANGE_CAR:
					// The picker returns the chosen car under "car_info"; it replaces the
					// selection and the car row is redrawn.
					mSelectedCarInfo = (CarInfo)data.getSerializableExtra("car_info");
					refreshCarInfo();	
					break;
				}
		}
	}
	
	/**
	 * 上传影像图
	 */
	private void upLoadImageInfo(String imagePath) {
		isUploadImg = true;
		// The progress dialog shows on start and is dismissed on success or error. On error the
		// previous image URL is kept, so an older photo's URL can still be posted.
		new UploadImageTask(new UploadImageTask.UpLoadImageListener() {
			@Override
			public void onSuccess(String url) {
				LoggerUtil.d(TAG, "onSuccess  url:" + url);
				mUploadImageUrl = url;
				isUploadImg = false;
				dismissProgressDialog();
			}
			@Override
			public void onError(String errorMsg) {
				dismissProgressDialog();
				showToastMsg(errorMsg);
			}
			@Override
			public void onStart() {
				showProgreessDialog("上传中..", true);
			}
		}).httpRequestQiNiuUploadImageTask(imagePath, this, false);
	}
	
	/**
	 * 上传语音
	 */
	private void upLoadMediaInfo(String recordPath) {
		isUploadMedia = true;
		// Uses the same upload task as photos, through its media method; an error leaves the
		// previous voice URL in place.
		new UploadImageTask(new UploadImageTask.UpLoadImageListener() {
			@Override
			public void onSuccess(String url) {
				LoggerUtil.d(TAG, "onSuccess  url:" + url);
				mUploadMediaUrl = url;
				isUploadMedia = false;
				dismissProgressDialog();
			}
			@Override
			public void onError(String errorMsg) {
				dismissProgressDialog();
				showToastMsg(errorMsg);
			}
			@Override
			public void onStart() {
				showProgreessDialog("上传中..", true);
			}
		}).httpRequestQiNiuUploadMediaTask(recordPath, this);
	}
	
	private void btnBackOnClick(){
		LoggerUtil.d(TAG, "btnBackOnClick");
		// Closes the screen without saving; uploaded files and the typed text are not kept.
		finish();
	}

}
