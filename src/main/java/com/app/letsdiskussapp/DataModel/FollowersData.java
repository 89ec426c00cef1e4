/*
 * Flat holder of user name, count and follow fields, all strings.
 */
package com.app.letsdiskussapp.DataModel;

public class FollowersData {
    public String id,f_name,acount,bcount,qcount,username,
            tu_cmnts,avatar,followdate,follow_status,designation,this_followcount,l_name;
}
