/*
 * Flat question holder, the same fields as PostQuestionData minus ques_like and ques_dislike.
 */
package com.app.letsdiskussapp.DataModel;

public class QuestionDataModel {

  public String id,title,content,slug,short_desc,user_id,views,wtn,strip,
  trending,category,feed,updated_at,created_at,ans_update_date,follows,likes,dislikes,wtn_order,lang,answers,published
  ,anonymous;
}
