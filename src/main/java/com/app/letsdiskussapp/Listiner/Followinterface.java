package com.app.letsdiskussapp.Listiner;

public interface Followinterface {
    /**
     * status is "follow" or "unfollow" for the user with userId.
     */
    public void follow(String userId, String status);
}
