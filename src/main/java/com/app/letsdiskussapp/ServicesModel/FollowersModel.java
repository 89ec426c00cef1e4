/*
 * Status flag, message, two follower lists, five strings and a leader list.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.FollowersData;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;

import java.util.ArrayList;
import java.util.List;

public class FollowersModel {



   public boolean status;
    public String message;
     public List<FollowersData> following;
    public List<FollowersData> followers;
    public String self;
    public String qcount;
    public String tu_cmnts;
    public String acount;

    public String bcount;
    /**
     * Starts empty, not null like the other lists, so it can be looped over without a null check.
     */
    public List<LeaderDataModel> myArr=new ArrayList<>();
}
