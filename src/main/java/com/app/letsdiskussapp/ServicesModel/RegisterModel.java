/*
 * Carries only a status flag and a message, with no payload.
 */
package com.app.letsdiskussapp.ServicesModel;

public class RegisterModel {
 public boolean status;
    public String message;
}
