/*
 * Flat holder of question fields, all strings; PostAnswerData uses it as the question half of its
 * pair, and QuestionDataModel repeats these fields without ques_like and ques_dislike.
 */
package com.app.letsdiskussapp.DataModel;

public class PostQuestionData {
    public String id,
    title,
    slug,
    content,
    short_desc,
    user_id,
    views,
    category,
    feed,
    strip,
    updated_at,
    created_at,
    ans_update_date,
    follows,
    likes,
    dislikes,
    wtn,
    wtn_order,
    lang,
    answers,
    trending,
     published,
            anonymous,
            ques_like,
            ques_dislike;

}
