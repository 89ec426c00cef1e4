package com.app.letsdiskussapp.Listiner;

public interface UpdateCategories {
    /**
     * This passes a category's position in the list together with whether it is now selected (1)
     * or not (0).
     */
    public void update(int position,int selected);
}
