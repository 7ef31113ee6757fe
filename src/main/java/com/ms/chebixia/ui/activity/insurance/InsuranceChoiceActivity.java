/*
 * Shows the insurance options for one car, lets the user pick coverages and limits, and submits
 * the choice. onCreate reads the intent extras, builds the action bar, binds the views and then
 * requests the insurance types; the response fills the list from its third type onward and
 * pre-selects items from any earlier inquiry. Picking a row with sub-limits opens a wheel dialog
 * that writes checked and value straight into that row's CurrentInsuranceType. The next button
 * turns the two checkboxes and the checked rows into a key-to-value map and submits it. A
 * driving-licence photo is picked, uploaded and kept as mDriverLicenceUrl, which next requires
 * whenever the driver box is checked.
 */
package com.ms.chebixia.ui.activity.insurance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.StepBar;
import com.ms.chebixia.R;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.http.entity.insurance.CurrentInsuranceType;
import com.ms.chebixia.http.entity.insurance.CurrentInsuranceTypeSub;
import com.ms.chebixia.http.entity.insurance.InsuranceSubmitInfo;
import com.ms.chebixia.http.entity.insurance.NewGetInsuranceTypesResponse;
import com.ms.chebixia.http.task.insurance.NewGetInsuranceTypesTask;
import com.ms.chebixia.http.task.insurance.SubmitInsuranceInfoTask;
import com.ms.chebixia.http.task.other.UploadImageTask;
import com.ms.chebixia.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.view.adapter.InsuranceItemAdapter;
import com.ms.chebixia.view.component.DriverLicenceBar;
import com.ms.chebixia.view.timepicker.ArrayWheelAdapter;
import com.ms.chebixia.view.timepicker.ScreenInfo;
import com.ms.chebixia.view.timepicker.WheelView;
import com.ms.chebixia.view.widget.CommonActionBar;
import com.ms.chebixia.view.widget.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuranceChoiceActivity extends BaseActivity {

    private long mGarageId;
    private String mDriverUrl;
    private String mIdentityUrl;
    /**
     * Filled from the JIASHIZHENG_URL extra or by a successful upload. While the driver box is
     * checked, next refuses to submit until this is non-null and non-empty.
     */
    private String mDriverLicenceUrl;
    /**
     * Defaults to 0 when the extra is absent; the submit step treats 0 as no driver and then sends
     * no re-driver id.
     */
    private long mDriverId;

    private MyListView mLvInsuranceItem;
    private Button btn_next;
    private DriverLicenceBar mDriverLicenceBar;
    private TextView mTvDriverArea;

    private AlertDialog mSelectInsuranceLimitDialog;
    private String mCarNum;
    private CarInfo mCarInfo;
    /**
     * The same list object is handed to the adapter, so flags and values that the dialog or the
     * prefill set on its items are what next reads back when it builds the map.
     */
    private List<CurrentInsuranceType> mInsuranceList;

    private InsuranceItemAdapter mInsuranceItemAdapter;

    private CheckBox cb_driver;
    private CheckBox cb_area;
    private CheckBox cb_jiaoqiang;
    private CheckBox cb_chechuan;
    private StepBar step_bar;

    // Empty until the types request answers, so next before that (or after it fails) finds no type.
    private List<CurrentInsuranceType> originInsuranceList = new ArrayList<CurrentInsuranceType>();

    /**
     * Matched in onActivityResult to route the photo picker's result to the upload.
     */
    private static final int REQUEST_CODE_SELECT_DRIVER_LISENSE_PHOTO = 103;// 选择图片

    // 当前车辆信息：通过intent传递
    public static final String EXTRA_CAR_INFO = "car_info";
    public static final String CARNUM_EXTRA = "car_num";
    public static final String CAR_ID_EXTRA = "garage_Id";
    public static final String DRIVER_URL = "driver_url";
    public static final String IDENTITY_CARD = "identity_url";
    public static final String JIASHIZHENG_URL = "jiashizheng_url";
    public static final String DRIVER_ID = "driver_id";

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_choice);

        // getIntentExtras must run first because initActionBar shows mCarNum. initViews must run
        // before initData because the types callback writes to the checkboxes and to the list
        // view.
        getIntentExtras();
        initActionBar();
        initViews();
        initData();
    }

    private void getIntentExtras() {
        LoggerUtil.d(TAG, "getExtras");
        mCarInfo = (CarInfo) getIntent().getSerializableExtra(EXTRA_CAR_INFO);
        mCarNum = getIntent().getStringExtra(CARNUM_EXTRA);
        // The garage id falls back to -1 when the extra is missing.
        mGarageId = getIntent().getLongExtra(CAR_ID_EXTRA,-1);
        // A passed CarInfo wins over the separate car number and garage id extras.
        if (mCarInfo != null) {
            mCarNum = mCarInfo.getCarNo();
            mGarageId = mCarInfo.getCarId();
        }
        mDriverUrl = getIntent().getStringExtra(DRIVER_URL);
        mIdentityUrl = getIntent().getStringExtra(IDENTITY_CARD);
        mDriverLicenceUrl = getIntent().getStringExtra(JIASHIZHENG_URL);
        mDriverId = getIntent().getLongExtra(DRIVER_ID, 0);
    }

    private void initData() {
        // The adapter starts on an empty list, so the screen shows no rows until the types request
        // answers.
        mInsuranceList = new ArrayList<CurrentInsuranceType>();
        mInsuranceItemAdapter = new InsuranceItemAdapter(this);
        mInsuranceItemAdapter.setList(mInsuranceList);
        mLvInsuranceItem.setAdapter(mInsuranceItemAdapter);
        mLvInsuranceItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CurrentInsuranceType insuranceType = (CurrentInsuranceType) parent.getAdapter().getItem(position);
                // Only types with sub-limits open the limit dialog; a tap on any other row only
                // logs it.
                if (insuranceType.getHasSub()) {
                    showSelectInsuranceLimitDialog(insuranceType, view);
                }
                LoggerUtil.e(TAG, insuranceType.getKey() + " value: " + insuranceType.getValue());
            }
        });
        // 获取车保类型
        NewGetInsuranceTypesTask getInsuranceTypesTask = new NewGetInsuranceTypesTask(mCarNum, mDriverId);
        getInsuranceTypesTask.setBeanClass(NewGetInsuranceTypesResponse.class);
        getInsuranceTypesTask.setCallBack(new IHttpResponseHandler<NewGetInsuranceTypesResponse>() {

            @Override
            public void onSuccess(int statusCode, NewGetInsuranceTypesResponse result) {
                if (result != null) {
                    originInsuranceList = result.getTypes();
                    // The first two types are left out of the visible list, but
                    // originInsuranceList keeps all of them. Next searches it for the
                    // jiaoqiangxian and chechuanshui keys and sends them through the two
                    // checkboxes.
                    mInsuranceList.addAll(originInsuranceList.subList(2, result.getTypes().size()));
                    mInsuranceItemAdapter.setList(mInsuranceList);
                    if (result.getInquiry() != null && result.getInquiry().getInquiryTypes() != null) {
                        // Both boxes are cleared first, so a key missing from the inquiry ends up
                        // unchecked rather than keeping its layout default.
                        cb_jiaoqiang.setChecked(false);
                        cb_chechuan.setChecked(false);
                        List<CurrentInsuranceType> checkedInsuranceList = result.getInquiry().getInquiryTypes();
                        // 先处理车船税和交强险
                        for (int i = 0; i < checkedInsuranceList.size(); i++) {
                            if (checkedInsuranceList.get(i).getKey().equals("jiaoqiangxian")) {
                                if (checkedInsuranceList.get(i).getValue() > 0) {
                                    cb_jiaoqiang.setChecked(true);
                                } else {
                                    cb_jiaoqiang.setChecked(false);
                                }
                            } else if (checkedInsuranceList.get(i).getKey().equals("chechuanshui")) {
                                if (checkedInsuranceList.get(i).getValue() > 0) {
                                    cb_chechuan.setChecked(true);
                                } else {
                                    cb_chechuan.setChecked(false);
                                }
                            }
                        }
                        // 处理车损等
                        for (int i = 0; i < mInsuranceList.size(); i++) {
                            for (int j = 0; j < checkedInsuranceList.size(); j++) {
                                if (checkedInsuranceList.get(j).getKey().equals(mInsuranceList.get(i).getKey())) {
                                    if (mInsuranceList.get(i).getHasSub()) {
                                        mInsuranceList.get(i).setChecked(true);
                                        mInsuranceList.get(i).setValue(checkedInsuranceList.get(j).getValue());
                                    } else {
                                        if (checkedInsuranceList.get(j).getValue() > 0) {
                                            mInsuranceList.get(i).setChecked(true);
                                        } else {
                                            mInsuranceList.get(i).setChecked(false);
                                        }
                                        mInsuranceList.get(i).setValue(checkedInsuranceList.get(j).getValue());
                                    }
                                }
                            }
                        }

                        mInsuranceItemAdapter.notifyDataSetChanged();

                        // Only the value 1 counts as agreed; any other value clears the area and
                        // driver boxes. Checking cb_driver here also runs its listener and shows
                        // the licence bar.
                        if (result.getInquiry().getInquiryData() != null) {

                            if (result.getInquiry().getInquiryData().getYuedingdiqu() == 1) {
                                cb_area.setChecked(true);
                            } else {
                                cb_area.setChecked(false);
                            }
                            if (result.getInquiry().getInquiryData().getYuedingjiaoshi() == 1) {
                                cb_driver.setChecked(true);
                            } else {
                                cb_driver.setChecked(false);
                            }

                        }

                    }

                }

            }

            @Override
            public void onStart() {
                showProgreessDialog("正在获取保险信息...", true);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                // On error the list stays empty and originInsuranceList keeps its initial empty
                // list, so next can collect only checkbox-free rows, and there are none.
                showWarnMsg(error);
            }
        });
        getInsuranceTypesTask.doGet(this);

    }

    private void initViews() {
        step_bar = (StepBar) findViewById(R.id.step_bar);
        step_bar.setStep(1);
        mLvInsuranceItem = (MyListView) findViewById(R.id.lv_insurance);
        btn_next = (Button) findViewById(R.id.btn_next);
        mTvDriverArea = (TextView) findViewById(R.id.tv_driver_area);
        mDriverLicenceBar = (DriverLicenceBar) findViewById(R.id.driver_licence_bar);
        // Tapping the licence bar's photo starts the photo picker; the upload result arrives
        // through onActivityResult.
        mDriverLicenceBar.setPhotoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDriverPhotoOnClick();
            }
        });

        cb_driver = (CheckBox) findViewById(R.id.cb_driver);
        cb_area = (CheckBox) findViewById(R.id.cb_area);
        cb_jiaoqiang = (CheckBox) findViewById(R.id.cb_jiaoqiang);
        cb_chechuan = (CheckBox) findViewById(R.id.cb_chechuan);

        // The listener is attached before the initial setChecked below, so a licence URL passed in
        // also makes the bar visible through this callback.
        cb_driver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mDriverLicenceBar.setVisibility(View.VISIBLE);
                    // An empty URL is treated like null, so the bar shows whatever it showed
                    // before.
                    if (mDriverLicenceUrl != null && !mDriverLicenceUrl.equals("")) {
                        mDriverLicenceBar.setPhotoUrl(mDriverLicenceUrl);
                    }
                } else {
                    mDriverLicenceBar.setVisibility(View.GONE);
                }

            }
        });
        if (mDriverLicenceUrl != null && !mDriverLicenceUrl.equals("")) {
            cb_driver.setChecked(true);
            mDriverLicenceBar.setPhotoUrl(mDriverLicenceUrl);
        }

        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 约定驾驶员时必须已上传驾驶证照片
                if (!cb_driver.isChecked() || (mDriverLicenceUrl != null && !mDriverLicenceUrl.equals(""))) {
                    for (int i = 0; i < mInsuranceList.size(); i++) {
                        LoggerUtil.i(TAG, mInsuranceList.get(i).getName() + ":" + mInsuranceList.get(i).getChecked());
                    }
                    InsuranceSubmitInfo mInsuranceSubmitInfo = new InsuranceSubmitInfo();
                    mInsuranceSubmitInfo.setDriverUrl(mDriverUrl);
                    mInsuranceSubmitInfo.setIdentityUrl(mIdentityUrl);
                    mInsuranceSubmitInfo.setCarNum(mCarNum);
                    mInsuranceSubmitInfo.setGarageId(mGarageId);
                    
                    // Zero is the default from getIntentExtras and means no re-driver id is sent.
                    if (mDriverId != 0) {
                        mInsuranceSubmitInfo.setReDriverId(mDriverId + "");
                    }
                    
                    Map<String, String> map = new HashMap<String, String>();
                    // The two checkbox coverages send the value that came from the server for that
                    // type, not a value chosen on this screen. If neither key is in
                    // originInsuranceList, the boxes add nothing.
                    for (int i = 0; i < originInsuranceList.size(); i++) {
                        if (originInsuranceList.get(i).getKey().equals("jiaoqiangxian")) {
                            if (cb_jiaoqiang.isChecked()) {
                                map.put(originInsuranceList.get(i).getKey(), originInsuranceList.get(i).getValue() + "");
                            }
                        } else if (originInsuranceList.get(i).getKey().equals("chechuanshui")) {
                            if (cb_chechuan.isChecked()) {
                                map.put(originInsuranceList.get(i).getKey(), originInsuranceList.get(i).getValue() + "");
                            }
                        }
                    }

                    // A row is sent only when it is both checked and has a non-zero value, keyed
                    // by its type key. Because the map is a HashMap, a repeated key keeps the last
                    // row's value.
                    for (int i = 0; i < mInsuranceList.size(); i++) {
                        if (mInsuranceList.get(i).getChecked() && mInsuranceList.get(i).getValue() != 0) {
                            map.put(mInsuranceList.get(i).getKey(), mInsuranceList.get(i).getValue() + "");
                        }
                    }
                    // Given the guard above, the URL is non-empty whenever the box is checked
                    // here. The null check keeps an unchecked box from sending 1.
                    if (cb_driver.isChecked() && mDriverLicenceUrl != null) {
                        mInsuranceSubmitInfo.setYuedingjiaoshi(1);
                        mInsuranceSubmitInfo.setJiashiUrl(mDriverLicenceUrl);
                    } else {// 不约定驾驶员
                        mInsuranceSubmitInfo.setYuedingjiaoshi(0);
                    }
                    if (cb_area.isChecked()) {
                        mInsuranceSubmitInfo.setYuedingdiqu(1);
                    } else {// 不约定地区
                        mInsuranceSubmitInfo.setYuedingdiqu(0);
                    }

                    // An empty map, for example everything unchecked or only zero values, stops
                    // here with a toast and sends no request.
                    if (map.size() == 0) {
                        showToastMsg("请至少选择一个险种");
                    } else {
                        mInsuranceSubmitInfo.setInsuranceinfos(map);
                        SubmitInsuranceInfoTask mSubmitInsuranceInfoTask = new SubmitInsuranceInfoTask(
                                mInsuranceSubmitInfo);
                        mSubmitInsuranceInfoTask.setBeanClass(Object.class);
                        mSubmitInsuranceInfoTask.setCallBack(new IHttpResponseHandler<Object>() {

                            @Override
                            public void onSuccess(int statusCode, Object result) {
                                // The bundle keys match the extra names this activity reads, but
                                // the driver id and licence URL are not passed on to
                                // InsuranceOfferActivity.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("car_info", mCarInfo);
                                bundle.putString("car_num", mCarNum);
                                bundle.putLong("garage_Id", mGarageId);
                                bundle.putString("driver_url", mDriverUrl);
                                bundle.putString("identity_url", mIdentityUrl);
                                // The local broadcast goes out before moving on, so receivers of
                                // "insurance_waitting_offer" in this process hear about the
                                // submission.
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("insurance_waitting_offer"));
                                ActivityUtil.next(InsuranceChoiceActivity.this, InsuranceOfferActivity.class, bundle,
                                        true);
                            }

                            @Override
                            public void onStart() {
                                showProgreessDialog("正在提交投保信息...", true);
                            }

                            @Override
                            public void onFinish() {
                                dismissProgressDialog();
                            }
                            @Override
                            public void onError(int statusCode, String error) {
                                showWarnMsg(error);
                            }
                        });
                        // Sent with doGet, the same as the types request.
                        mSubmitInsuranceInfoTask.doGet(mContext);
                    }
                } else {
                    showToastMsg("约乘约驾必须上传驾驶证照片");
                }

            }
        });
    }

    /**
     * 选择照片
     */
    protected void btnDriverPhotoOnClick() {
        LoggerUtil.d(TAG, "btnDrivePhotoOnClick");
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(R.string.txt_btn_upload_driving_license));
        // 480 by 320 matches the 3:2 aspect below, since 480 / 320 = 1.5 = 3 / 2.
        bundle.putInt("photo_crop_width", 480);// 裁剪后的宽度
        bundle.putInt("photo_crop_height", 320);// 裁剪后的高度
        bundle.putInt("photo_aspect_x", 3);// 裁剪的宽高比例
        bundle.putInt("photo_aspect_y", 2);
        ActivityUtil.next(InsuranceChoiceActivity.this, SelectPhotoActivity.class, bundle, false,
                REQUEST_CODE_SELECT_DRIVER_LISENSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the current licence URL and bar stay as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_DRIVER_LISENSE_PHOTO:// 选择驾驶证照片
                    // The picker returns a local file path under "flag_image_path", and that path
                    // is uploaded as is.
                    String driveLicence = data.getStringExtra("flag_image_path");
                    httpRequestUploadImageTask(driveLicence);
                    break;
            }
        }
    }

    private void httpRequestUploadImageTask(final String path) {
        LoggerUtil.d(TAG, "httpRequestUploadImageTask path = " + path);
        UploadImageTask uploadImageTask = new UploadImageTask(new UploadImageTask.UpLoadImageListener() {

            @Override
            public void onSuccess(String url) {
                LoggerUtil.d(TAG, "httpRequestUploadImageTask onSuccess url = " + url);
                dismissProgressDialog();
                // The uploaded URL is what next submits, while the bar shows the local file. The
                // path is final so this callback can still reach it.
                mDriverLicenceUrl = url;
                mDriverLicenceBar.setPhotoUrl(ImageLoaderUtil.getUriFromLocalFile(new File(path)));
            }

            @Override
            public void onError(String error) {
                LoggerUtil.d(TAG, "httpRequestUploadImageTask onError error = " + error);
                // On failure mDriverLicenceUrl is left unchanged, so an earlier URL, if any, still
                // counts for next.
                dismissProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestUploadImageTask onStart");
                showProgreessDialog(getString(R.string.txt_tip_http_on_waiting));
            }
        });
        uploadImageTask.httpRequestQiNiuUploadImageTask(path, mContext, false);
    }

    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle(R.string.txt_title_insurance_index);
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTitleOnClick();
            }
        });
        // The right button shows the car number, so mCarNum must already be read from the extras.
        commonActionBar.setBtnRight(mCarNum);
        mSupportActionBar.setCustomView(commonActionBar);
    }

    /**
     * Tapping the title closes this screen without submitting.
     */
    private void btnTitleOnClick() {
        LoggerUtil.d(TAG, "btnTitleOnClick");
        finish();
    }

    /**
     * 点击险种的处理
     * 
     * @param insuranceItem 险种项目
     * @param view item
     */
    private void showSelectInsuranceLimitDialog(final CurrentInsuranceType insuranceItem, final View view) {
        LoggerUtil.d(TAG, "showSelectInsuranceLimitDialog");
        final String[] limitLabels;
        View insuranceLimitPickerView = LayoutInflater.from(mContext).inflate(
                R.layout.component_select_insurance_limit_view, null, false);
        mSelectInsuranceLimitDialog = new AlertDialog.Builder(mContext).create();
        mSelectInsuranceLimitDialog.show();
        Window window = mSelectInsuranceLimitDialog.getWindow();
        window.setContentView(insuranceLimitPickerView);
        final WheelView wheelView = (WheelView) insuranceLimitPickerView.findViewById(R.id.num1);
        TextView title = (TextView) insuranceLimitPickerView.findViewById(R.id.title);
        title.setText(insuranceItem.getName());
        ScreenInfo screenInfo = new ScreenInfo((Activity) mContext);
        // The wheel text size scales with screen width; a 1080-pixel-wide screen gives 54.
        wheelView.TEXT_SIZE = screenInfo.getWidth() / 20;
        // The labels hold one entry per sub-limit plus "不投保" at index 0, or just "不投保"/"投保" for a
        // type without sub-limits. For example, 3 sub-limits give 4 labels, and wheel index 2
        // means the second sub-limit.
        limitLabels = new String[insuranceItem.getHasSub() ? (insuranceItem.getSub().size() + 1) : 2];
        limitLabels[0] = "不投保";
        if (insuranceItem.getHasSub()) {
            for (int i = 1; i < limitLabels.length; i++) {
                limitLabels[i] = insuranceItem.getSub().get(i - 1).getName();
            }
        } else {
            limitLabels[1] = "投保";
        }

        // The item's name length is passed to the wheel adapter as its maximum length.
        int maxLength = insuranceItem.getName().length();
        ArrayWheelAdapter<String> limitAdapter = new ArrayWheelAdapter<String>(limitLabels, maxLength);
        wheelView.setAdapter(limitAdapter);

        // 取消
        insuranceLimitPickerView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectInsuranceLimitDialog.dismiss();
            }
        });
        // 确定
        insuranceLimitPickerView.findViewById(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wheelView.getCurrentItem() == 0) {
                    ((TextView) view.findViewById(R.id.tv_limit)).setText("不投保");
                } else {
                    ((TextView) view.findViewById(R.id.tv_limit)).setText(limitLabels[wheelView.getCurrentItem()]);
                }
                mSelectInsuranceLimitDialog.dismiss();
            }
        });

        // 取消
        insuranceLimitPickerView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectInsuranceLimitDialog.dismiss();
            }
        });
        // 确定
        insuranceLimitPickerView.findViewById(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Index 0 unchecks the item and keeps its old value, which next ignores because
                // the item is unchecked. Any other index checks the item, shows its label in the
                // row's tv_limit and looks up the matching value.
                if (wheelView.getCurrentItem() == 0) {
                    ((TextView) view.findViewById(R.id.tv_limit)).setText("不投保");
                    insuranceItem.setChecked(false);
                } else {
                    ((TextView) view.findViewById(R.id.tv_limit)).setText(limitLabels[wheelView.getCurrentItem()]);
                    insuranceItem.setChecked(true);

                    // The chosen label is matched back to a sub-limit by name. If two sub-limits
                    // share a name, the last one's value is kept; if none matches, the value stays
                    // as it was.
                    int subCount = insuranceItem.getSub().size();
                    for (int j = 0; j < subCount; j++) {
                        CurrentInsuranceTypeSub currentInsuranceTypeSub = insuranceItem.getSub().get(j);
                        if (currentInsuranceTypeSub.getName().equals(limitLabels[wheelView.getCurrentItem()])) {
                            insuranceItem.setValue(currentInsuranceTypeSub.getValue());
                        }
                    }
                }

                mSelectInsuranceLimitDialog.dismiss();
            }
        });

        if (!mSelectInsuranceLimitDialog.isShowing()) {
            mSelectInsuranceLimitDialog.show();
        }
        // The wheel starts on the label the row already shows. An empty label selects index 1, the
        // first real limit. A label found nowhere in limitLabels leaves the wheel where the
        // adapter put it.
        String limit = ((TextView) view.findViewById(R.id.tv_limit)).getText().toString();
        if (!limit.equals("")) {
            for (int i = 0; i < limitLabels.length; i++) {
                if (limitLabels[i].equals(limit)) {
                    wheelView.setCurrentItem(i, false);
                    return;
                }
            }
        } else {
            wheelView.setCurrentItem(1, false);
        }
    }

}
