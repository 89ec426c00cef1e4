/*
 * Holds a status flag, a message and a list of PostAnswerData records.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.PostAnswerData;

import java.util.List;

public class PostAnswerModel {

     public boolean status;
    public String message;
     public List<PostAnswerData> data;
}
