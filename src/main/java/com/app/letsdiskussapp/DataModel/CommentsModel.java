/*
 * Holds one comment with replies nested as more comments; cmnt_like, cmnt_dislike and reply_count
 * start as "0" text.
 */
package com.app.letsdiskussapp.DataModel;

import java.util.List;

public class CommentsModel {
    public String id, content,user_id, add_date,f_name,l_name,avatar,uid,upvote,downvote,filename;
    public String cmnt_like = "0",cmnt_dislike = "0", reply_count = "0";
    public List<CommentsModel> replies;
}
