package com.app.letsdiskussapp.Listiner;

public interface UpdateCategories {
    /**
     * This passes a category id together with a subcategory position.
     */
    public void update(int categoryid,int subcatpos);
}
