/*
 * Holds a status flag, a message and a list of PostQuestionData records.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.PostQuestionData;

import java.util.List;

public class PostQuestionModel {




    public boolean status;
    public String message;
     public List<PostQuestionData> data;
}
