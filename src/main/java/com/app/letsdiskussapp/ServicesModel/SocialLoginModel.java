/*
 * Holds a status flag, a message and one login record.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.LoginData;

public class SocialLoginModel {

  public boolean status;
    public String message;
    public LoginData data;
}
