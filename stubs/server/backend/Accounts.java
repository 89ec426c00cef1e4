/*
 * The backend stand-in's account endpoints (see Backend).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Accounts {

    static void register(Backend backend) {
        Store store = backend.store;

        backend.on("signup", request -> {
            String email = request.get("regemail").trim();
            if (request.get("first_name").trim().isEmpty() || email.isEmpty() || request.get("regpassword").isEmpty()) {
                return Backend.fail("Please fill first name, email and password");
            }
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Backend.fail("Please enter a valid email address");
            }
            if (store.userByEmail(email) != null) {
                return Backend.fail("Email already exists");
            }
            Store.User user = new Store.User();
            user.id = store.newId("user");
            user.email = email;
            user.password = request.get("regpassword");
            user.f_name = request.get("first_name").trim();
            user.l_name = request.get("last_name").trim();
            user.gender = request.get("gender");
            user.country = request.get("country");
            user.lang = "Hindi".equalsIgnoreCase(request.get("language")) ? "1" : "0";
            user.can_earn = request.get("can_earn").isEmpty() ? "1" : request.get("can_earn");
            user.joined = Store.now();
            String code = request.get("by_referal_code").trim();
            for (Store.User other : store.users.values()) {
                if (!code.isEmpty() && code.equals(other.my_referal_code)) {
                    user.by_referal_code = code;
                }
            }
            store.users.put(user.id, user);
            return Backend.ok("Registration successful");
        });

        backend.on("login", request -> {
            Store.User user = store.userByEmail(request.get("email"));
            if (request.get("email").trim().isEmpty() || request.get("password").isEmpty()) {
                return Backend.fail("Please enter email and password");
            }
            if (user == null || user.password == null || !user.password.equals(request.get("password"))) {
                return Backend.fail("Invalid email or password");
            }
            if (user.disabled) {
                return Backend.fail("Your account is disabled");
            }
            user.loginDays.add(Store.today());
            Map<String, Object> answer = Backend.ok("Login successful");
            answer.put("avatar", user.avatar);
            answer.put("data", store.loginData(user));
            return answer;
        });

        backend.on("post_proifleCompletness", request -> {
            Store.User user = store.user(request.get("current_user_id"));
            if (user == null) {
                return Backend.fail("User not found");
            }
            String[] fields = {user.f_name, user.l_name, user.email, user.gender, user.country, user.mobile,
                    user.designation, user.about, user.avatar, user.categories.isEmpty() ? "" : "chosen"};
            int filled = 0;
            for (String field : fields) {
                if (field != null && !field.trim().isEmpty()) {
                    filled++;
                }
            }
            int total = filled * 100 / fields.length;
            int questionViews = store.questions.values().stream().filter(q -> q.user_id.equals(user.id)).mapToInt(q -> q.views).sum();
            int blogViews = store.blogs.values().stream().filter(b -> b.user_id.equals(user.id)).mapToInt(b -> b.views).sum();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", Store.str(total));
            data.put("question_views", Store.str(questionViews));
            data.put("blog_views", Store.str(blogViews));
            data.put("message", "Profile " + total + "% complete");
            List<Object> list = new ArrayList<>();
            list.add(data);
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", list);
            return answer;
        });
    }
}
