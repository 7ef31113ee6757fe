package com.ms.chebixia.http.entity.service;

import java.io.Serializable;

/**
 * 一条评论。现有代码只把它作为整体传递(服务的第一条评论、评论列表)，没有读取其中的字段。
 */
public class CommentList implements Serializable {

	private static final long serialVersionUID = 3558113536306588261L;

}
