/*
 * Status flag, message and a list of profile records, with no logic.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.CompleteProfileData;

import java.util.List;

public class CompleteProfileModel {
    public boolean status;
    public String message;
     public List<CompleteProfileData> data;

}
