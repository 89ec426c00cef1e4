/*
 * The backend stand-in's endpoints that several screens share: reactions, follows, comments,
 * uploads, a user's profile and the question page (see Backend).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

class Common {

    static void register(Backend backend) {
        Store store = backend.store;

        // Sets the user's like or dislike of a question, answer, comment, blog or post.
        backend.on("like_anything", request -> {
            String problem = reactionProblem(store, request);
            if (problem != null) {
                return Backend.fail(problem);
            }
            store.react(request.get("user_id"), request.get("obj_type"), request.get("obj_id"), request.get("action"));
            return Backend.ok("like".equals(request.get("action")) ? "Liked" : "Disliked");
        });

        // Takes back the user's like or dislike, whichever "action" names.
        backend.on("remove_anything", request -> {
            String problem = reactionProblem(store, request);
            if (problem != null) {
                return Backend.fail(problem);
            }
            store.unreact(request.get("user_id"), request.get("obj_type"), request.get("obj_id"), request.get("action"));
            return Backend.ok("Removed");
        });

        backend.on("Follow_User", request -> {
            String follower = request.get("current_user_id"), followee = request.get("obj_id");
            if (store.user(follower) == null || store.user(followee) == null) {
                return Backend.fail("User not found");
            }
            if (follower.equals(followee)) {
                return Backend.fail("You cannot follow yourself");
            }
            if (!store.follows(follower, followee)) {
                Store.Follow follow = new Store.Follow();
                follow.follower = follower;
                follow.followee = followee;
                follow.date = Store.now();
                store.follows.add(follow);
            }
            return Backend.ok("Followed");
        });

        backend.on("Unfollow_User", request -> {
            store.follows.removeIf(f -> f.follower.equals(request.get("current_user_id")) && f.followee.equals(request.get("obj_id")));
            return Backend.ok("Unfollowed");
        });

        // A comment on an answer (type "2") or on a blog post (type "1"); a visitor's is the guest's.
        backend.on("add_cmnt", request -> {
            String target = "2".equals(request.get("type")) ? "answer" : "1".equals(request.get("type")) ? "post" : null;
            if (target == null || (target.equals("answer") ? !store.answers.containsKey(request.get("aid")) : !store.posts.containsKey(request.get("aid")))) {
                return Backend.fail("Nothing to comment on");
            }
            return comment(store, request, target, request.get("aid"));
        });

        backend.on("add_reply", request -> {
            if (!store.comments.containsKey(request.get("cmnt_id"))) {
                return Backend.fail("Comment not found");
            }
            return comment(store, request, "comment", request.get("cmnt_id"));
        });

        // Deletes a comment or a reply with its replies and their reactions.
        backend.on("delete_comment", request -> {
            if (!store.comments.containsKey(request.get("cid"))) {
                return Backend.fail("Comment not found");
            }
            deleteComment(store, request.get("cid"));
            return Backend.ok("Comment deleted");
        });

        backend.on("AddImgInAns", request -> upload(store, request, "ans_img_url"));
        backend.on("AddVidInAns", request -> upload(store, request, "video_url"));

        // A blog's cover image; the answer is its file name under the blogs folder.
        backend.on("AddBlogImg", request -> {
            if (request.files.isEmpty()) {
                return Backend.fail("No file");
            }
            Map<String, Object> answer = Backend.ok("Image uploaded");
            answer.put("b_img_url", store.saveFile("blogs", request.files.get(0)));
            return answer;
        });

        // A user's dashboard: counts, coins, followers and following.
        backend.on("userinfo", request -> {
            Store.User user = store.user(request.get("user_id"));
            if (user == null) {
                return Backend.fail("User not found");
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("followers", store.followList(user.id, user.id, true));
            answer.put("following", store.followList(user.id, user.id, false));
            answer.put("qcount", Store.str(store.questionCount(user.id)));
            answer.put("acount", Store.str(store.answerCount(user.id)));
            answer.put("bcount", Store.str(store.blogCount(user.id)));
            answer.put("tu_cmnts", Store.str(store.commentCount(user.id)));
            List<Object> me = new ArrayList<>();
            me.add(store.leader(user));
            answer.put("myArr", me);
            answer.put("self", "0");
            return answer;
        });

        // The question page: the question, its author and all its answers with their comments,
        // flags for the viewer; page 1 counts a view.
        backend.on("anspage", request -> {
            Store.Question question = store.questions.get(request.get("qid"));
            if (question == null) {
                return Backend.fail("Question not found");
            }
            String viewer = request.get("user_id");
            if (request.get("page").isEmpty() || request.get("page").equals("1")) {
                question.views++;
            }
            Store.User author = store.users.get(question.user_id);
            List<Object> answers = new ArrayList<>();
            if (request.get("page").isEmpty() || request.get("page").equals("1")) {
                for (Store.Answer answer : store.answersOf(question.id)) {
                    answers.add(answerView(store, answer, viewer));
                }
            }
            Map<String, Object> que = new LinkedHashMap<>();
            que.put("id", question.id);
            que.put("title", question.title);
            que.put("slug", question.slug);
            que.put("short_desc", question.short_desc);
            que.put("user_id", question.user_id);
            que.put("feed", question.tags);
            que.put("lang", question.lang);
            que.put("anonymous", question.anonymous);
            que.put("category", store.categoryName(question.category, question.lang));
            que.put("likes", Store.str(store.reactionCount("question", question.id, "like")));
            que.put("dislikes", Store.str(store.reactionCount("question", question.id, "dislike")));
            que.put("views", Store.str(question.views));
            que.put("answers", Store.str(store.answersOf(question.id).size()));
            que.put("created_at", question.created_at);
            que.put("updated_at", question.updated_at);
            Map<String, Object> quser = new LinkedHashMap<>();
            quser.put("id", question.user_id);
            quser.put("f_name", author == null ? "" : author.f_name);
            quser.put("l_name", author == null ? "" : author.l_name);
            quser.put("designation", author == null ? "" : author.designation);
            quser.put("avatar", author == null ? null : author.avatar);
            quser.put("ques_count", Store.str(store.questionCount(question.user_id)));
            quser.put("ans_count", Store.str(store.answerCount(question.user_id)));
            quser.put("blogs_count", Store.str(store.blogCount(question.user_id)));
            quser.put("follows", Store.str(store.followerCount(question.user_id)));
            Map<String, Object> page = Backend.ok("");
            page.put("que", que);
            page.put("quser", quser);
            page.put("anslist", answers);
            page.put("que_like", store.reacted("question", question.id, viewer, "like"));
            page.put("que_dislike", store.reacted("question", question.id, viewer, "dislike"));
            page.put("qu_follow_status", store.follows(viewer, question.user_id) ? "1" : "0");
            page.put("anonymous", question.anonymous);
            page.put("qu_avatar", author == null ? null : author.avatar);
            return page;
        });
    }

    /** AnswerDataModel: an answer on the question page, with its author's counts and its comments. */
    static Map<String, Object> answerView(Store store, Store.Answer answer, String viewer) {
        Store.User author = store.users.get(answer.user_id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("aid", answer.id);
        data.put("acon", answer.content);
        data.put("a_uid", answer.user_id);
        data.put("f_name", author == null ? "" : author.f_name);
        data.put("l_name", author == null ? "" : author.l_name);
        data.put("desig", author == null ? "" : author.designation);
        data.put("avatar", author == null ? null : author.avatar);
        data.put("anonymous", answer.anonymous);
        data.put("ans_like", store.reacted("answer", answer.id, viewer, "like"));
        data.put("ans_dislike", store.reacted("answer", answer.id, viewer, "dislike"));
        data.put("likes", Store.str(store.reactionCount("answer", answer.id, "like")));
        data.put("dislikes", Store.str(store.reactionCount("answer", answer.id, "dislike")));
        data.put("total_cmnts", Store.str(store.threadSize("answer", answer.id)));
        data.put("add_date", answer.created_at);
        data.put("au_follow_status", store.follows(viewer, answer.user_id) ? "1" : "0");
        data.put("qcount", Store.str(store.questionCount(answer.user_id)));
        data.put("acount", Store.str(store.answerCount(answer.user_id)));
        data.put("bcount", Store.str(store.blogCount(answer.user_id)));
        data.put("tu_cmnts", Store.str(store.commentCount(answer.user_id)));
        List<Object> comments = new ArrayList<>();
        for (Store.Comment comment : store.commentsOf("answer", answer.id)) {
            comments.add(store.commentView(comment, viewer));
        }
        data.put("cmnt_list", comments);
        return data;
    }

    /** Why a like or dislike can't be set or taken back, or null when it can. */
    private static String reactionProblem(Store store, Backend.Request request) {
        if (store.user(request.get("user_id")) == null) {
            return "Please login first";
        }
        if (!"like".equals(request.get("action")) && !"dislike".equals(request.get("action"))) {
            return "Unknown action";
        }
        if (store.owner(request.get("obj_type"), request.get("obj_id")) == null) {
            return "Not found";
        }
        return null;
    }

    private static Map<String, Object> comment(Store store, Backend.Request request, String target, String targetId) {
        if (request.get("content").trim().isEmpty()) {
            return Backend.fail("Please write your comment");
        }
        String author = store.user(request.get("user_id")) == null ? Store.GUEST : request.get("user_id");
        Store.Comment comment = new Store.Comment();
        comment.id = store.newId("comment");
        comment.target = target;
        comment.target_id = targetId;
        comment.user_id = author;
        comment.content = request.get("content").trim();
        comment.lang = request.get("lang").isEmpty() ? "0" : request.get("lang");
        comment.add_date = Store.now();
        store.comments.put(comment.id, comment);
        Map<String, Object> answer = Backend.ok("Comment added");
        answer.put("id", comment.id);
        return answer;
    }

    /** Deletes an answer with its comments, their replies and all their reactions. */
    static void deleteAnswer(Store store, String id) {
        for (Store.Comment comment : store.commentsOf("answer", id)) {
            deleteComment(store, comment.id);
        }
        store.answers.remove(id);
        store.reactions.removeIf(r -> r.obj_type.equals("answer") && r.obj_id.equals(id));
    }

    static void deleteComment(Store store, String id) {
        for (Store.Comment reply : store.commentsOf("comment", id)) {
            deleteComment(store, reply.id);
        }
        store.comments.remove(id);
        store.reactions.removeIf(r -> r.obj_type.equals("comments") && r.obj_id.equals(id));
    }

    /** An image or video for an answer or a profile; the answer carries its absolute URL. */
    private static Map<String, Object> upload(Store store, Backend.Request request, String key) {
        if (request.files.isEmpty()) {
            return Backend.fail("No file");
        }
        Map<String, Object> answer = Backend.ok("File uploaded");
        answer.put("sttatus", true);
        answer.put("ans_img_url", null);
        answer.put("video_url", null);
        answer.put(key, store.fileUrl("answers", store.saveFile("answers", request.files.get(0))));
        return answer;
    }
}
