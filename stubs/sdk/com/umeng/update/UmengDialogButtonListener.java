// Stand-in for the UMeng update SDK, which no registry serves: the click callback of the update dialog.
package com.umeng.update;

public interface UmengDialogButtonListener {

	void onClick(int status);
}
