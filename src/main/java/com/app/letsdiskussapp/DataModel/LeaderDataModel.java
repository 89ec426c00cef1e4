/*
 * Flat holder of user stats fields, all strings; MyActivityData nests a list of it and
 * NotificationData nests one.
 */
package com.app.letsdiskussapp.DataModel;

public class LeaderDataModel {
    public String qcount,
            tu_cmnts,
            f_name,
            l_name,
            user_id,
    id,
     bcount,
     by_referal_code,
     acount,
     u_avatar,
     desig,
     today_likes,
     my_referal_code,
     loyalty_points,
     can_earn;
}
