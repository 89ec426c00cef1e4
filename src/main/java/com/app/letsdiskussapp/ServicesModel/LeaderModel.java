/*
 * Holds a status flag, a message and a list of leader records.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.LeaderDataModel;

import java.util.List;

public class LeaderModel {



    public boolean status;
    public String message;
        public List<LeaderDataModel> data;
}
