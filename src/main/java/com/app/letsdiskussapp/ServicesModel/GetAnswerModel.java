/*
 * Holds a status flag, message, one question record, one user record, a list of answer records and
 * five string values, with no logic.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.AnswerDataModel;
import com.app.letsdiskussapp.DataModel.PostQuestionUserData;
import com.app.letsdiskussapp.DataModel.QuestionDataModel;

import java.util.List;

public class GetAnswerModel {
  public boolean status;
    public String message;
    public QuestionDataModel que;
    public PostQuestionUserData quser;
  public  List<AnswerDataModel> anslist;


  public String que_like;
  public String que_dislike;
  public String qu_follow_status;
  public String anonymous;
  public String qu_avatar;
}
