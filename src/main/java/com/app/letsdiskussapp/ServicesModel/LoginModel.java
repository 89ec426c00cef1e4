/*
 * Holds a status flag, message, avatar string and one login record.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.LoginData;

public class LoginModel {

  public boolean status;
    public String message;
    public String avatar;
    public LoginData data;
}
