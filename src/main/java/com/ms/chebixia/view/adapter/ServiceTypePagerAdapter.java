package com.ms.chebixia.view.adapter;

import com.framework.app.component.adapter.CommonPagerAdapter;

/**
 * 
 * Description: 首页服务类型的翻页，每页是一个ServiceTypeGridView
 *
 */
public class ServiceTypePagerAdapter extends CommonPagerAdapter {

}
