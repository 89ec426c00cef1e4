/*
 * The backend stand-in's question and feed endpoints (see Backend).
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class Questions {

    static void register(Backend backend) {
        Store store = backend.store;

        backend.on("catList", request -> {
            Map<String, Object> answer = Backend.ok("");
            answer.put("categories", store.categoryList(request.get("lang"), store.user(request.get("current_user_id"))));
            return answer;
        });

        // The latest discussions: questions in the language, latest activity first, each with
        // its newest answer; page 1 also carries the user's categories (all for a visitor).
        backend.on("home", request -> {
            List<Store.Question> list = Store.newestFirst(store.questionsIn(request.get("lang"), null, true), store::lastActivity, q -> q.id);
            List<Object> rows = new ArrayList<>();
            for (Store.Question question : Store.page(list, request.get("page"))) {
                rows.add(store.latestRow(question));
            }
            boolean first = request.get("page").isEmpty() || request.get("page").equals("1");
            if (rows.isEmpty() && !first) {
                return Backend.fail("No data found");
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", rows);
            if (first) {
                Store.User user = store.user(request.get("current_user_id"));
                List<Map<String, Object>> categories = store.categoryList(request.get("lang"), user);
                if (user != null && !user.categories.isEmpty()) {
                    categories.removeIf(category -> "0".equals(category.get("status")));
                }
                answer.put("categories", categories);
            }
            return answer;
        });

        // The latest discussions of one category; an empty page is "No data found".
        backend.on("catHome", request -> {
            List<Store.Question> list = Store.newestFirst(store.questionsIn(request.get("lang"), request.get("catname"), true), store::lastActivity, q -> q.id);
            List<Object> rows = new ArrayList<>();
            for (Store.Question question : Store.page(list, request.get("page"))) {
                rows.add(store.latestRow(question));
            }
            return Backend.listed("data", rows);
        });

        backend.on("unans", request -> unanswered(store, request, null));
        backend.on("catunans", request -> unanswered(store, request, request.get("catname")));

        // Questions in the language whose title holds a word of four or more letters of the
        // keyword, those holding the most such words first, then the newest.
        backend.on("MainSearch", request -> {
            List<String> words = Arrays.stream(request.get("keyword").toLowerCase().split("[^\\p{L}\\p{N}]+"))
                    .filter(word -> word.length() >= 4).collect(Collectors.toList());
            Map<Store.Question, Long> hits = new LinkedHashMap<>();
            for (Store.Question question : Store.newestFirst(store.questionsIn(request.get("lang"), null, true), q -> q.created_at, q -> q.id)) {
                long count = words.stream().filter(question.title.toLowerCase()::contains).count();
                if (count > 0) {
                    hits.put(question, count);
                }
            }
            List<Object> rows = new ArrayList<>();
            for (Store.Question question : hits.keySet().stream().sorted(Comparator.comparing(hits::get).reversed()).collect(Collectors.toList())) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("full", question.title);
                row.put("qid", question.id);
                row.put("slug", question.slug);
                row.put("title", question.title);
                rows.add(row);
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", rows);
            return answer;
        });

        // The questions current_user_id asked, in every language, newest first, with the
        // reactions of the viewer (session_id); an empty page is "No data found".
        backend.on("post_questionsList", request -> {
            List<Store.Question> list = new ArrayList<>(store.questions.values());
            list.removeIf(q -> !q.user_id.equals(request.get("current_user_id")));
            List<Object> rows = new ArrayList<>();
            for (Store.Question question : Store.page(Store.newestFirst(list, q -> q.created_at, q -> q.id), request.get("page"))) {
                rows.add(store.questionRow(question, request.get("session_id")));
            }
            return Backend.listed("data", rows);
        });

        // A question as its edit form shows it; "feed" is its tags.
        backend.on("GetQuesDetails", request -> {
            Store.Question question = store.questions.get(request.get("q_id"));
            if (question == null) {
                return Backend.fail("Question not found");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", question.title);
            data.put("short_desc", question.short_desc);
            data.put("anonymous", question.anonymous);
            data.put("feed", question.tags);
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", data);
            return answer;
        });

        // Saves an edit; the slug stays, so links already shared keep working.
        backend.on("UpdateQues", request -> {
            Store.Question question = store.questions.get(request.get("q_id"));
            if (question == null) {
                return Backend.fail("Question not found");
            }
            if (request.get("title").trim().isEmpty()) {
                return Backend.fail("Please write your question");
            }
            question.title = request.get("title").trim();
            question.short_desc = request.get("short_desc");
            question.tags = request.get("tags");
            question.anonymous = "1".equals(request.get("anonymous")) ? "1" : "0";
            question.updated_at = Store.now();
            return Backend.ok("Question updated successfully");
        });

        // Deletes a question with its answers, their comments and all their reactions.
        backend.on("removeques", request -> {
            String id = request.get("ques_id");
            if (!store.questions.containsKey(id)) {
                return Backend.fail("Question not found");
            }
            for (Store.Answer answer : store.answersOf(id)) {
                Common.deleteAnswer(store, answer.id);
            }
            store.questions.remove(id);
            store.reactions.removeIf(r -> r.obj_type.equals("question") && r.obj_id.equals(id));
            return Backend.ok("Question deleted");
        });

        // A report of a question or an answer, kept as received.
        backend.on("report", request -> {
            if (store.owner(request.get("obj_type"), request.get("obj_id")) == null) {
                return Backend.fail("Not found");
            }
            Map<String, String> report = new LinkedHashMap<>();
            report.put("obj_id", request.get("obj_id"));
            report.put("obj_type", request.get("obj_type"));
            report.put("info", request.get("info"));
            report.put("user_id", request.get("user_id"));
            report.put("date", Store.now());
            store.reports.add(report);
            return Backend.ok("Reported successfully");
        });

        backend.on("AddQues", request -> {
            Store.User user = store.user(request.get("current_user_id"));
            if (user == null) {
                return Backend.fail("User not found");
            }
            if (request.get("title").trim().isEmpty()) {
                return Backend.fail("Please write your question");
            }
            if (store.category(request.get("category")) == null) {
                return Backend.fail("Please select a category");
            }
            Store.Question question = new Store.Question();
            question.id = store.newId("question");
            question.user_id = user.id;
            question.title = request.get("title").trim();
            question.short_desc = request.get("short_desc");
            question.tags = request.get("tags");
            question.category = request.get("category");
            question.lang = request.get("lang").isEmpty() ? "0" : request.get("lang");
            question.anonymous = "1".equals(request.get("anonymous")) ? "1" : "0";
            question.created_at = Store.now();
            question.slug = Store.slug(question.title) + "-" + question.id;
            store.questions.put(question.id, question);
            Map<String, Object> answer = Backend.ok("Question posted");
            answer.put("id", question.id);
            return answer;
        });
    }

    /** Questions without an answer, newest first; an empty page is "No data found". */
    static Map<String, Object> unanswered(Store store, Backend.Request request, String category) {
        List<Store.Question> list = Store.newestFirst(store.questionsIn(request.get("lang"), category, false), q -> q.created_at, q -> q.id);
        List<Object> rows = new ArrayList<>();
        for (Store.Question question : Store.page(list, request.get("page"))) {
            rows.add(store.unansweredRow(question, request.get("lang")));
        }
        return Backend.listed("data", rows);
    }
}
