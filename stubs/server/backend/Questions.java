/*
 * The backend stand-in's question and feed endpoints (see Backend).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

        backend.on("unans", request -> unanswered(store, request, null));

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
        if (rows.isEmpty()) {
            return Backend.fail("No data found");
        }
        Map<String, Object> answer = Backend.ok("");
        answer.put("data", rows);
        return answer;
    }
}
