/*
 * Holds a status flag, a message and a list of blog post records.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.BlogPostData;

import java.util.List;

public class MyBlogPostModel {
    public boolean status;
    public String message;
      public List<BlogPostData> post_data;
}
