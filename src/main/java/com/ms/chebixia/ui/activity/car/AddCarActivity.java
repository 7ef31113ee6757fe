/*
 * Collects a plate (province prefix plus number), a brand and car type, and optional licence and
 * ID photos, then posts them with AddCarTask. The brand list, the province grid and the car-type
 * panel are overlays shown over the form, and back closes the topmost one first. Photos go through
 * SelectPhotoActivity and are uploaded right away, and only their returned addresses are kept for
 * the save.
 */
package com.ms.chebixia.ui.activity.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.R;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.car.BrandInfo;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.http.task.car.AddCarTask;
import com.ms.chebixia.http.task.car.GetCarBrandInfoTask;
import com.ms.chebixia.http.task.other.UploadImageTask;
import com.ms.chebixia.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.view.adapter.CarBrandAdapter;
import com.ms.chebixia.view.adpaterview.SelectProvinceGridAdapterView;
import com.ms.chebixia.view.component.CarDriveLicenceBar;
import com.ms.chebixia.view.component.CarInfoItemView;
import com.ms.chebixia.view.component.CarInfoSelectNumberView;
import com.ms.chebixia.view.component.PeopleIdentityCardBar;
import com.ms.chebixia.view.component.SelectCarTypeView;
import com.ms.chebixia.view.widget.CommonActionBar;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 添加车辆：车牌号、品牌车型，可选上传行驶证和身份证。
 * 传入 can_not_exit 为 true 时必须添加车辆才能离开；添加成功后发送 "user_car_info_change" 广播，
 * 以 RESULT_OK 返回，新车辆(CarInfo)在 car_info 中。
 */
public class AddCarActivity extends BaseActivity {

	/**
	 * Both codes go to SelectPhotoActivity and come back through onActivityResult, where they also
	 * decide which photo the upload fills.
	 */
	private static final int REQUEST_CODE_SELECT_DRIVE_LICENCE = 100;
	private static final int REQUEST_CODE_SELECT_IDENTITY_CARD = 101;

	/** 车牌的省份简称 */
	private static final String[] PROVINCES = { "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖",
			"鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川",
			"宁", "琼" };

	private CarInfoSelectNumberView mCarNumberView;
	private CarInfoItemView mCarBrandView;
	private CarDriveLicenceBar mDriveLicenceBar;
	private PeopleIdentityCardBar mIdentityCardBar;
	private GridView mGvProvince;
	private View mBrandZone;
	private DataLoadingView mBrandLoadingView;
	private ListView mLvBrand;
	private SelectCarTypeView mSelectCarTypeView;

