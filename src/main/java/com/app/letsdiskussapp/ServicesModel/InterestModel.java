/*
 * Holds a status flag, a message and a list of interest records.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.InterestDataModel;

import java.util.List;

public class InterestModel {

 public boolean status;
    public String message;
     public List<InterestDataModel> data;

}
