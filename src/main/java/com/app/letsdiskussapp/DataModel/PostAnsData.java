/*
 * Flat holder of answer fields; likes and ans_like are separate string fields.
 */
package com.app.letsdiskussapp.DataModel;

public class PostAnsData {
    public String updated_at,
            content,
             a_id,
    dislikes,
    likes,
    published,
    ans_like,
    ans_dislike,id,q_id,user_id,created_at,commentcount,anonymous,answers;
}
