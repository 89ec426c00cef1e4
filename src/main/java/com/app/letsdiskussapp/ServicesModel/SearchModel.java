/*
 * Holds a status flag, a message and a list of search records.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.SearchDataModel;

import java.util.List;

public class SearchModel {


    public boolean status;
    public String message;
     public List<SearchDataModel> data;

}
