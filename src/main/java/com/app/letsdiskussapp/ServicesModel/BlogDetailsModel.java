/*
 * Plain holder with no behaviour: a status flag and message alongside one user record, a list of
 * post records, one blog record and three string values.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.BlogPostDataModel;
import com.app.letsdiskussapp.DataModel.BlogPostUserModel;
import com.app.letsdiskussapp.DataModel.BlogsDataModel;

import java.util.List;

public class BlogDetailsModel {


   public boolean status;
    public String message;
     public BlogPostUserModel user_dtls;
     public List<BlogPostDataModel> post_data;
    public BlogsDataModel blog_data;
    public String blog_like;
    public String blog_dislike;
    public String bu_follow_status;

}
