/*
 * Holds four string fields for a user; no logic.
 */
package com.app.letsdiskussapp.DataModel;

public class BlogPostUserModel {
    public String username,name,desig,avatar;
}
