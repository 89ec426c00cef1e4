package com.app.letsdiskussapp.Listiner;

public interface ClickHandle {
    /**
     * Reports a tapped row or action by its number; the implementer decides what it means.
     */
    public void positionitem(int position);
}
