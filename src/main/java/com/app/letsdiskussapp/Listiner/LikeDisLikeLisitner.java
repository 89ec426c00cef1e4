package com.app.letsdiskussapp.Listiner;

public interface LikeDisLikeLisitner {
    /**
     * This passes the action, status and id for the item at position.
     */
    public void likedislike(String action, String status,String id,int position);
}
