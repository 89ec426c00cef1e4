/*
 * Flat holder of item and author fields, all strings; anonymous has no default, unlike
 * LatestDataModel's.
 */
package com.app.letsdiskussapp.DataModel;

public class UnAnswerDataModel {
   public String id,user_id,
           title,
           likes,
           slug,
           dislikes,
           views,
           category,
           created_at,
           updated_at,
           u_fname,
           u_lname,
           u_avatar,
     anonymous;
}
