/*
 * The backend stand-in's answer and comment endpoints: writing, editing, deleting and listing
 * answers, an answer's comments, the user's comments and the user's activity (see Backend).
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class Answers {

    static void register(Backend backend) {
        Store store = backend.store;

        backend.on("AddAns", request -> {
            Store.User user = store.user(request.get("current_user_id"));
            if (user == null) {
                return Backend.fail("Please login first");
            }
            if (!store.questions.containsKey(request.get("qid"))) {
                return Backend.fail("Question not found");
            }
            if (request.get("content").trim().isEmpty()) {
                return Backend.fail("Please write your answer");
            }
            Store.Answer answer = new Store.Answer();
            answer.id = store.newId("answer");
            answer.q_id = request.get("qid");
            answer.user_id = user.id;
            answer.content = request.get("content").trim();
            answer.audio = request.get("audio");
            answer.anonymous = "1".equals(request.get("anonymous")) ? "1" : "0";
            answer.lang = request.get("lang").isEmpty() ? "0" : request.get("lang");
            answer.created_at = Store.now();
            store.answers.put(answer.id, answer);
            Map<String, Object> reply = Backend.ok("Answer posted");
            reply.put("id", answer.id);
            return reply;
        });

        backend.on("UpdateAns", request -> {
            Store.Answer answer = store.answers.get(request.get("ans_id"));
            if (answer == null) {
                return Backend.fail("Answer not found");
            }
            if (request.get("content").trim().isEmpty()) {
                return Backend.fail("Please write your answer");
            }
            answer.content = request.get("content").trim();
            answer.updated_at = Store.now();
            return Backend.ok("Answer updated successfully");
        });

        // Deletes an answer with its comments, their replies and all their reactions.
        backend.on("delete_answer", request -> {
            if (!store.answers.containsKey(request.get("ans_id"))) {
                return Backend.fail("Answer not found");
            }
            Common.deleteAnswer(store, request.get("ans_id"));
            return Backend.ok("Answer deleted");
        });

        // The answers a user wrote, newest first, each with its question; flags for the viewer.
        backend.on("post_answersList", request -> {
            String owner = request.get("current_user_id"), viewer = request.get("session_id");
            List<Store.Answer> list = store.answers.values().stream()
                    .filter(a -> a.user_id.equals(owner) && store.questions.containsKey(a.q_id)).collect(Collectors.toList());
            List<Object> rows = new ArrayList<>();
            for (Store.Answer answer : Store.page(Store.newestFirst(list, a -> a.created_at, a -> a.id), request.get("page"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("Question", store.questionRow(store.questions.get(answer.q_id), viewer));
                row.put("Answer", answerRow(store, answer, viewer));
                rows.add(row);
            }
            return Backend.listed("data", rows);
        });

        // The comments on an answer, oldest first, with their replies. No viewer is sent.
        backend.on("AllCmnts", request -> {
            if (!store.answers.containsKey(request.get("ans_id"))) {
                return Backend.fail("Answer not found");
            }
            List<Object> rows = new ArrayList<>();
            for (Store.Comment comment : store.commentsOf("answer", request.get("ans_id"))) {
                rows.add(store.commentView(comment, ""));
            }
            return rows.isEmpty() ? Backend.fail("No comments") : Backend.listed("data", rows);
        });

        backend.on("EditCmnt", request -> {
            Store.Comment comment = store.comments.get(request.get("id"));
            if (comment == null) {
                return Backend.fail("Comment not found");
            }
            if (request.get("content").trim().isEmpty()) {
                return Backend.fail("Please write your comment");
            }
            comment.content = request.get("content").trim();
            comment.modify_date = Store.now();
            return Backend.ok("Comment updated");
        });

        // The comments and replies a user wrote, newest first; "page" is the 1-based offset.
        backend.on("MyCmnts", request -> {
            List<Store.Comment> list = store.comments.values().stream()
                    .filter(c -> c.user_id.equals(request.get("user_id"))).collect(Collectors.toList());
            List<Object> rows = new ArrayList<>();
            for (Store.Comment comment : Store.fromOffset(Store.newestFirst(list, c -> c.add_date, c -> c.id), request.get("page"))) {
                rows.add(myComment(store, comment));
            }
            return Backend.listed("cmnt_data", rows);
        });

        // The user's questions, answers and comments, newest first; "page" is the 1-based offset.
        backend.on("uactivity", request -> {
            Store.User user = store.user(request.get("user_id"));
            if (user == null) {
                return Backend.fail("User not found");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Question question : store.questions.values()) {
                if (question.user_id.equals(user.id)) {
                    rows.add(activity(user, "Question", question.id, question.title, "You asked a question", question.short_desc, question.created_at));
                }
            }
            for (Store.Answer answer : store.answers.values()) {
                Store.Question question = store.questions.get(answer.q_id);
                if (answer.user_id.equals(user.id) && question != null) {
                    rows.add(activity(user, "Answer", question.id, question.title, "You answered a question", answer.content, answer.created_at));
                }
            }
            for (Store.Comment comment : store.comments.values()) {
                if (comment.user_id.equals(user.id)) {
                    Store.Comment root = root(store, comment);
                    Store.Answer answer = root.target.equals("answer") ? store.answers.get(root.target_id) : null;
                    Store.Post post = root.target.equals("post") ? store.posts.get(root.target_id) : null;
                    if (answer != null && store.questions.containsKey(answer.q_id)) {
                        rows.add(activity(user, "Comment", answer.q_id, store.questions.get(answer.q_id).title, "You commented", comment.content, comment.add_date));
                    } else if (post != null) {
                        rows.add(activity(user, "Blog", post.blog_id, post.title, "You commented", comment.content, comment.add_date));
                    }
                }
            }
            // Oldest first keeps equal dates in the order made (questions, answers, comments), so
            // the reversed list puts what came later first.
            rows.sort(Comparator.comparing(row -> (String) row.get("date")));
            Collections.reverse(rows);
            return Backend.listed("data", Store.fromOffset(rows, request.get("page")));
        });
    }

    /** PostAnsData: an answer with its counts and the viewer's reaction. */
    private static Map<String, Object> answerRow(Store store, Store.Answer answer, String viewer) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("a_id", answer.id);
        data.put("id", answer.id);
        data.put("q_id", answer.q_id);
        data.put("user_id", answer.user_id);
        data.put("content", answer.content);
        data.put("anonymous", answer.anonymous);
        data.put("likes", Store.str(store.reactionCount("answer", answer.id, "like")));
        data.put("dislikes", Store.str(store.reactionCount("answer", answer.id, "dislike")));
        data.put("ans_like", store.reacted("answer", answer.id, viewer, "like"));
        data.put("ans_dislike", store.reacted("answer", answer.id, viewer, "dislike"));
        data.put("commentcount", Store.str(store.threadSize("answer", answer.id)));
        data.put("created_at", answer.created_at);
        data.put("updated_at", answer.updated_at);
        return data;
    }

    /** MyCommentsData: a comment or reply with the title of the question or post it is under. */
    private static Map<String, Object> myComment(Store store, Store.Comment comment) {
        Store.Comment root = root(store, comment);
        Store.Answer answer = root.target.equals("answer") ? store.answers.get(root.target_id) : null;
        Store.Question question = answer == null ? null : store.questions.get(answer.q_id);
        Store.Post post = root.target.equals("post") ? store.posts.get(root.target_id) : null;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", comment.id);
        data.put("title", question != null ? question.title : post != null ? post.title : "");
        data.put("content", Store.plain(comment.content));
        data.put("add_date", comment.add_date);
        data.put("modify_date", comment.modify_date);
        data.put("ques_id", question == null ? "" : question.id);
        data.put("post_id", post == null ? "" : post.id);
        data.put("blog_id", post == null ? "" : post.blog_id);
        data.put("cmnt_id", comment.target.equals("comment") ? comment.target_id : "");
        data.put("user_id", comment.user_id);
        data.put("status", "1");
        data.put("lang", comment.lang);
        data.put("upvote", Store.str(store.reactionCount("comments", comment.id, "like")));
        data.put("downvote", Store.str(store.reactionCount("comments", comment.id, "dislike")));
        return data;
    }

    /** The top-level comment a reply belongs to (a comment is its own). */
    private static Store.Comment root(Store store, Store.Comment comment) {
        while (comment.target.equals("comment") && store.comments.containsKey(comment.target_id)) {
            comment = store.comments.get(comment.target_id);
        }
        return comment;
    }

    /** MyActivityData: one of the user's actions; link_id is what a tap opens. */
    private static Map<String, Object> activity(Store.User user, String type, String linkId, String title, String message, String html, String date) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("obj_type", type);
        data.put("obj_id", linkId);
        data.put("link_id", linkId);
        data.put("link", "");
        data.put("h4", title);
        data.put("msg", message);
        data.put("p", html);
        data.put("image", user.avatar);
        data.put("date", date);
        data.put("user_arr", new ArrayList<>());
        return data;
    }
}
