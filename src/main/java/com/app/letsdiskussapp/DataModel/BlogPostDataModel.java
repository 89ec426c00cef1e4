/*
 * Plain holder for one blog post's fields, with its comments nested as a CommentsModel list; every
 * other value is a string.
 */
package com.app.letsdiskussapp.DataModel;

import java.util.List;

public class BlogPostDataModel {

    public String post_title,total_cmnt,post_like,post_dislike,user_id,update_date,pu_follow_status;
    public String id,slug,lang,blog_id,post_tag,category,feed,post_content,add_date,view,likes,dislikes;
    public List<CommentsModel> cmnt_arr;
}
