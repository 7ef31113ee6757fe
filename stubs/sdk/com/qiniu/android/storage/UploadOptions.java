// Stand-in for the Qiniu upload SDK (the real one sends only to the vendor's hosts): upload options;
// the callers pass null, so it has no members.
package com.qiniu.android.storage;

public class UploadOptions {
}
