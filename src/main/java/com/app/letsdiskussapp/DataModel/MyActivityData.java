/*
 * Holds one activity entry's string fields and a list of related user records.
 */
package com.app.letsdiskussapp.DataModel;

import java.util.List;

public class MyActivityData {
    public String p,date,type,
       obj_type,
    obj_id,
    link_id,
    h4,
    msg,
    image,
    link;
    public List<LeaderDataModel> user_arr;
}
