/*
 * Flat holder of blog listing fields, where every value, including likes, dislikes and views, is a
 * string.
 */
package com.app.letsdiskussapp.DataModel;

public class BlogsDataModel {
    public String id,title,blog_title,content,short_desc,full_name,
            user_avatar,img_url,modify_date,blog_name,blog_url,category,user_fn,user_desig,
    update_date,add_date,blog_img,blog_category,likes,dislikes,views,user_id,desig,blog_status,lang,blog_content;
}
