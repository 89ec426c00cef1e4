/*
 * Holds view counts, a total and a message, all as strings.
 */
package com.app.letsdiskussapp.DataModel;

public class CompleteProfileData {

    public String blog_views,question_views,message,total;
}
