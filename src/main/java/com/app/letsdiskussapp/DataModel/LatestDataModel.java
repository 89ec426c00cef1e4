/*
 * Flat holder of one item's title, counts, author and answer fields, every one a string, with no
 * logic of its own.
 */
package com.app.letsdiskussapp.DataModel;

public class LatestDataModel {

      public String title,
              id,
              likes,
              dislikes,
              views,
              cmnts_count,
              slug,
              user_id,
              u_fname,
              acontent,
              ansuser_desig,
              acount,
              ansuser,
              created_at,
              updated_at,
              designation,
              u_lname,
              u_avatar,
              aimg;
      /**
       * These two flags start as "0" text rather than null, so they hold a value even when never
       * assigned.
       */
      public String anonymous="0";
      public String ans_anonymous="0";

   }
