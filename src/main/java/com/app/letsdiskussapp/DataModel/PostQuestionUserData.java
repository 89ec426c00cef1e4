/*
 * Holds one user record as flat strings, matching LoginData's fields except that it adds
 * ques_count, ans_count and blogs_count and lacks profilepic.
 */
package com.app.letsdiskussapp.DataModel;

public class PostQuestionUserData {

    /**
     * Every count and flag here is a string, so numeric or boolean use needs parsing first.
     */
    public String id,
    username,
    password,
    email,
    f_name,
    l_name,
    address,
    pincode,
    country,
    mobile,
    joined,
    deleted,
    disabled,
    avatar,
    about,
    email_token,
    gender,
    intersted_category,
    points,
    last_login,
    prvlg_group,
    ques_count,
    ans_count,
    blogs_count,
    ques_views,
    blogs_views,
    designation,
    follows,
    comment,
    first_time,
            digest_subs,
            digest_lang,
            is_blocked,
            reset_password,
            hybridauth_provider_name,
            hybridauth_provider_uid;
}
