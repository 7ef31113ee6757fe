package com.ms.chebixia.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views and the item count to a wheel. getItem may be handed a recycled convertView,
 * so implementations must check that it is non-null and of the right type before reusing it. The
 * observer methods let the wheel hear about data changes.
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file.
	 * 
	 * @param index
	 *            the item index.
	 * @param convertView
	 *            the old view to reuse ,if possible. Note:You should check that
	 *            this view is non-null and of an appropriate type before using.
	 *            If it is not possible to convert this view to display the
	 *            correct data,this method can create a new view.
	 * @param parent
	 *            the parent that this view will eventually be attached to.
	 * @return a View corresponding to the data at the specified position.
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Gets an empty item view
	 * 
	 * @param convertView
	 *            the old view to reuse
	 * @param parent
	 *            the parent
	 * @return the empty view
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter.
	 * 
	 * @param observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
