/*
 * Holds a status flag, a message, a list of category records and a list of LatestDataModel
 * records, with no logic.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.CategoryModel;
import com.app.letsdiskussapp.DataModel.LatestDataModel;

import java.util.List;

public class HomeModel {

 public boolean status;
    public String message;
    public List<CategoryModel> categories;
    public List<LatestDataModel> data;

}
