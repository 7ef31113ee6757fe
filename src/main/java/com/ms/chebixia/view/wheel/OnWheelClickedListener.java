package com.ms.chebixia.view.wheel;

/**
 * Called with the wheel and the index of the item that was clicked.
 */
public interface OnWheelClickedListener {

	/**
	 * Callback method to be invoked when current item clicked
	 * 
	 * @param wheel
	 *            the wheel view
	 * @param itemIndex
	 *            the index of clicked item
	 */
	void onItemClicked(AbstractWheel wheel, int itemIndex);
}
