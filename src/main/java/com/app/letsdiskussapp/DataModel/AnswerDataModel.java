/*
 * Holds one answer record as public string fields, with its comments nested as a CommentsModel
 * list, and contains no logic.
 */
package com.app.letsdiskussapp.DataModel;

import java.util.List;

public class AnswerDataModel {
    public String aid, acon, qcount, bcount, acount, tu_cmnts,
            f_name, l_name, avatar, add_date, desig, total_cmnts,
            ans_like, ans_dislike, au_follow_status,a_uid,anonymous,likes,dislikes;
    public List<CommentsModel> cmnt_list;
}
