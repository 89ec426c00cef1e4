/*
 * Holds four strings: full, slug, qid and title, with no logic.
 */
package com.app.letsdiskussapp.DataModel;

public class SearchDataModel {
    public String full,slug,qid,title;
}