	/**
	 * Read once from the intent in onCreate; when true, pressing back with no overlay open shows a
	 * toast instead of finishing.
	 */
	private boolean mCanNotExit;
	/** 选中的品牌 */
	private BrandInfo mBrandInfo;
	/** 选中的车型 */
	private String mCarType;
	/** 上传后的行驶证地址 */
	private String mDriveLicenceUrl;
	/** 上传后的身份证地址 */
	private String mIdentityUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car);
		mCanNotExit = getIntent().getBooleanExtra("can_not_exit", false);
		initActionBar();
		initViews();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void initActionBar() {
		// Title clicks run the same back logic as the back key, so overlays close before the
		// screen does.
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle("添加车辆");
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnBackOnClick();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		mCarNumberView = (CarInfoSelectNumberView) findViewById(R.id.view_car_number);
		mCarNumberView.setLeftTitle("车牌号");
		mCarNumberView.setProvinceInfoOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mGvProvince.setVisibility(View.VISIBLE);
			}
		});

		mCarBrandView = (CarInfoItemView) findViewById(R.id.view_car_brand);
		mCarBrandView.setLeftTitle("品牌车型");
		mCarBrandView.hideBottomLine();
		mCarBrandView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBrandZone();
			}
		});

		mDriveLicenceBar = (CarDriveLicenceBar) findViewById(R.id.view_drive_licence);
		// Both bars start with no photo and get a local file only after that photo's upload
		// succeeds.
		mDriveLicenceBar.setPhotoUrl(null);
		mDriveLicenceBar.setPhotoOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("dialog_title", getString(R.string.txt_btn_upload_driving_license));
				// The result comes back to onActivityResult with this code, which marks the photo
				// as the driving licence.
				ActivityUtil.next((Activity) mContext, SelectPhotoActivity.class, bundle, false,
						REQUEST_CODE_SELECT_DRIVE_LICENCE);
			}
		});

		mIdentityCardBar = (PeopleIdentityCardBar) findViewById(R.id.view_identity_card);
		mIdentityCardBar.setPhotoUrl(null);
		mIdentityCardBar.setPhotoOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("dialog_title", "上传身份证");
				ActivityUtil.next((Activity) mContext, SelectPhotoActivity.class, bundle, false,
						REQUEST_CODE_SELECT_IDENTITY_CARD);
			}
		});

		mGvProvince = (GridView) findViewById(R.id.gv_province);
		CommonBaseAdapter<String> provinceAdapter = new CommonBaseAdapter<String>(mContext) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled view and only refreshes its text.
				if (convertView == null) {
					convertView = new SelectProvinceGridAdapterView(mContext);
				}
				((SelectProvinceGridAdapterView) convertView).refreshView(getItem(position));
				return convertView;
			}
		};
		// Grid positions match PROVINCES indexes because the adapter list is that array in the
		// same order, which the click handler below relies on.
		provinceAdapter.setList(Arrays.asList(PROVINCES));
		mGvProvince.setAdapter(provinceAdapter);
		mGvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCarNumberView.setProvinceInfo(PROVINCES[position]);
				mGvProvince.setVisibility(View.GONE);
			}
		});

		mBrandZone = findViewById(R.id.ll_brand_zone);
		mBrandLoadingView = (DataLoadingView) findViewById(R.id.view_brand_loading);
		mLvBrand = (ListView) findViewById(R.id.lv_brand);
		mLvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 选中品牌后在车型列表中选择该品牌的车型
				mBrandInfo = (BrandInfo) parent.getAdapter().getItem(position);
				// The brand zone closes and the type panel opens for that brand; mCarType keeps
				// any earlier choice until a new type is picked.
				mBrandZone.setVisibility(View.GONE);
				mSelectCarTypeView.setVisibility(View.VISIBLE);
				mSelectCarTypeView.setCarBrandName(mBrandInfo.getName());
			}
		});

		mSelectCarTypeView = (SelectCarTypeView) findViewById(R.id.view_select_car_type);
		mSelectCarTypeView.setOnItemViewClickListener(new SelectCarTypeView.OnItemViewClickListener() {

			@Override
			public void onTransViewClick() {
				// Tapping the transparent area dismisses the panel without changing the chosen
				// type.
				mSelectCarTypeView.setVisibility(View.GONE);
			}

			@Override
			public void OnItemClick(String carType) {
				mCarType = carType;
				// Shown as brand then type, so brand A with type B displays as "A B".
				mCarBrandView.setRightInfo(mBrandInfo.getName() + " " + carType);
				mSelectCarTypeView.setVisibility(View.GONE);
			}
		});
	}

	/** 显示品牌列表，第一次显示时获取 */
	private void showBrandZone() {
		mBrandZone.setVisibility(View.VISIBLE);
		// The adapter is set only after a successful, non-null result, so a failed or empty fetch
		// is retried the next time the zone opens.
		if (mLvBrand.getAdapter() == null) {
			httpRequestGetCarBrandTask();
		}
	}

	/**
	 * 品牌列表：不带品牌名的车型信息请求
	 */
	private void httpRequestGetCarBrandTask() {
		GetCarBrandInfoTask getCarBrandInfoTask = new GetCarBrandInfoTask(null);
		// Registers BrandInfo with TYPE_LIST to match the task's List<BrandInfo> result type,
		// whereas the add-car request registers CarInfo alone for a single object.
		getCarBrandInfoTask.setBeanClass(BrandInfo.class, BaseHttpTask.TYPE_LIST);
		getCarBrandInfoTask.setCallBack(new IHttpResponseHandler<List<BrandInfo>>() {

			@Override
			public void onSuccess(int statusCode, List<BrandInfo> result) {
				LoggerUtil.d(TAG, "httpRequestGetCarBrandTask onSuccess result = " + result);
				mBrandLoadingView.showDataLoadSuccess();
				// A null result still clears the loading view but leaves no adapter, so
				// showBrandZone will fetch again.
				if (result != null) {
					mLvBrand.setAdapter(new CarBrandAdapter(mContext, result, CarBrandAdapter.CarAdapterType.Brand));
				}
			}

			@Override
			public void onStart() {
				mBrandLoadingView.showDataLoading();
			}

			// Nothing to do here, since onSuccess and onError each set the loading view's final
			// state.
			@Override
			public void onFinish() {
			}

			@Override
			public void onError(int statusCode, String error) {
				mBrandLoadingView.showDataLoadFailed(error);
			}
		});
		getCarBrandInfoTask.doGet(mContext);
	}

	/** 保存 */
	public void onBtnSaveClick(View v) {
		// Checks run in order, the plate first and then brand and type, and the first failure
		// shows its toast and stops the save.
		if (mCarNumberView.isNeedToEidtCarNumber()) {
			showToastMsg("请输入正确的车牌号");
			return;
		}
		// Both a brand and a non-empty type are required, because the type panel can be closed
		// without choosing one.
		if (mBrandInfo == null || TextUtils.isEmpty(mCarType)) {
			showToastMsg("请选择品牌车型");
			return;
		}
		httpRequestAddCarTask();
	}

	private void httpRequestAddCarTask() {
		// The photo addresses stay null unless an upload succeeded, so a car can be saved without
		// photos.
		AddCarTask addCarTask = new AddCarTask(mCarNumberView.getTotalCarNumber(), mBrandInfo.getName(), mCarType,
				mDriveLicenceUrl, mIdentityUrl);
		addCarTask.setBeanClass(CarInfo.class);
		addCarTask.setCallBack(new IHttpResponseHandler<CarInfo>() {

			@Override
			public void onSuccess(int statusCode, CarInfo result) {
				LoggerUtil.d(TAG, "httpRequestAddCarTask onSuccess result = " + result);
				showToastMsg("添加成功");
				// The broadcast and the car_info result are both sent before finish, so listeners
				// and the caller each learn of the new car.
				BroadCastUtil.sendBroadCast(mContext, "user_car_info_change");
				Intent intent = new Intent();
				intent.putExtra("car_info", result);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onStart() {
				// Paired with dismissProgressDialog in onFinish.
				showProgreessDialog(getString(R.string.txt_tip_http_on_waiting));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				showToastMsg(error);
			}
		});
		addCarTask.doPost(mContext);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == REQUEST_CODE_SELECT_DRIVE_LICENCE || requestCode == REQUEST_CODE_SELECT_IDENTITY_CARD)
				&& resultCode == RESULT_OK) {
			// SelectPhotoActivity returns RESULT_OK only with at least one path, so data and
			// flag_image_path are present here; only the first photo is used.
			httpRequestUploadImageTask(data.getStringExtra("flag_image_path"), requestCode);
		}
	}

	/** 上传行驶证或身份证，成功后显示本地图片 */
	private void httpRequestUploadImageTask(final String path, final int requestCode) {
		// The dialog opens in onStart, and both onSuccess and onError close it.
		new UploadImageTask(new UploadImageTask.UpLoadImageListener() {

			@Override
			public void onSuccess(String url) {
				LoggerUtil.d(TAG, "httpRequestUploadImageTask onSuccess url = " + url);
				dismissProgressDialog();
				// Any code other than the identity-card code fills the licence; only these two
				// codes reach this method.
				if (requestCode == REQUEST_CODE_SELECT_IDENTITY_CARD) {
					mIdentityUrl = url;
					// The preview uses the local file, not the uploaded address, so it appears
					// without a download.
					mIdentityCardBar.setPhotoUrl(ImageLoaderUtil.getUriFromLocalFile(new File(path)));
				} else {
					mDriveLicenceUrl = url;
					mDriveLicenceBar.setPhotoUrl(ImageLoaderUtil.getUriFromLocalFile(new File(path)));
				}
			}

			@Override
			public void onError(String error) {
				dismissProgressDialog();
				showToastMsg(error);
			}

			@Override
			public void onStart() {
				showProgreessDialog(getString(R.string.txt_tip_http_on_waiting));
			}
		}).httpRequestQiNiuUploadImageTask(path, mContext, false);
	}

	@Override
	public void onBackPressed() {
		// Routes the hardware back key through the overlay-aware back logic.
		btnBackOnClick();
	}

	/** 先收起省份、品牌、车型选择；必须添加车辆时不能返回 */
	private void btnBackOnClick() {
		// Order matters: the province grid, then the type panel, then the brand zone each close on
		// their own press before the screen itself is considered. For example, with the type panel
		// open, one press closes just that panel.
		if (mGvProvince.getVisibility() == View.VISIBLE) {
			mGvProvince.setVisibility(View.GONE);
		} else if (mSelectCarTypeView.getVisibility() == View.VISIBLE) {
			mSelectCarTypeView.setVisibility(View.GONE);
		} else if (mBrandZone.getVisibility() == View.VISIBLE) {
			mBrandZone.setVisibility(View.GONE);
		} else if (mCanNotExit) {
			showToastMsg("请先添加车辆");
		} else {
			finish();
		}
	}
}
