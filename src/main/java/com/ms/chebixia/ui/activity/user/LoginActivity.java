/*
 * Logs a user in with a phone number and an SMS code. The phone field reformats itself into groups
 * of 3, 4 and 4 digits, and both text watchers enable the login button only when the formatted
 * phone has 13 characters and the code has 6. Sending a code locks the phone field and runs a
 * 60-second countdown on the send button. A successful login stores the user and broadcasts
 * "user_login_success"; a user with no default car is sent to AddCarActivity first, and
 * onActivityResult closes this screen once that returns OK.
 */
package com.ms.chebixia.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ComUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.user.UserInfo;
import com.ms.chebixia.http.task.user.GetSendCodeTask;
import com.ms.chebixia.http.task.user.LoginTask;
import com.ms.chebixia.ui.activity.car.AddCarActivity;
import com.ms.chebixia.view.widget.CommonActionBar;

//登录界面
public class LoginActivity extends BaseActivity{

	/**
	 * Request code used to start AddCarActivity; onActivityResult matches on it.
	 */
	public static final int REQUEST_CODE_ADD_CAR_MODE = 102;	
	private EditText mEdtPhone;
	private EditText mEdtCode;
	private EditText mEdtChangeCode;
	private Button mBtnSendCode;
	private Button mBtnLogin;
	private TextView mTvService;
	
	/**
	 * Length of the SMS code that the login button waits for.
	 */
	private static final int VERI_CODR_SIZE = 6;
	/**
	 * The 11 digits plus the two spaces that the phone watcher inserts.
	 */
	private static final int PHONE_NUMBER_SIZE = 13;
	private static final int VERI_CODR_TIME_TOTAL = 60000;//倒计时总时间
	private static final int VERI_CODR_TIME_INTERVAL = 1000;//倒计时间隔时间
	/**
	 * Keeps the login result so onActivityResult can store it again after the add-car screen
	 * returns.
	 */
	private UserInfo mUserInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LoggerUtil.d(TAG, "onCreate");
		
