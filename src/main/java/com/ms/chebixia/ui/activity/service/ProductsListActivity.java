/*
 * Lists service products of the type given in the intent and flips between a list fragment and a
 * map fragment with a two-half 3D turn of the fragment container. onCreate reads the extras,
 * builds the action bar, sets the title, adds only the list fragment and then asks the application
 * to request location data. The right action-bar button toggles isMap. Going to the map copies the
 * list fragment's data into the map fragment and shows the navigation button; going back hides
 * that button. applyRotation turns the container from 0 to ±90 degrees, then DisplayNextView posts
 * SwapViews, which swaps the fragments while the container is edge-on and turns it from ∓90 back
 * to 0.
 */
package com.ms.chebixia.ui.activity.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.framework.app.component.activity.BaseFragmentActivity;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.ui.fragment.ProductsListFragment;
import com.ms.chebixia.ui.fragment.ShopMapFragment;
import com.ms.chebixia.utils.Util_Rotate3DAnimation;
import com.ms.chebixia.view.widget.MapListActionBar;

/** 服务商品列表 */
public class ProductsListActivity extends BaseFragmentActivity{

	/** 服务类型 */
	public static final String PRODUCTS_TYPE_KEY = "products_type_key";
	
	/** 服务类型名. */
	public static final String FLAG_SERVICE_NAME = "service_name";
	
	/** 商品列表标题 */
	public static final String TITLE_PRODUCTS_LIST_KEY = "title_products_list_key";
	
	// =========================数据======================
	/** 类型 */
	private int mType;
	
	/** 列表标题 */
	private String mServiceName;
	
	/**
	 * False while the list shows and true while the map shows; the right button flips it right
	 * after starting the turn.
	 */
	private boolean isMap = false;
	
	/** 标题栏 */
	private MapListActionBar mMapListActionBar;
	
	/**
	 * Holds both fragments and is the view that gets rotated; its size gives the pivot.
	 */
	private FrameLayout mFramelayout;
	private ProductsListFragment mProductsListFragment;
	
