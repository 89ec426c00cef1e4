/*
 * Wraps a single tagname string.
 */
package com.app.letsdiskussapp.DataModel;

public class TagDataModel {
public String tagname;
}
