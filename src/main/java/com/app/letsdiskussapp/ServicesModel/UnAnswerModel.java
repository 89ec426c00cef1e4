/*
 * Holds a status flag, a message and a list of UnAnswerDataModel records.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.UnAnswerDataModel;

import java.util.List;

public class UnAnswerModel {
     public boolean status;
    public String message;
    public List<UnAnswerDataModel> data;
}
