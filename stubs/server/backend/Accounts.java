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

        // A Facebook or Google sign-in: the account of that provider id, else the one with that
        // e-mail, else a new one.
        backend.on("socialLogin", request -> {
            String provider = request.get("provider_name"), uid = request.get("provider_uid");
            if (provider.isEmpty() || uid.isEmpty()) {
                return Backend.fail("Social login failed");
            }
            Store.User user = null;
            for (Store.User other : store.users.values()) {
                if (provider.equals(other.provider) && uid.equals(other.provider_uid)) {
                    user = other;
                }
            }
            if (user == null && !request.get("email").trim().isEmpty()) {
                user = store.userByEmail(request.get("email"));
            }
            if (user == null) {
                user = new Store.User();
                user.id = store.newId("user");
                user.email = request.get("email").trim();
                user.f_name = request.get("f_name").trim();
                user.l_name = request.get("l_name").trim();
                user.gender = request.get("gender");
                user.avatar = request.get("avatar").isEmpty() ? null : request.get("avatar");
                user.provider = provider;
                user.provider_uid = uid;
                user.joined = Store.now();
                store.users.put(user.id, user);
            }
            if (user.disabled) {
                return Backend.fail("Your account is disabled");
            }
            user.loginDays.add(Store.today());
            Map<String, Object> answer = Backend.ok("Login successful");
            answer.put("data", store.loginData(user));
            return answer;
        });

        // No mail leaves the stand-in: it only tells whether the e-mail has an account.
        backend.on("forgot_pass", request -> {
            Store.User user = store.userByEmail(request.get("email"));
            if (user == null || user.disabled) {
                return Backend.fail("Email not registered");
            }
            return Backend.ok("Reset link sent");
        });

        backend.on("changePassword", request -> {
            Store.User user = store.user(request.get("user_id"));
            if (user == null) {
                return Backend.fail("User not found");
            }
            if (user.password == null || !user.password.equals(request.get("cur_pass"))) {
                return Backend.fail("Current password is incorrect");
            }
            if (request.get("new_pass").isEmpty()) {
                return Backend.fail("Please enter a new password");
            }
            user.password = request.get("new_pass");
            return Backend.ok("Password changed");
        });

        backend.on("UpdateProfile", request -> {
            Store.User user = store.user(request.get("user_id"));
            if (user == null) {
                return Backend.fail("User not found");
            }
            if (request.get("fname").trim().isEmpty()) {
                return Backend.fail("Please enter your first name");
            }
            user.f_name = request.get("fname").trim();
            user.l_name = request.get("lname").trim();
            user.mobile = request.get("phone").trim();
            user.designation = request.get("designation").trim();
            user.about = request.get("about_us").trim();
            user.can_earn = "0".equals(request.get("can_earn")) ? "0" : "1";
            return Backend.ok("Profile updated successfully");
        });

        backend.on("BlockMyAcc", request -> {
            Store.User user = store.user(request.get("user_id"));
            if (user == null) {
                return Backend.fail("User not found");
            }
            user.disabled = true;
            return Backend.ok("Your account has been disabled");
        });

        backend.on("contactus", request -> {
            String email = request.get("email").trim();
            if (request.get("name").trim().isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Backend.fail("Please enter your name and a valid email");
            }
            Map<String, String> message = new LinkedHashMap<>();
            message.put("name", request.get("name").trim());
            message.put("email", email);
            message.put("subject", request.get("subject"));
            message.put("msg", request.get("msg"));
            message.put("date", Store.now());
            store.messages.add(message);
            return Backend.ok("Thank you for contacting us");
        });

        // All categories, status "1" on the user's chosen ones.
        backend.on("getCat", request -> {
            Map<String, Object> answer = Backend.ok("");
            answer.put("categories", store.categoryList(request.get("lang"), store.user(request.get("current_user_id"))));
            return answer;
        });

        // Replaces the user's chosen categories (comma-joined names); the first choice ends first_time.
        backend.on("catUpdate", request -> {
            Store.User user = store.user(request.get("user_id"));
            if (user == null) {
                return Backend.fail("User not found");
            }
            List<String> chosen = new ArrayList<>();
            for (String name : request.get("cats").split(",")) {
                if (store.category(name.trim()) != null && !chosen.contains(name.trim())) {
                    chosen.add(name.trim());
                }
            }
            if (chosen.isEmpty()) {
                return Backend.fail("Please select categories");
            }
            user.categories = chosen;
            user.first_time = "0";
            return Backend.ok("Categories updated");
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
