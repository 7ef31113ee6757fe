/*
 * Posts a rating and comment as a JSON body, while the user token and target id travel in the
 * query string. The constructor packs content, pictures, score and type into the inner Comment
 * bean and turns it into a fastjson JSON object held in json. doPostWithJSON then hands that
 * object to the inherited JSON post, and getUrl adds the query part.
 */
package com.ms.chebixia.http.task.user;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;

public class CommentOrderTask extends BaseHttpTask<String>{
		private JSON json;
		private String token;
		private long targetId;
	    public CommentOrderTask(String content, String pics, int score, int type, String token, long targetId) {
	        this.token = token;
	        this.targetId = targetId;
	        Comment comment = new Comment();
	        comment.setContent(content);
	        comment.setPics(pics);
	        comment.setScore(score);
	        comment.setType(type);
	        // Serializing and re-parsing turns the bean into a generic JSON tree whose keys follow
	        // its properties: content, pics, score and type.
	        json = (JSON) JSON.parse(JSON.toJSONString(comment));
	    }
	    
	    public void doPostWithJSON(Context context) {
	        super.doPostWithJSON(context, json);
	    }

       @Override
       public String getUrl() {
    	   // With token "abc" and targetId 42 this yields URL_ORDER_COMMENT +
    	   // "?token=abc&targetId=42". A null token is appended as the text null.
    	   StringBuilder builder = new StringBuilder();
    	   builder.append(ServerUrl.URL_ORDER_COMMENT);
    	   builder.append("?token=");
    	   builder.append(token);
    	   builder.append("&targetId=");
    	   builder.append(targetId);
           return builder.toString();
       }
       //评论 对象
       class Comment{
    	   //评论内容
    	   private String content;
    	   //评论图片的url
    	   private String pics;
    	   //评分
    	   private int score ;
    	   //评论的类型
    	   private int type;
			public String getContent() {
				return content;
			}
			public void setContent(String content) {
				this.content = content;
			}
			public String getPics() {
				return pics;
			}
			public void setPics(String pics) {
				this.pics = pics;
			}
			public int getScore() {
				return score;
			}
			public void setScore(int score) {
				this.score = score;
			}
			public int getType() {
				return type;
			}
			public void setType(int type) {
				this.type = type;
			}
       }
	   @Override
	   public  String parserJson(String strJsonResp) throws JSONException {
	       return null;
	   }
}
