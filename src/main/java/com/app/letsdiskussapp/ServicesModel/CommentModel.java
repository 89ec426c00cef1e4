/*
 * Holds a status flag, a message and a list of comment records.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.CommentsModel;

import java.util.List;

public class CommentModel {


   public boolean status;
    public String message;
    public List<CommentsModel> data;
}
