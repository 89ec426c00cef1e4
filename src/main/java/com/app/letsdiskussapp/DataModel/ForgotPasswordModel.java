/*
 * Holds a boolean status and a message text, with no logic.
 */
package com.app.letsdiskussapp.DataModel;

public class ForgotPasswordModel {
    public String message;
    public boolean status;
}
