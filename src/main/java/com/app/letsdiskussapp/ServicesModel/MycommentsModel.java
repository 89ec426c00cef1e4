/*
 * Holds a status flag, a message and a list of comment records.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.MyCommentsData;

import java.util.List;

public class MycommentsModel {


    public boolean status;
    public String message;
     public List<MyCommentsData> cmnt_data;

}
