/*
 * The backend stand-in's blog endpoints: the blog lists, a blog's page, my blogs and my posts,
 * and invitations to bloggers (see Backend). A blog belongs to a user and holds posts; its cover
 * image is a file name under the blogs folder (AddBlogImg).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class Blogs {

    static void register(Backend backend) {
        Store store = backend.store;

        // Posts in the language, newest first, one row per post; an empty page is refused.
        backend.on("RecentPost", request -> postRows(store, request,
                Store.newestFirst(postsIn(store, request.get("lang")), p -> p.add_date, p -> p.id)));

        // The same rows, most liked first, then most viewed blog, then newest.
        backend.on("PopularPost", request -> {
            List<Store.Post> list = Store.newestFirst(postsIn(store, request.get("lang")), p -> p.add_date, p -> p.id);
            list.sort(Comparator.comparing((Store.Post p) -> store.reactionCount("post", p.id, "like"))
                    .thenComparing(p -> store.blogs.get(p.blog_id).views).reversed());
            return postRows(store, request, list);
        });

        // The ten most viewed blogs in the language.
        backend.on("TrendingBlogs", request -> {
            String lang = request.get("lang").isEmpty() ? "0" : request.get("lang");
            List<Store.Blog> list = Store.newestFirst(store.blogs.values().stream().filter(b -> b.lang.equals(lang))
                    .collect(Collectors.toList()), b -> b.add_date, b -> b.id);
            list.sort(Comparator.comparing((Store.Blog b) -> b.views).reversed());
            List<Object> rows = new ArrayList<>();
            for (Store.Blog blog : list.subList(0, Math.min(10, list.size()))) {
                Store.User owner = store.users.get(blog.user_id);
                Map<String, Object> row = blogRow(store, blog);
                row.put("full_name", store.fullName(blog.user_id));
                row.put("desig", owner == null ? "" : owner.designation);
                row.put("user_avatar", owner == null ? null : owner.avatar);
                rows.add(row);
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", rows);
            return answer;
        });

        // A blog's page: the blog, its owner and all its posts with their comments; counts a view.
        backend.on("blog_view", request -> {
            Store.Blog blog = store.blogs.get(request.get("blog_id"));
            if (blog == null) {
                return Backend.fail("Blog not found");
            }
            blog.views++;
            String viewer = request.get("user_id");
            Store.User owner = store.users.get(blog.user_id);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("name", store.fullName(blog.user_id));
            user.put("username", owner == null ? "" : owner.email);
            user.put("desig", owner == null ? "" : owner.designation);
            user.put("avatar", owner == null ? null : owner.avatar);
            List<Object> posts = new ArrayList<>();
            for (Store.Post post : Store.newestFirst(postsOf(store, blog.id), p -> p.add_date, p -> p.id)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", post.id);
                row.put("blog_id", post.blog_id);
                row.put("user_id", post.user_id);
                row.put("post_title", post.title);
                row.put("post_content", post.content);
                row.put("post_tag", post.tags);
                row.put("slug", post.slug);
                row.put("lang", post.lang);
                row.put("add_date", post.add_date);
                row.put("update_date", post.update_date);
                row.put("view", Store.str(post.views));
                row.put("likes", Store.str(store.reactionCount("post", post.id, "like")));
                row.put("dislikes", Store.str(store.reactionCount("post", post.id, "dislike")));
                row.put("post_like", store.reacted("post", post.id, viewer, "like"));
                row.put("post_dislike", store.reacted("post", post.id, viewer, "dislike"));
                row.put("pu_follow_status", store.follows(viewer, post.user_id) ? "1" : "0");
                row.put("total_cmnt", Store.str(store.threadSize("post", post.id)));
                List<Object> comments = new ArrayList<>();
                for (Store.Comment comment : store.commentsOf("post", post.id)) {
                    comments.add(store.commentView(comment, viewer));
                }
                row.put("cmnt_arr", comments);
                posts.add(row);
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("blog_data", blogRow(store, blog));
            answer.put("user_dtls", user);
            answer.put("post_data", posts);
            answer.put("blog_like", store.reacted("blog", blog.id, viewer, "like"));
            answer.put("blog_dislike", store.reacted("blog", blog.id, viewer, "dislike"));
            answer.put("bu_follow_status", store.follows(viewer, blog.user_id) ? "1" : "0");
            return answer;
        });

        // A blog URL is free when no blog has it.
        backend.on("check_blog_url", request -> {
            String url = Store.slug(request.get("val"));
            if (url.isEmpty()) {
                return Backend.fail("Please enter a blog URL");
            }
            return blogByUrl(store, url) != null ? Backend.fail("URL already exists") : Backend.ok("URL is available");
        });

        backend.on("add_blog", request -> {
            Store.User user = store.user(request.get("current_user_id"));
            String url = Store.slug(request.get("burl").isEmpty() ? request.get("btitle") : request.get("burl"));
            String problem = user == null ? "User not found" : blogProblem(store, request);
            if (problem == null && url.isEmpty()) {
                problem = "Please enter a blog URL";
            } else if (problem == null && blogByUrl(store, url) != null) {
                problem = "URL already exists";
            }
            if (problem != null) {
                return Backend.fail(problem);
            }
            Store.Blog blog = new Store.Blog();
            blog.id = store.newId("blog");
            blog.user_id = user.id;
            blog.url = url;
            blog.lang = request.get("lang").isEmpty() ? "0" : request.get("lang");
            blog.add_date = Store.now();
            setBlog(blog, request);
            store.blogs.put(blog.id, blog);
            Map<String, Object> answer = Backend.ok("Blog created successfully");
            answer.put("id", blog.id);
            return answer;
        });

        // The owner's changes; an empty image or URL keeps the stored one.
        backend.on("update_blog", request -> {
            Store.Blog blog = store.blogs.get(request.get("blog_id"));
            if (blog == null || !blog.user_id.equals(request.get("current_user_id"))) {
                return Backend.fail("Blog not found");
            }
            String url = Store.slug(request.get("burl"));
            Store.Blog other = url.isEmpty() ? null : blogByUrl(store, url);
            String problem = other != null && other != blog ? "URL already exists" : blogProblem(store, request);
            if (problem != null) {
                return Backend.fail(problem);
            }
            if (!url.isEmpty()) {
                blog.url = url;
            }
            setBlog(blog, request);
            blog.modify_date = Store.now();
            return Backend.ok("Blog updated successfully");
        });

        // A user's blogs, newest first; none is "No blogs found".
        backend.on("MyBlogs", request -> {
            List<Object> rows = new ArrayList<>();
            for (Store.Blog blog : Store.newestFirst(store.blogs.values().stream().filter(b -> b.user_id.equals(request.get("user_id")))
                    .collect(Collectors.toList()), b -> b.add_date, b -> b.id)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", blog.id);
                row.put("blog_title", blog.title);
                row.put("blog_cat", blog.category);
                row.put("blog_img", blog.img);
                row.put("total_post", Store.str(postsOf(store, blog.id).size()));
                row.put("blog_url", blog.url);
                row.put("short_desc", blog.desc);
                rows.add(row);
            }
            if (rows.isEmpty()) {
                return Backend.fail("No blogs found");
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("blog_data", rows);
            return answer;
        });

        // The owner deletes a blog with its posts.
        backend.on("delete_blog", request -> {
            Store.Blog blog = store.blogs.get(request.get("blog_id"));
            if (blog == null || !blog.user_id.equals(request.get("current_user_id"))) {
                return Backend.fail("Blog not found");
            }
            for (Store.Post post : postsOf(store, blog.id)) {
                deletePost(store, post.id);
            }
            store.blogs.remove(blog.id);
            store.reactions.removeIf(r -> r.obj_type.equals("blog") && r.obj_id.equals(blog.id));
            return Backend.ok("Blog deleted");
        });

        // A post in one of the user's own blogs.
        backend.on("add_post", request -> {
            Store.User user = store.user(request.get("current_user_id"));
            Store.Blog blog = store.blogs.get(request.get("blog_id"));
            if (user == null || blog == null || !blog.user_id.equals(user.id)) {
                return Backend.fail("Blog not found");
            }
            String problem = postProblem(request.get("ptitle"), request.get("pcontent"));
            if (problem != null) {
                return Backend.fail(problem);
            }
            Store.Post post = new Store.Post();
            post.id = store.newId("post");
            post.blog_id = blog.id;
            post.user_id = user.id;
            post.title = request.get("ptitle").trim();
            post.content = request.get("pcontent").trim();
            post.tags = request.get("ptags");
            post.lang = request.get("lang").isEmpty() ? "0" : request.get("lang");
            post.slug = Store.slug(post.title) + "-" + post.id;
            post.add_date = Store.now();
            store.posts.put(post.id, post);
            Map<String, Object> answer = Backend.ok("Post added successfully");
            answer.put("id", post.id);
            return answer;
        });

        backend.on("UpdatePost", request -> {
            Store.Post post = store.posts.get(request.get("post_id"));
            if (post == null) {
                return Backend.fail("Post not found");
            }
            String problem = postProblem(request.get("title"), request.get("content"));
            if (problem != null) {
                return Backend.fail(problem);
            }
            post.title = request.get("title").trim();
            post.content = request.get("content").trim();
            post.tags = request.get("tags");
            post.update_date = Store.now();
            return Backend.ok("Post updated successfully");
        });

        backend.on("removepost", request -> {
            if (!store.posts.containsKey(request.get("post_id"))) {
                return Backend.fail("Post not found");
            }
            deletePost(store, request.get("post_id"));
            return Backend.ok("Post deleted");
        });

        // The posts a user wrote, newest first, with the viewer's (session_id) reactions.
        backend.on("MyPosts", request -> {
            String viewer = request.get("session_id");
            List<Object> rows = new ArrayList<>();
            for (Store.Post post : Store.newestFirst(store.posts.values().stream().filter(p -> p.user_id.equals(request.get("user_id")))
                    .collect(Collectors.toList()), p -> p.add_date, p -> p.id)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", post.id);
                row.put("blog_id", post.blog_id);
                row.put("blog_title", store.blogs.get(post.blog_id).title);
                row.put("post_title", post.title);
                row.put("post_content", post.content);
                row.put("tags", post.tags);
                row.put("add_date", post.add_date);
                row.put("total_cmnts", Store.str(store.threadSize("post", post.id)));
                row.put("likes", Store.str(store.reactionCount("post", post.id, "like")));
                row.put("dislikes", Store.str(store.reactionCount("post", post.id, "dislike")));
                row.put("plike_status", store.reacted("post", post.id, viewer, "like"));
                row.put("pdislike_status", store.reacted("post", post.id, viewer, "dislike"));
                rows.add(row);
            }
            if (rows.isEmpty()) {
                return Backend.fail("No posts found");
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("post_data", rows);
            return answer;
        });

        // emails: a JSON array of {"email": "..."}; every address must be valid. Stored, not sent.
        backend.on("post_inviteBloggers", request -> {
            List<String> emails = new ArrayList<>();
            try {
                for (JsonElement entry : JsonParser.parseString(request.get("emails")).getAsJsonArray()) {
                    emails.add(entry.getAsJsonObject().get("email").getAsString().trim());
                }
            } catch (RuntimeException e) {
                return Backend.fail("Please add e-mail addresses");
            }
            for (String email : emails) {
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return Backend.fail("Invalid e-mail address: " + email);
                }
            }
            if (emails.isEmpty()) {
                return Backend.fail("Please add e-mail addresses");
            }
            if (request.get("message").trim().isEmpty()) {
                return Backend.fail("Please write a message");
            }
            for (String email : emails) {
                Map<String, String> invitation = new LinkedHashMap<>();
                invitation.put("email", email);
                invitation.put("message", request.get("message").trim());
                invitation.put("date", Store.now());
                store.invitations.add(invitation);
            }
            return Backend.ok("Invitation sent");
        });
    }

    static List<Store.Post> postsIn(Store store, String lang) {
        String language = lang.isEmpty() ? "0" : lang;
        return store.posts.values().stream().filter(p -> p.lang.equals(language)).collect(Collectors.toList());
    }

    static List<Store.Post> postsOf(Store store, String blogId) {
        return store.posts.values().stream().filter(p -> p.blog_id.equals(blogId)).collect(Collectors.toList());
    }

    static Store.Blog blogByUrl(Store store, String url) {
        return store.blogs.values().stream().filter(b -> b.url.equals(url)).findFirst().orElse(null);
    }

    /** BlogsDataModel: a page of posts, each joined with its blog and author ("id" is the blog's). */
    static Map<String, Object> postRows(Store store, Backend.Request request, List<Store.Post> list) {
        List<Object> rows = new ArrayList<>();
        for (Store.Post post : Store.page(list, request.get("page"))) {
            Store.Blog blog = store.blogs.get(post.blog_id);
            Store.User author = store.users.get(post.user_id);
            String image = Store.firstImage(post.content);
            String excerpt = Store.plain(post.content);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", blog.id);
            row.put("post_id", post.id);
            row.put("user_id", post.user_id);
            row.put("title", post.title);
            row.put("content", excerpt.length() > 200 ? excerpt.substring(0, 200) : excerpt);
            row.put("img_url", image != null ? image : blog.img.isEmpty() ? null : store.fileUrl("blogs", blog.img));
            row.put("user_fn", store.fullName(post.user_id));
            row.put("user_desig", author == null ? "" : author.designation);
            row.put("user_avatar", author == null ? null : author.avatar);
            row.put("blog_category", store.categoryName(blog.category, post.lang));
            row.put("add_date", post.add_date);
            row.put("update_date", post.update_date);
            row.put("modify_date", post.update_date);
            rows.add(row);
        }
        return Backend.listed("data", rows);
    }

    /** BlogsDataModel: a blog as its page and the trending list show it. */
    static Map<String, Object> blogRow(Store store, Store.Blog blog) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", blog.id);
        row.put("user_id", blog.user_id);
        row.put("blog_title", blog.title);
        row.put("blog_url", blog.url);
        row.put("blog_img", blog.img);
        row.put("short_desc", blog.desc);
        row.put("category", store.categoryName(blog.category, blog.lang));
        row.put("lang", blog.lang);
        row.put("likes", Store.str(store.reactionCount("blog", blog.id, "like")));
        row.put("dislikes", Store.str(store.reactionCount("blog", blog.id, "dislike")));
        row.put("views", Store.str(blog.views));
        row.put("add_date", blog.add_date);
        row.put("modify_date", blog.modify_date);
        return row;
    }

    /** Why a blog's title or category can't be taken, or null. */
    private static String blogProblem(Store store, Backend.Request request) {
        if (request.get("btitle").trim().isEmpty()) {
            return "Please enter a blog title";
        }
        return store.category(request.get("bcat")) == null ? "Please select a category" : null;
    }

    private static void setBlog(Store.Blog blog, Backend.Request request) {
        blog.title = request.get("btitle").trim();
        blog.category = request.get("bcat");
        blog.desc = request.get("bdesc").trim();
        if (!request.get("blog_img").isEmpty()) {
            blog.img = request.get("blog_img");
        }
    }

    private static String postProblem(String title, String content) {
        if (title.trim().isEmpty()) {
            return "Please enter a post title";
        }
        return content.trim().isEmpty() ? "Please write your post" : null;
    }

    /** Deletes a post with its comments and reactions. */
    private static void deletePost(Store store, String id) {
        for (Store.Comment comment : store.commentsOf("post", id)) {
            Common.deleteComment(store, comment.id);
        }
        store.posts.remove(id);
        store.reactions.removeIf(r -> r.obj_type.equals("post") && r.obj_id.equals(id));
    }
}
