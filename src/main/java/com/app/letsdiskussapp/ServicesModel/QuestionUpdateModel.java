/*
 * Holds a status flag, a message and one QuestUdateData record.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.QuestUdateData;

public class QuestionUpdateModel {
    public boolean status;
    public String message;
    public QuestUdateData data;

}
