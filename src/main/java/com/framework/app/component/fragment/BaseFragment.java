/*
 * Fragment base class whose root view visibility follows the user-visible hint. setUserVisibleHint
 * switches an existing view between VISIBLE and GONE. onViewCreated applies a hint that arrived
 * before the view existed.
 */
package com.framework.app.component.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.framework.app.component.utils.ToastUtil;

/**
 * 碎片基类。由 FragmentPagerAdapter 放进同一个容器时，只显示当前的一页（setPrimaryItem 给出的那页）
 */
public class BaseFragment extends Fragment {

	protected final String TAG = getClass().getSimpleName();

	/**
	 * The toast uses getActivity() as its context, so the fragment must be attached when this is
	 * called.
	 */
	public void showToastMsg(String msg) {
		ToastUtil.showMessage(getActivity(), msg);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before onCreateView has run. getView() is then null, and
		// onViewCreated applies the stored hint later.
		if (getView() != null) {
			getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setVisibility(getUserVisibleHint() ? View.VISIBLE : View.GONE);
	}
}
