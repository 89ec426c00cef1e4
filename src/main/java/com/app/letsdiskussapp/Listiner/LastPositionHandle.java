/*
 * Declares a single no-argument callback, positionitem(), for implementers.
 */
package com.app.letsdiskussapp.Listiner;

public interface LastPositionHandle {
    public void positionitem();
}
