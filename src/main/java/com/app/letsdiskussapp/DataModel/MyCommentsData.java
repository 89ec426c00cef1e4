/*
 * Holds one comment's fields as strings, with question, post and blog ids.
 */
package com.app.letsdiskussapp.DataModel;

public class MyCommentsData {

    public String id,ques_id,title,content,add_date,status,modify_date,lang,user_id,post_id,blog_id,cmnt_id,upvote,downvote;
}
