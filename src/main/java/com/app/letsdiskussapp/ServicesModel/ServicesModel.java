/*
 * Holds a status flag, a message and an id string.
 */
package com.app.letsdiskussapp.ServicesModel;

public class ServicesModel {
    public boolean status;
    public String message;
    public String id;
}
