/*
 * Holds a status flag, a message and a list of activity records.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.MyActivityData;

import java.util.List;

public class MyActivityModel {
    public boolean status;
    public String message;
    public List<MyActivityData> data;
}