	private ShopMapFragment mMapFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products_list);

		getExtras();
		initActionBar();
		// initViews sets the title on mMapListActionBar, so initActionBar must run first. The
		// app-name title set there is then replaced by the service name.
		initViews();
		initData();
		TApplication.getInstance().requestLocationData();
	}
	
	private void initActionBar() {
		mMapListActionBar = new MapListActionBar(mContext);
		mMapListActionBar.setActionBarTitle(R.string.app_name);
		mMapListActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnBackOnClick();
			}
		});
		mMapListActionBar.setBtnRight(R.drawable.icon_map);
		mMapListActionBar.setBtnRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// List to map: the right icon becomes the list icon, and the turn runs from 0 to
				// 90 and then from -90 to 0.
				if(!isMap){
					mMapListActionBar.setBtnRight(R.drawable.icon_list);
					mMapListActionBar.setBtnNavVisibility(View.VISIBLE);
					// The map fragment gets the list's current data before the turn, so both
					// fragments show the same items.
					mMapFragment.setData(mProductsListFragment.getData());
					applyRotation(true,mProductsListFragment,mMapFragment,0,90);
					isMap = true;
				}else{
					mMapListActionBar.setBtnRight(R.drawable.icon_map);
					mMapListActionBar.setBtnNavVisibility(View.GONE);
					applyRotation(false,mMapFragment,mProductsListFragment,0,-90);
					isMap = false;
				}
			}
		});
		// Navigation is hidden at first because the list shows first; only the map branch makes it
		// visible.
		mMapListActionBar.setBtnNavVisibility(View.GONE);
		mMapListActionBar.setBtnNavOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reachable only in map mode, since the button is visible only then.
				mMapFragment.startNavigation();
			}
		});
		
		mSupportActionBar.setCustomView(mMapListActionBar);
	}
	
	
	/**
	 * 
	 * 获取参数
	 * 
	 */
	private void getExtras() {
		// A missing extra gives type 0, which is passed to both fragments in initData.
		mType = this.getIntent().getIntExtra(PRODUCTS_TYPE_KEY, 0);
		
		mServiceName = this.getIntent().getStringExtra(FLAG_SERVICE_NAME);
	}
	
	private void initData() {
		LoggerUtil.i(getClass().getSimpleName(), "mType:"+mType);
		
		mProductsListFragment = new ProductsListFragment();
		mProductsListFragment.setType(mType);
		
		mMapFragment = new ShopMapFragment();
		mMapFragment.setType(mType);
		
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Only the list fragment is added here. SwapViews adds the map fragment the first time it
		// is the target of a swap.
		transaction.add(R.id.fragment_content, mProductsListFragment ,mProductsListFragment.getClass().getSimpleName());
		transaction.commit();
		
	}
	
	private void btnBackOnClick(){
		
		this.finish();
		
	}
	
	protected void initViews() {
		mFramelayout = (FrameLayout) this.findViewById(R.id.fragment_content);
		mMapListActionBar.setActionBarTitle(mServiceName);
	}

	/**
	 * forward picks the start angle of the second half: true gives -90, false gives 90. The pivot is
	 * the container centre, for example 360,640 for a 720x1280 frame.
	 */
	public void applyRotation(boolean forward,Fragment from,Fragment to,float start, float end) {
		// Find the center of the container
		final float centerX = mFramelayout.getWidth() / 2.0f;
		final float centerY = mFramelayout.getHeight() / 2.0f;
		
		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Util_Rotate3DAnimation rotation = new Util_Rotate3DAnimation(start, end,
				centerX, centerY, 310.0f, true);
		// Each half lasts 200 ms, so a full flip takes about 400 ms.
		rotation.setDuration(200);
		// fillAfter keeps the container edge-on at ±90 degrees until the second half starts, so
		// the swap is not seen.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// The listener starts the second half and is given the direction and the from and to
		// fragments.
		rotation.setAnimationListener(new DisplayNextView(forward,from,to));
		
		mFramelayout.startAnimation(rotation);
	}

	/**
	 * Posts SwapViews to the container instead of running it inside the callback, so the swap runs
	 * on a later main-thread pass after the first half has ended.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final boolean mForward;
		private final Fragment mFrom;
		private final Fragment mTo;

		private DisplayNextView(boolean forward,Fragment from,Fragment to) {
			this.mForward = forward;
			this.mFrom = from;
			this.mTo = to;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			mFramelayout.post(new SwapViews(mForward,mFrom,mTo));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class SwapViews implements Runnable {
		private final boolean mForward;
		private final Fragment mFrom;
		private final Fragment mTo;

		public SwapViews(boolean forward,Fragment from,Fragment to) {
			this.mForward = forward;
			this.mFrom = from;
			this.mTo = to;
		}

		@Override
		public void run() {
			// The centre is read again at swap time, so the second half pivots on the container's
			// current size.
			final float centerX = mFramelayout.getWidth() / 2.0f;
			final float centerY = mFramelayout.getHeight() / 2.0f;
			Util_Rotate3DAnimation rotation;

			FragmentTransaction hideListTransaction = getSupportFragmentManager().beginTransaction();
			// The list fragment is hidden on every swap in both directions. When the list is the
			// target, the show in the next transaction is committed afterwards, so the list ends
			// up visible.
			hideListTransaction.hide(mProductsListFragment);
			hideListTransaction.commit();
			
			FragmentTransaction swapTransaction = getSupportFragmentManager().beginTransaction();
			// The first swap to the map adds the map fragment; later swaps only show it. The from
			// fragment is always hidden.
			if(!mTo.isAdded()){
				swapTransaction.hide(mFrom).add(R.id.fragment_content, mTo ,mTo.getClass().getSimpleName()).commit();
			}else{
				swapTransaction.hide(mFrom).show(mTo).commit();
			}
			// The second half starts on the side opposite to where the first half ended. For
			// example, a forward turn goes from 0 to 90 and then from -90 to 0.
			if (mForward) {
				// Post rotation to show the other list
				rotation = new Util_Rotate3DAnimation(-90, 0, centerX, centerY, 310.0f,
						false);
			} else {
				// Post rotation to show the other list
				rotation = new Util_Rotate3DAnimation(90, 0, centerX, centerY, 310.0f,
						false);
			}

			rotation.setDuration(200);
			rotation.setFillAfter(true);
			// Decelerate eases the second half out, after the first half eased in with Accelerate.
			rotation.setInterpolator(new DecelerateInterpolator());

			mFramelayout.startAnimation(rotation);
		}
	}
	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	
	
}
