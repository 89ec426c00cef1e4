/*
 * Holds an id, a name and an image link, all as strings.
 */
package com.app.letsdiskussapp.DataModel;

public class InterestDataModel {
    public String id,name,imagelink;
}
