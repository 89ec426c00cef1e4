/*
 * Holds a blog summary's fields as strings, including total_post.
 */
package com.app.letsdiskussapp.DataModel;

public class MyBlogData {
    public String id,blog_title,blog_cat,blog_img,total_post,blog_url,short_desc;
}
