/*
 * Holds a status flag, a message and a list of blog records.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.BlogsDataModel;

import java.util.List;

public class BlogsModel {



    public boolean status;
    public String message;
     public List<BlogsDataModel> data;

}
