/*
 * A no-argument callback for a tap on an ask button.
 */
package com.app.letsdiskussapp.Listiner;

public interface Askbtnclick {
    public void askbtnclick();
}
