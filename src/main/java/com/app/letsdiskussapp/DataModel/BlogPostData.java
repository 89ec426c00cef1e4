/*
 * Plain holder of blog post fields, all kept as strings, counts included.
 */
package com.app.letsdiskussapp.DataModel;

public class BlogPostData {
    public String id,blog_id,blog_title,post_title,post_content,add_date,total_cmnts,
            likes,dislikes,plike_status,pdislike_status,tags;
}
