package com.framework.app.component.fragment;

import android.support.v4.app.Fragment;

import com.framework.app.component.utils.ToastUtil;

/**
 * 碎片基类
 */
public class BaseFragment extends Fragment {

	protected final String TAG = getClass().getSimpleName();

	public void showToastMsg(String msg) {
		ToastUtil.showMessage(getActivity(), msg);
	}
}
