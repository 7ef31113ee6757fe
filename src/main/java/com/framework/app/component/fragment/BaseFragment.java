package com.framework.app.component.fragment;

import android.support.v4.app.Fragment;

/**
 * 碎片基类
 */
public class BaseFragment extends Fragment {

	protected final String TAG = getClass().getSimpleName();
}
