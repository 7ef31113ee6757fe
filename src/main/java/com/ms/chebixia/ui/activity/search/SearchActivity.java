/*
 * Shows a search screen that lists past searches until the user types, then shows live results
 * from the server. onCreate loads the saved history list from the "search_record" file before
 * initViews runs. That one list backs the history adapter and the result adapter, and the clear
 * footer empties it. The action bar listener switches between three panels: results, history and a
 * tip message. Each typed text starts a SearchDataTask, and its reply fills the expandable result
 * list with all groups expanded. The listeners set in initActionBar use views that initViews
 * assigns, so they rely on onCreate having finished.
 */
package com.ms.chebixia.ui.activity.search;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.http.entity.service.SearchData;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.task.service.SearchDataTask;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.utils.FileUtil;
import com.ms.chebixia.view.adapter.SearchHistoryAdapter;
import com.ms.chebixia.view.adapter.SearchRecordAdapter;
import com.ms.chebixia.view.component.SearchActionBarView;

import java.util.ArrayList;
import java.util.List;

/** 搜索 **/
public class SearchActivity extends BaseActivity {

    private SearchHistoryAdapter mSearchHistoryAdapter;
    private RelativeLayout mLLSearchRecord;
    private LinearLayout mLLSearchHistory;
    private LinearLayout mLLTipInfo;
    private TextView mTxtInfo;
    private ExpandableListView mRecordListView;
    private SearchRecordAdapter mSearchRecordAdapter;
    private ListView mLvSearchHistory;
    /**
     * Never null once getLocalRecord has run. The same instance goes to both adapters and is
     * cleared in place by the footer, so assigning a new list here would leave the adapters
     * holding the old one.
     */
    private List<Object> searchRecord;
    private TextView mTxtTitleView;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initActionBar();
        // Must run before initViews, which hands searchRecord to both adapters and reads its size.
        getLocalRecord();
        initViews();
    }

    private void getLocalRecord() {
        searchRecord = (List) FileUtil.readFile(mContext, "search_record");
        LoggerUtil.i(TAG, "getLocalRecord searchRecord:" + searchRecord);
        // A null read is replaced by an empty list, so the later size() and clear() calls always
        // have a list to work on.
        if (searchRecord == null) {
            searchRecord = new ArrayList<Object>();
        }

    }

    private void initViews() {
        mRecordListView = (ExpandableListView) findViewById(R.id.lv_record);
        mTxtTitleView = (TextView) findViewById(R.id.tv_service_title);
        mTxtTitleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoggerUtil.i(TAG, "mTxtTitleView onClick");
                // onScroll sets this tag when it makes the title visible, so the tag exists
                // whenever the title can be tapped. Tag 0 scrolls back to the top, and tag 1
                // scrolls to position 10, where the "商家" label takes over.
                int tag = (Integer) v.getTag();
                if (tag == 0) {
                    mRecordListView.smoothScrollToPosition(0);
                } else {
                    mRecordListView.smoothScrollToPosition(10);
                }

            }
        });

        mRecordListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LoggerUtil.i(TAG, firstVisibleItem + "  visibleItemCount:" + visibleItemCount + " totalItemCount:" + totalItemCount);
                // The title is only shown once the first row has scrolled off. For example,
                // firstVisibleItem 0 hides it, 4 shows "服务" with tag 0, and 12 shows "商家" with tag
                // 1. Positions count the list's flat rows, including group headers.
                if (firstVisibleItem > 0) {
                    mTxtTitleView.setVisibility(View.VISIBLE);
                } else {
                    mTxtTitleView.setVisibility(View.GONE);
                }
                if (firstVisibleItem > 0 && firstVisibleItem < 10) {
                    mTxtTitleView.setText("服务");
                    mTxtTitleView.setTag(0);
                } else if (firstVisibleItem >= 10) {
                    mTxtTitleView.setTag(1);
                    mTxtTitleView.setText("商家");

                }

            }
        });
        // Removes the expand arrow. Every group is then expanded by the loop below, and again
        // after each search result, so children are always visible.
        mRecordListView.setGroupIndicator(null);
        mSearchRecordAdapter = new SearchRecordAdapter(mContext, searchRecord);
        mRecordListView.setAdapter(mSearchRecordAdapter);
        for (int i = 0; i < mSearchRecordAdapter.getGroupCount(); i++) {
            mRecordListView.expandGroup(i);
        }

        mLLSearchRecord = (RelativeLayout) findViewById(R.id.ll_search_record);
        mLLSearchHistory = (LinearLayout) findViewById(R.id.ll_search_history);
        mLLTipInfo = (LinearLayout) findViewById(R.id.ll_tip_info);
        mTxtInfo = (TextView) findViewById(R.id.tv_msg);
        mLvSearchHistory = (ListView) findViewById(R.id.lv_searchRecord);
        mSearchHistoryAdapter = new SearchHistoryAdapter(mContext);
        mSearchHistoryAdapter.setList(searchRecord);
        TextView clearHistoryView = new TextView(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clearHistoryView.setLayoutParams(params);
        clearHistoryView.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
        clearHistoryView.setTextColor(mContext.getResources().getColor(R.color.txt_common_red_color));
        // Padding is 0 on the left and 10dp on the top, right and bottom, each converted to pixels
        // for the screen density.
        clearHistoryView.setPadding(DensityUtil.dip2px(mContext, 0f), DensityUtil.dip2px(mContext, 10f), DensityUtil.dip2px(mContext, 10f),
                DensityUtil.dip2px(mContext, 10f));
        clearHistoryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        clearHistoryView.setGravity(Gravity.CENTER);
        clearHistoryView.setText("清除历史记录");
        // The footer clears the history. It empties searchRecord in place (the result adapter
        // keeps adding taps to it), persists it, and switches to the empty-history message.
        clearHistoryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoggerUtil.i(TAG, "onClick clean");
                searchRecord.clear();
                mSearchHistoryAdapter.setList(searchRecord);
                FileUtil.saveFile(mContext, "search_record", searchRecord);
                mLLSearchHistory.setVisibility(View.GONE);
                mTxtInfo.setText("还没有搜索过内容");
                mTxtInfo.setVisibility(View.VISIBLE);
            }
        });
        // Older Android versions only accept addFooterView before setAdapter, so the footer is
        // added first.
        mLvSearchHistory.addFooterView(clearHistoryView);
        mLvSearchHistory.setAdapter(mSearchHistoryAdapter);
        // Only the panel that fits is turned on here. The other panels keep whatever visibility
        // the layout gives them.
        if (searchRecord.size() != 0) {
            mLLSearchHistory.setVisibility(View.VISIBLE);
        } else {
            mLLTipInfo.setVisibility(View.VISIBLE);
            mTxtInfo.setText("还没有搜索过内容");
        }

        mLvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The adapter is read from the parent, not from mSearchHistoryAdapter, so positions
                // already account for the footer. Only ServiceData and EnterpriseData items open a
                // detail screen, and any other item is ignored.
                Object obj = parent.getAdapter().getItem(position);
                if (obj instanceof ServiceData) {
                    ServiceData data = (ServiceData) obj;
                    Bundle bd = new Bundle();
                    bd.putLong("service_id", data.getId());
                    bd.putLong("enterprise_id", data.getEnterpriseId());
                    ActivityUtil.next((Activity) mContext, ServiceDetailActivity.class, bd);
                } else if (obj instanceof EnterpriseData) {
                    EnterpriseData data = (EnterpriseData) obj;
                    Bundle bd = new Bundle();
                    bd.putLong("enterprise_id", data.getId());
                    ActivityUtil.next((Activity) mContext, ShopDetailActivity.class, bd);
                }
            }
        });
    }

    private void initActionBar() {
        SearchActionBarView actionBar = new SearchActionBarView(mContext);
        actionBar.setOnSearchEditChangeListener(new SearchActionBarView.OnSearchEditChangeListener() {
            @Override
            public void onTextisEmpety() {
                LoggerUtil.i(TAG, "onTextisEmpety ");

                // Cleared text brings back either the tip message, when there is no history, or a
                // refreshed history list, and hides the results either way.
                if (searchRecord == null || searchRecord.size() == 0) {
                    mLLSearchRecord.setVisibility(View.GONE);
                    mLLSearchHistory.setVisibility(View.GONE);
                    mLLTipInfo.setVisibility(View.VISIBLE);
                    mTxtInfo.setText("还没有搜索过内容");
                } else {
                    mSearchHistoryAdapter.setList(searchRecord);
                    mLLSearchRecord.setVisibility(View.GONE);
                    mLLSearchHistory.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onTextChange(String text) {
                LoggerUtil.i(TAG, "onTextChange text:" + text);
                // Each text change sends its own GET request for the current text. The reply is
                // parsed into SearchData.
                SearchDataTask task = new SearchDataTask(text);
                task.setBeanClass(SearchData.class);
                task.setCallBack(new IHttpResponseHandler<SearchData>() {

                    @Override
                    public void onSuccess(int statusCode, SearchData result) {
                        // Both lists empty, such as elist 0 and plist 0, shows the no-result tip.
                        // If either list has entries, the results panel is shown, and groups are
                        // re-expanded because the adapter now holds new data.
                        if (result.getElist().size() == 0 && result.getPlist().size() == 0) {
                            mTxtInfo.setText(getString(R.string.txt_search_no_result));
                            mLLSearchRecord.setVisibility(View.GONE);
                            mLLSearchHistory.setVisibility(View.GONE);
                            mLLTipInfo.setVisibility(View.VISIBLE);
                        } else {
                            mLLSearchRecord.setVisibility(View.VISIBLE);
                            mSearchRecordAdapter.setSearchData(result);
                            for (int i = 0; i < mSearchRecordAdapter.getGroupCount(); i++) {
                                mRecordListView.expandGroup(i);
                            }
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(int statusCode, String error) {

                    }
                });
                task.doGet(mContext);
            }
        });
        mSupportActionBar.setCustomView(actionBar);

    }

}
