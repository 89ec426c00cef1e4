package com.app.letsdiskussapp.Listiner;

public interface LikeDisLikeLisitner {
    /**
     * This passes the id and type of the object, the action ("like" or "dislike") and whether to
     * add it (likestatus 0) or take it back (1).
     */
    public void likedislike(String id, String type,String action,int likestatus);
}
