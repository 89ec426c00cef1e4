/*
 * Carries just a status flag and a message, with no payload.
 */
package com.app.letsdiskussapp.ServicesModel;

public class GlobalModel {

    public boolean status;
    public String message;
}
