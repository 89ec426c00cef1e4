/*
 * Holds a status flag, a message and a list of notification records.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.NotificationData;

import java.util.List;

public class NotificationModel {

              public boolean status;
    public String message;
    public List<NotificationData> data;
}
