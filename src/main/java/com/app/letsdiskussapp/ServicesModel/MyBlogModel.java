/*
 * Status flag, message and a list of blog records.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.MyBlogData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyBlogModel {
    public boolean status;
    public String message;
    /**
     * Gson maps the JSON key blog_data here, and because the list starts empty it stays non-null
     * when the response lacks that key.
     */
    @SerializedName("blog_data")
    @Expose
    public List<MyBlogData> blog_data=new ArrayList<>();

}
