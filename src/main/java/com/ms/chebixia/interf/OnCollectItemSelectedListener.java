/*
 * Callback with one method, fired when an item's delete action is chosen.
 */
package com.ms.chebixia.interf;

public interface OnCollectItemSelectedListener {
    /**
     * 删除事件
     */
    void onDeleteItemSelected();
}
