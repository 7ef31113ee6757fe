/*
 * Shows a first-launch intro as four swipeable full-screen images with a row of dot indicators
 * that follows the current page. The exit button appears only on the last page. Leaving, either by
 * tapping that button or by dragging past the last page, opens MainTabActivity with this
 * activity's intent extras and stores is_first_start as false. All views are built once in
 * initViews; the pager adapter and page listener then share the cached image list, the dot layout
 * and the button.
 */
package com.ms.chebixia.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>启动页面。</p>
 */

public class WelcomeActivity extends BaseActivity {

    private ViewPager mViewPager;
    private List<ImageView> mImageViewList;
    private LinearLayout mPointLayout;

    private Button mBtnToMain;

    /**
     * One page per entry. The array length sets both the page count and the dot count, while
     * onPageSelected treats index 3 as the last page, which matches exactly four entries.
     */
    private static final int[] IMAGE_RES_IDS = {
            R.drawable.intro_01,
            R.drawable.intro_02,
            R.drawable.intro_03,
            R.drawable.intro_04
    };

    /**
     * 是否隐藏ActionBar
     *
     * @return true -- 隐藏
     */
    @Override
    protected boolean isHideActionbar() {
        // Returning true hides the action bar so the intro images fill the screen.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate");
        setContentView(R.layout.activity_welcome);

        initViews();
    }

    private void initViews() {
        LoggerUtil.d(TAG, "initViews");
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mPointLayout = (LinearLayout) findViewById(R.id.ll_point);
        mImageViewList = new ArrayList<>();

        /*绑定Button*/
        mBtnToMain = (Button) findViewById(R.id.btn_to_main);
        // The button is only visible on the last page, so this click is one of the two ways to
        // leave the intro. It repeats the same navigation and flag write as the drag-past-end case
        // in onPageScrollStateChanged.
        mBtnToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 1.跳转到主页
                ActivityUtil.next(WelcomeActivity.this, MainTabActivity.class, getIntent().getExtras(), true);

                // 2.保存不是第一次启动App的状态
                SharedPreferencesUtil.getInstance().putBoolean("is_first_start", false);
            }
        });

        /*初始化引导页的资源*/
        for (int i = 0; i < IMAGE_RES_IDS.length; i++) {
            // FIT_XY stretches each image to the page size without keeping its aspect ratio.
            final ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(IMAGE_RES_IDS[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageViewList.add(imageView);

            // Dots are added in the same loop as the pages, so dot i in mPointLayout belongs to
            // page i. Only dot 0 starts selected because the pager opens on page 0.
            ImageView pointView = new ImageView(mContext);
            pointView.setPadding(DensityUtil.dip2px(mContext, 10.0F), DensityUtil.dip2px(mContext, 10.0F),
                    DensityUtil.dip2px(mContext, 10.0F), DensityUtil.dip2px(mContext, 10.0F));
            if (i == 0) {
                pointView.setImageResource(R.drawable.intro_dot_select);
            } else {
                pointView.setImageResource(R.drawable.intro_dot_unselect);
            }
            mPointLayout.addView(pointView);
        }


        /*填充ViewPager*/
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are cached in mImageViewList, so destroying a page only detaches its view
                // from the container. The same view is added again later.
                container.removeView(mImageViewList.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough here.
                return view == obj;
            }

            @Override
            public int getCount() {
                return mImageViewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mImageViewList.get(position));
                return mImageViewList.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }
        }); // end of setAdapter()

        /*设置页面切换监听*/
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset on each selection so that exactly one dot is marked selected.
                // This relies on dot index matching page index.
                for (int i = 0; i < mPointLayout.getChildCount(); i++) {
                    ImageView iv = (ImageView) mPointLayout.getChildAt(i);
                    if (i != position) {
                        iv.setImageResource(R.drawable.intro_dot_unselect);
                    } else {
                        iv.setImageResource(R.drawable.intro_dot_select);
                    }
                }

                if (position == 3) {
                    mBtnToMain.setVisibility(View.VISIBLE);
                } else {
                    mBtnToMain.setVisibility(View.GONE);
                }
            }

            // This flag stays false only when a drag reaches idle without settling. For example,
            // dragging from page 2 to page 3 goes DRAGGING (false), then SETTLING (true), then
            // IDLE, so the app does not navigate. Dragging further on page 3 goes DRAGGING
            // (false), then IDLE, so it navigates.
            boolean settledSinceDrag;

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE: // 空闲状态 -- 三种状态的最后状态
                        if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !settledSinceDrag) {
                            // 1.跳转到主页
                            ActivityUtil.next(WelcomeActivity.this, MainTabActivity.class, getIntent().getExtras(), true);
                            // 2.保存不是第一次启动App的状态
                            SharedPreferencesUtil.getInstance().putBoolean("is_first_start", false);
                        }
                        // Setting the flag to true after each idle stops a later idle state that
                        // has no new drag from navigating again.
                        settledSinceDrag = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING: // 拖动状态
                        settledSinceDrag = false;
                        break;
                    // Settling means the pager is animating to a page, so reaching the last page
                    // this way does not count as swiping past it.
                    case ViewPager.SCROLL_STATE_SETTLING: // 松手执行 -- 有惯性的拖动
                        settledSinceDrag = true;
                        break;
                }
            }
        });
    }

}
