/*
 * Holds a notification's strings and a single user record, not a list.
 */
package com.app.letsdiskussapp.DataModel;

public class NotificationData {

    public String obj_type,obj_id,message,created_at;
    public LeaderDataModel user_arr;
}
