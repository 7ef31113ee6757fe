// Stand-in for the UMeng push SDK, which no registry serves: a pushed message.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

	/** 通知标题 */
	public String title;

	/** 通知内容 */
	public String text;

	/** 附加的键值对，可为 null */
	public Map<String, String> extra;
}