		setContentView(R.layout.activity_login);
		initActionBar();
		initViews();
	}
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	
	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		//设置标题
		commonActionBar.setActionBarTitle(getString(R.string.txt_title_login));
		//设置标题监听
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnBackOnClick();
			}
		});
		commonActionBar.setBtnRight(getString(R.string.txt_serviceitem));

		// Opens WebActivity with a title and ServerUrl.URL_PRIVACY in its bundle.
		commonActionBar.setBtnRightOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("title", getString(R.string.txt_title_service_tip));
				bundle.putString("url", ServerUrl.URL_PRIVACY);
				ActivityUtil.next(LoginActivity.this, WebActivity.class,bundle);
				overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_keep);
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}
	
	protected void initViews() {
		LoggerUtil.d(TAG, "initViews");
		mEdtPhone = (EditText) findViewById(R.id.et_phone);
		mEdtPhone.addTextChangedListener(new TextWatcher() {
		    // setText inside onTextChanged fires this watcher again. isRun makes that nested call
		    // only reset the flag, so formatting runs once per user edit instead of recursing.
		    private boolean isRun = false;
			private String inputStr = "";
		    // 在文本框内容发生变化之前调用的方法，s为文本框内容，start为索引位置,count为被修改文本的长度,after为新文本长度
			@Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
            }
            // 在文本框内容发生变化的时候调用的方法，s为文本框内容，start为索引位置,before为被替换的旧文本长度,count为新文本长度
			@Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
                if(!isRun){
                    isRun = true;
                    inputStr = "";
                    // Strips existing spaces, then emits 3 digits and a space, then groups of 4
                    // with a space while more than 4 digits remain, then the rest. Example:
                    // "13812345678" yields "138 " (index 3), then "1234 " because 3+4 < 11 (index
                    // 7). Since 7+4 is not below 11, "5678" is appended, giving "138 1234 5678",
                    // 13 characters. Exactly 3 digits stay "138" with no trailing space.
                    String newStr = s.toString().replace(" ", "");
                    int index = 0;
                    if(3 < newStr.length()){
                        inputStr += newStr.substring(index, 3) + " ";
                        index+=3;
                    }
                    
                    while(index+4 < newStr.length()){
                        inputStr += newStr.substring(index, index+4) + " ";
                        index+=4;
                    }
                    inputStr += newStr.substring(index, newStr.length());
                    mEdtPhone.setText(inputStr);
                    // Replacing the text would move the cursor, so it is put back at the end.
                    mEdtPhone.setSelection(mEdtPhone.getText().length());
                    
                    // Send is enabled only for a full 13-character number, and login also needs a
                    // 6-character code.
                    if(PHONE_NUMBER_SIZE == mEdtPhone.getText().length()){
                    	mBtnSendCode.setEnabled(true);
                    	if(mEdtCode.getText().toString().length() == VERI_CODR_SIZE){
                    		mBtnLogin.setEnabled(true);
                    	}else{
                    		mBtnLogin.setEnabled(false);
                    	}
                    }else{
                    	mBtnLogin.setEnabled(false);
                    	mBtnSendCode.setEnabled(false);
                    }
                }else{
                    isRun = false;
                }
            }
            // 在文本框内容之后改变时调用的方法，s为文本框内容
			@Override
            public void afterTextChanged(Editable s) { 
            	
            }
        });
		mEdtCode = (EditText) findViewById(R.id.et_code);
		mEdtCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors the phone watcher's rule from the code side, so whichever field changes
				// last decides the state of the login button.
				if (TextUtils.isEmpty(s) || VERI_CODR_SIZE != s.length() || mEdtPhone.getText().toString().length() != PHONE_NUMBER_SIZE) {
					mBtnLogin.setEnabled(false);
				} else
					mBtnLogin.setEnabled(true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mEdtChangeCode = (EditText) findViewById(R.id.et_change_code);
		mBtnSendCode = (Button) findViewById(R.id.register_getverificationcode_bt);
		mBtnSendCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnSendCodeOnClick();
			}
		});
		mBtnLogin = (Button) findViewById(R.id.register_register_bt);
		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnLoginOnClick();
			}
		});
		mTvService = (TextView) findViewById(R.id.register_serviceitem_tv);
		mTvService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		mTvService.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		//延时300ms弹出输入键盘
		mEdtPhone.postDelayed(new Runnable() {
             @Override
             public void run() {
            	 InputMethodManager inputManager =(InputMethodManager)mEdtPhone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
            	 inputManager.showSoftInput(mEdtPhone,0);
             }          
         }, 300);
	}
	
	/**
	 * 返回
	 */
	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		finish();
	}
	
	/**
	 * 发送验证号
	 */
	private void btnSendCodeOnClick() {
		LoggerUtil.d(TAG, "btnSendCodeOnClick");
		String mobileNum = mEdtPhone.getText().toString();
		//手机号码的检查
		if((PHONE_NUMBER_SIZE != mobileNum.length()) || !ComUtil.isMobileNumber(mobileNum.replace(" ", ""))){
			showToastMsg(getString(R.string.txt_hint_phone_format_error));
			return;
		}
		
		// Moves focus to the code field so the user can type the SMS code next.
		mEdtCode.requestFocus();
		
		httpRequestSendCodeTask(mobileNum.replace(" ", ""));
	}
	
	/**
	 * 登录
	 */
	private void btnLoginOnClick() {
		LoggerUtil.d(TAG, "btnLoginOnClick");
		String mobileNum = mEdtPhone.getText().toString();
		
		String code = mEdtCode.getText().toString();
		// Spaces are removed from the phone number. The exchange code is sent as typed, possibly
		// empty, together with the city from TApplication.
		httpRequestLoginTask(mobileNum.replace(" ", ""), code, mEdtChangeCode.getText().toString(), 
				TApplication.getInstance().getCity());
	}
	
	/**
	 * 发送验证号请求
	 */
	private void httpRequestSendCodeTask(String mobileNum){
		LoggerUtil.d(TAG, "httpRequestSendCodeTask mobileNum = " + mobileNum);
		GetSendCodeTask getSendCodetask = new GetSendCodeTask(mobileNum);
		getSendCodetask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, String result) {
				LoggerUtil.d(TAG, "onSuccess  result:" + result);
				showToastMsg(getString(R.string.txt_hint_veri_code_send_to_phone_success));			
				// The phone field stays locked until TimeCount.onFinish, so no code can be
				// requested for a different number during the countdown. An error response leaves
				// the field editable and starts no countdown.
				mEdtPhone.setEnabled(false);
				// 60000 ms in total with 1000 ms ticks gives about one tick per second for a
				// minute.
				TimeCount timeCount = new TimeCount(VERI_CODR_TIME_TOTAL, VERI_CODR_TIME_INTERVAL); //构造CountDownTimer对象
				timeCount.start();//开始计时
			}

			@Override
			public void onStart() {
				showProgreessDialog(getString(R.string.txt_hint_get_veri_code));	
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
		getSendCodetask.doGet(this);	
	}
	
	/**
	 * 登录请求
	 */
	private void httpRequestLoginTask(String mobileNum, String code,String exchangeCode,String city){
		LoginTask logintask = new LoginTask(mobileNum,code,exchangeCode,city);
		logintask.setBeanClass(UserInfo.class);
		logintask.setCallBack(new IHttpResponseHandler<UserInfo>() {

			@Override
			public void onSuccess(int statusCode, UserInfo result) {
				mUserInfo = result;
				LoggerUtil.d(TAG, "onSuccess  result:" + result);
				//0.未添加，需要添加
				if(0 == result.getDefaultCar()){
					Bundle bd = new Bundle();
					bd.putBoolean("can_not_exit", true);
					ActivityUtil.next((Activity)mContext, AddCarActivity.class,bd,false,REQUEST_CODE_ADD_CAR_MODE);
				}else{
					httpRequestGetMyCarsTask();
				}
				// The user is stored and the broadcast sent in both branches, before the screen
				// may close.
				TApplication.getInstance().setUserInfo(result);
				BroadCastUtil.sendBroadCast(mContext, "user_login_success");
				// With add-car open, the screen stays for onActivityResult, which closes it.
				if(0 != result.getDefaultCar()){
					finish();//关闭界面
				}
			}

			@Override
			public void onStart() {
				showProgreessDialog(getString(R.string.txt_hint_on_login));	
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
		logintask.doGet(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with the add-car request code stores mUserInfo again, repeats the
		// broadcast and closes the screen. Any other result leaves this screen open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_ADD_CAR_MODE:
				TApplication.getInstance().setUserInfo(mUserInfo);
				BroadCastUtil.sendBroadCast(mContext, "user_login_success");
				httpRequestGetMyCarsTask();
				finish();//关闭界面
				break;
			}
		}
	}
	
	
	
	private void httpRequestGetMyCarsTask(){
		LoggerUtil.i(TAG, "httpRequestGetMyCarsTask");
	}
	
	/**
	 * Drives the countdown on the send button. onTick shows the whole seconds remaining, and
	 * onFinish restores the label and re-enables both the button and the phone field.
	 */
	private class TimeCount extends CountDownTimer {
      public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
      }

      @Override
      public void onFinish() {//计时完毕时触发
      	mBtnSendCode.setText(R.string.txt_get_veri_code);
      	mBtnSendCode.setEnabled(true);
      	mEdtPhone.setEnabled(true);
      }

      @Override
      public void onTick(long millisUntilFinished){//计时过程显示
    	  mBtnSendCode.setEnabled(false);
    	  // Integer division truncates, so 59400 ms left shows as 59.
    	  mBtnSendCode.setText(getString(R.string.txt_get_veri_code_format,millisUntilFinished/1000));
      }
    }
}
