/*
 * Holds only title, short_desc, anonymous and feed, as strings.
 */
package com.app.letsdiskussapp.DataModel;

public class QuestUdateData {
    public String title,short_desc,anonymous,feed;
}
