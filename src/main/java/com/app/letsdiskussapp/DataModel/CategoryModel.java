/*
 * Holds one category, whose text form is its viewname field.
 */
package com.app.letsdiskussapp.DataModel;

public class CategoryModel {
    public String id, name, status, icon, created_at, updated_at,img,viewname;

    @Override
    public String toString() {
        return viewname;
    }
}
