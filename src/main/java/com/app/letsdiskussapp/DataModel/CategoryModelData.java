/*
 * Wraps a list of categories with a status flag and message.
 */
package com.app.letsdiskussapp.DataModel;

import java.util.List;

public class CategoryModelData {

    public List<CategoryModel> categories;
    public boolean status;
    public String message;
}
