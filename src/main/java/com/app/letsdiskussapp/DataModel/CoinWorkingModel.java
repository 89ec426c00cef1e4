/*
 * Holds a title and an ordered step list that starts empty, not null.
 */
package com.app.letsdiskussapp.DataModel;

import java.util.ArrayList;
import java.util.List;

public class CoinWorkingModel {

    public List<String> step = new ArrayList<>();
    public  String title;


}
