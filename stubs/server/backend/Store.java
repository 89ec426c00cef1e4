/*
 * The backend stand-in's data, kept in memory, and the JSON objects the app reads, computed from
 * it. Part of the stand-in described in Backend.
 */
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class Store {
    /** The id the app sends for a visitor; no account has it. */
    public static final String GUEST = "1000";
    /** The date the app reads as "never edited". */
    public static final String NEVER = "0000-00-00 00:00:00";
    static final int PAGE_SIZE = 10;

    public static class User {
        public String id, email, password, f_name, l_name, gender = "", country = "", lang = "0";
        public String mobile = "", designation = "", about = "", avatar, joined;
        public String provider = "", provider_uid = "", first_time = "1", can_earn = "1";
        public String my_referal_code = "", by_referal_code = "";
        public boolean disabled;
        public List<String> categories = new ArrayList<>();
        public Set<String> loginDays = new HashSet<>();
    }

    public static class Category {
        public String id, name, english, hindi, img;
    }

    public static class Question {
        public String id, user_id, title, short_desc = "", tags = "", category, lang = "0", anonymous = "0";
        public String created_at, updated_at = NEVER, slug;
        public int views;
    }

    public static class Answer {
        public String id, q_id, user_id, content, audio = "", anonymous = "0", lang = "0", created_at, updated_at = NEVER;
    }

    /** A comment on an answer ("answer"), on a blog post ("post"), or a reply to a comment ("comment"). */
    public static class Comment {
        public String id, target, target_id, user_id, content, lang = "0", add_date, modify_date = NEVER;
    }

    public static class Reaction {
        public String user_id, obj_type, obj_id, action, date;
    }

    public static class Follow {
        public String follower, followee, date;
    }

    public static class Blog {
        public String id, user_id, title, url, img = "", desc = "", category, lang = "0", add_date, modify_date = NEVER;
        public int views;
    }

    public static class Post {
        public String id, blog_id, user_id, title, content, tags = "", lang = "0", slug, add_date, update_date = NEVER;
        public int views;
    }

    public static class GalleryItem {
        public String id, name, title, lang = "0", created_at;
        public Set<String> likedBy = new HashSet<>();
    }

    public final String baseUrl;
    /** Files served under the site root, by path ("/assets/uploads/..."). */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Category> categories = new ArrayList<>();
    public final Map<String, Question> questions = new LinkedHashMap<>();
    public final Map<String, Answer> answers = new LinkedHashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    public final List<Reaction> reactions = new ArrayList<>();
    public final List<Follow> follows = new ArrayList<>();
    public final Map<String, Blog> blogs = new LinkedHashMap<>();
    public final Map<String, Post> posts = new LinkedHashMap<>();
    public final Map<String, GalleryItem> gallery = new LinkedHashMap<>();
    /** Reports, contact messages and invitations, as received. */
    public final List<Map<String, String>> reports = new ArrayList<>(), messages = new ArrayList<>(), invitations = new ArrayList<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        lastIds.put("user", 1000);
        seed();
    }

    /** The categories (English and Hindi names) and gallery items, which no endpoint creates. */
    private void seed() {
        String[][] names = {
                {"technology", "Technology", "प्रौद्योगिकी"}, {"education", "Education", "शिक्षा"},
                {"health", "Health", "स्वास्थ्य"}, {"sports", "Sports", "खेल"},
                {"travel", "Travel", "यात्रा"}, {"business", "Business", "व्यापार"},
                {"science", "Science", "विज्ञान"}};
        for (String[] name : names) {
            Category category = new Category();
            category.id = newId("category");
            category.name = name[0];
            category.english = name[1];
            category.hindi = name[2];
            categories.add(category);
        }
        String[][] pictures = {{"sunrise.png", "Sunrise", "#FFB74D"}, {"river.png", "River", "#4FC3F7"}, {"forest.png", "Forest", "#81C784"}, {"lake.mp4", "Lake", null}};
        for (String[] picture : pictures) {
            GalleryItem item = new GalleryItem();
            item.id = newId("gallery");
            item.name = picture[0];
            item.title = picture[1];
            item.created_at = now();
            gallery.put(item.id, item);
            files.put("/assets/uploads/gallery/" + item.name, picture[2] == null ? resource(item.name) : png(Color.decode(picture[2])));
        }
    }

    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A file kept beside this class, like the gallery's short video. */
    private static byte[] resource(String name) {
        try (java.io.InputStream in = Store.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- ids, dates, text

    String newId(String kind) {
        int id = lastIds.getOrDefault(kind, 0) + 1;
        if (kind.equals("user") && id == 1000) {
            id++;
        }
        lastIds.put(kind, id);
        return String.valueOf(id);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** "How do I start?" becomes "how-do-i-start". */
    static String slug(String title) {
        return title.toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", "-").replaceAll("(^-|-$)", "");
    }

    /** HTML as plain text, for the fields the app shows raw. */
    static String plain(String html) {
        return html == null ? "" : html.replaceAll("(?i)<(br|/p|/div|/li|/h\\d)\\b[^>]*>", " ").replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replaceAll("\\s+", " ").trim();
    }

    /** Items newest first; equal dates keep the later id first. */
    static <T> List<T> newestFirst(List<T> items, java.util.function.Function<T, String> date, java.util.function.Function<T, String> id) {
        List<T> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparing(date).thenComparing(item -> Integer.parseInt(id.apply(item))).reversed());
        return sorted;
    }

    /** Page "1" is the first PAGE_SIZE items; a page past the end is empty. */
    static <T> List<T> page(List<T> items, String page) {
        int number = page.isEmpty() ? 1 : Integer.parseInt(page);
        int from = Math.min(items.size(), (number - 1) * PAGE_SIZE);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
    }

    /** An offset page: the caller sends "items already loaded + 1". */
    static <T> List<T> fromOffset(List<T> items, String start) {
        int from = Math.min(items.size(), Math.max(0, (start.isEmpty() ? 1 : Integer.parseInt(start)) - 1));
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
    }

    static String str(int number) {
        return String.valueOf(number);
    }

    // ---------------------------------------------------------------- users

    /** An active account, or null for the guest, an unknown or a disabled one. */
    User user(String id) {
        User user = users.get(id);
        return user == null || user.disabled ? null : user;
    }

    User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    String fullName(String userId) {
        User user = users.get(userId);
        return user == null ? "Guest" : (user.f_name + " " + user.l_name).trim();
    }

    int questionCount(String userId) {
        return (int) questions.values().stream().filter(q -> q.user_id.equals(userId)).count();
    }

    int answerCount(String userId) {
        return (int) answers.values().stream().filter(a -> a.user_id.equals(userId)).count();
    }

    int blogCount(String userId) {
        return (int) blogs.values().stream().filter(b -> b.user_id.equals(userId)).count();
    }

    int postCount(String userId) {
        return (int) posts.values().stream().filter(p -> p.user_id.equals(userId)).count();
    }

    int commentCount(String userId) {
        return (int) comments.values().stream().filter(c -> c.user_id.equals(userId)).count();
    }

    /** The likes on the user's questions, answers, comments, blogs and posts. */
    List<Reaction> likesReceived(String userId) {
        return reactions.stream().filter(r -> r.action.equals("like") && userId.equals(owner(r.obj_type, r.obj_id))).collect(Collectors.toList());
    }

    /**
     * Coins as the app advertises them: question 50, answer 200, post 400, every 10 likes received
     * 50, login bonus 100 a day, and for a referral, once the invited user is active, 500 to the
     * inviter and 100 to the invited user.
     */
    int coins(User user) {
        int coins = 50 * questionCount(user.id) + 200 * answerCount(user.id) + 400 * postCount(user.id)
                + 50 * (likesReceived(user.id).size() / 10) + 100 * user.loginDays.size();
        for (User invited : users.values()) {
            if (!user.my_referal_code.isEmpty() && user.my_referal_code.equals(invited.by_referal_code) && active(invited)) {
                coins += 500;
            }
        }
        if (!user.by_referal_code.isEmpty() && active(user)) {
            coins += 100;
        }
        return coins;
    }

    /** Has asked, answered, posted or liked something. */
    private boolean active(User user) {
        return questionCount(user.id) + answerCount(user.id) + postCount(user.id) > 0
                || reactions.stream().anyMatch(r -> r.user_id.equals(user.id) && r.action.equals("like"));
    }

    boolean follows(String follower, String followee) {
        return follows.stream().anyMatch(f -> f.follower.equals(follower) && f.followee.equals(followee));
    }

    int followerCount(String userId) {
        return (int) follows.stream().filter(f -> f.followee.equals(userId)).count();
    }

    /** LoginData: the account as the app stores it after logging in. */
    Map<String, Object> loginData(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("first_time", user.first_time);
        data.put("f_name", user.f_name);
        data.put("l_name", user.l_name);
        data.put("email", user.email);
        data.put("designation", user.designation);
        data.put("avatar", user.avatar == null ? "" : user.avatar);
        data.put("gender", user.gender);
        data.put("country", user.country);
        data.put("mobile", user.mobile);
        data.put("about", user.about);
        data.put("hybridauth_provider_name", user.provider);
        data.put("hybridauth_provider_uid", user.provider_uid);
        data.put("points", str(coins(user)));
        return data;
    }

    /** LeaderDataModel: a user with their counts and coins. */
    Map<String, Object> leader(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", user.id);
        data.put("id", user.id);
        data.put("f_name", user.f_name);
        data.put("l_name", user.l_name);
        data.put("desig", user.designation);
        data.put("u_avatar", user.avatar);
        data.put("qcount", str(questionCount(user.id)));
        data.put("acount", str(answerCount(user.id)));
        data.put("bcount", str(blogCount(user.id)));
        data.put("tu_cmnts", str(commentCount(user.id)));
        data.put("loyalty_points", str(coins(user)));
        data.put("today_likes", str((int) likesReceived(user.id).stream().filter(r -> r.date.startsWith(today())).count()));
        data.put("my_referal_code", user.my_referal_code);
        data.put("by_referal_code", user.by_referal_code);
        data.put("can_earn", user.can_earn);
        return data;
    }

    /** FollowersData: a listed user, with whether the viewer follows them. */
    Map<String, Object> listedUser(User user, String viewerId, String followDate) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("f_name", user.f_name);
        data.put("l_name", user.l_name);
        data.put("username", user.email);
        data.put("designation", user.designation);
        data.put("avatar", user.avatar);
        data.put("followdate", followDate);
        data.put("follow_status", follows(viewerId, user.id) ? "1" : "0");
        data.put("this_followcount", str(followerCount(user.id)));
        data.put("qcount", str(questionCount(user.id)));
        data.put("acount", str(answerCount(user.id)));
        data.put("bcount", str(blogCount(user.id)));
        data.put("tu_cmnts", str(commentCount(user.id)));
        return data;
    }

    /** FollowersData of a user's followers, or of the users they follow, oldest follow first. */
    List<Object> followList(String userId, String viewerId, boolean followers) {
        List<Object> rows = new ArrayList<>();
        for (Follow follow : follows) {
            User other = user(followers ? follow.follower : follow.followee);
            if ((followers ? follow.followee : follow.follower).equals(userId) && other != null) {
                rows.add(listedUser(other, viewerId, follow.date));
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- categories

    Category category(String name) {
        for (Category category : categories) {
            if (category.name.equals(name)) {
                return category;
            }
        }
        return null;
    }

    String categoryName(String name, String lang) {
        Category category = category(name);
        return category == null ? name : "1".equals(lang) ? category.hindi : category.english;
    }

    /** CategoryModel list in the language; status "1" marks the user's chosen ones. */
    List<Map<String, Object>> categoryList(String lang, User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category category : categories) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", category.id);
            data.put("name", category.name);
            data.put("viewname", categoryName(category.name, lang));
            data.put("status", user != null && user.categories.contains(category.name) ? "1" : "0");
            data.put("img", category.img);
            list.add(data);
        }
        return list;
    }

    // ---------------------------------------------------------------- reactions

    /** Who owns an object that can be liked: question, answer, comments, blog or post. */
    String owner(String objType, String objId) {
        switch (objType) {
            case "question": return questions.containsKey(objId) ? questions.get(objId).user_id : null;
            case "answer": return answers.containsKey(objId) ? answers.get(objId).user_id : null;
            case "comments": return comments.containsKey(objId) ? comments.get(objId).user_id : null;
            case "blog": return blogs.containsKey(objId) ? blogs.get(objId).user_id : null;
            case "post": return posts.containsKey(objId) ? posts.get(objId).user_id : null;
            default: return null;
        }
    }

    int reactionCount(String objType, String objId, String action) {
        return (int) reactions.stream().filter(r -> r.obj_type.equals(objType) && r.obj_id.equals(objId) && r.action.equals(action)).count();
    }

    /** "1" when the user has given the object this reaction. */
    String reacted(String objType, String objId, String userId, String action) {
        return reactions.stream().anyMatch(r -> r.obj_type.equals(objType) && r.obj_id.equals(objId)
                && r.user_id.equals(userId) && r.action.equals(action)) ? "1" : "0";
    }

    /** Sets the user's one reaction to the object, replacing the opposite one. */
    void react(String userId, String objType, String objId, String action) {
        reactions.removeIf(r -> r.obj_type.equals(objType) && r.obj_id.equals(objId) && r.user_id.equals(userId));
        Reaction reaction = new Reaction();
        reaction.user_id = userId;
        reaction.obj_type = objType;
        reaction.obj_id = objId;
        reaction.action = action;
        reaction.date = now();
        reactions.add(reaction);
    }

    void unreact(String userId, String objType, String objId, String action) {
        reactions.removeIf(r -> r.obj_type.equals(objType) && r.obj_id.equals(objId) && r.user_id.equals(userId) && r.action.equals(action));
    }

    // ---------------------------------------------------------------- questions, answers, comments

    List<Answer> answersOf(String questionId) {
        List<Answer> list = answers.values().stream().filter(a -> a.q_id.equals(questionId)).collect(Collectors.toList());
        list.sort(Comparator.comparing((Answer a) -> a.created_at).thenComparing(a -> Integer.parseInt(a.id)));
        return list;
    }

    /** Comments on an answer or post, or replies to a comment, oldest first. */
    List<Comment> commentsOf(String target, String targetId) {
        List<Comment> list = comments.values().stream().filter(c -> c.target.equals(target) && c.target_id.equals(targetId)).collect(Collectors.toList());
        list.sort(Comparator.comparing((Comment c) -> c.add_date).thenComparing(c -> Integer.parseInt(c.id)));
        return list;
    }

    /** CommentsModel with its replies; likes and dislikes are the comment's up- and downvotes. */
    Map<String, Object> commentView(Comment comment, String viewerId) {
        User author = users.get(comment.user_id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", comment.id);
        data.put("content", comment.content);
        data.put("user_id", comment.user_id);
        data.put("f_name", author == null ? "Guest" : author.f_name);
        data.put("l_name", author == null ? "" : author.l_name);
        data.put("avatar", author == null ? null : author.avatar);
        data.put("add_date", comment.add_date);
        data.put("upvote", str(reactionCount("comments", comment.id, "like")));
        data.put("downvote", str(reactionCount("comments", comment.id, "dislike")));
        data.put("cmnt_like", reacted("comments", comment.id, viewerId, "like"));
        data.put("cmnt_dislike", reacted("comments", comment.id, viewerId, "dislike"));
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Comment reply : commentsOf("comment", comment.id)) {
            replies.add(commentView(reply, viewerId));
        }
        data.put("reply_count", str(replies.size()));
        data.put("replies", replies);
        return data;
    }

    /** The comments on the answers of a question, replies included. */
    int questionCommentCount(String questionId) {
        int count = 0;
        for (Answer answer : answersOf(questionId)) {
            count += threadSize("answer", answer.id);
        }
        return count;
    }

    int threadSize(String target, String targetId) {
        int count = 0;
        for (Comment comment : commentsOf(target, targetId)) {
            count += 1 + threadSize("comment", comment.id);
        }
        return count;
    }

    /** A question's latest activity: its newest answer, else itself. */
    String lastActivity(Question question) {
        List<Answer> list = answersOf(question.id);
        return list.isEmpty() ? question.created_at : list.get(list.size() - 1).created_at;
    }

    /** LatestDataModel: a question with its newest answer. */
    Map<String, Object> latestRow(Question question) {
        User author = users.get(question.user_id);
        List<Answer> list = answersOf(question.id);
        Answer newest = list.isEmpty() ? null : list.get(list.size() - 1);
        User answerer = newest == null ? null : users.get(newest.user_id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", question.id);
        data.put("title", question.title);
        data.put("slug", question.slug);
        data.put("anonymous", question.anonymous);
        data.put("user_id", question.user_id);
        data.put("u_fname", author == null ? "" : author.f_name);
        data.put("u_lname", author == null ? "" : author.l_name);
        data.put("u_avatar", author == null ? null : author.avatar);
        data.put("designation", author == null ? "" : author.designation);
        data.put("ans_anonymous", newest == null ? "0" : newest.anonymous);
        data.put("acontent", newest == null ? "" : plain(newest.content));
        data.put("ansuser", answerer == null || "1".equals(newest.anonymous) ? "" : fullName(answerer.id));
        data.put("ansuser_desig", answerer == null || "1".equals(newest.anonymous) ? "" : answerer.designation);
        data.put("aimg", newest == null ? null : firstImage(newest.content));
        data.put("acount", str(list.size()));
        data.put("cmnts_count", str(questionCommentCount(question.id)));
        data.put("views", str(question.views));
        data.put("likes", str(reactionCount("question", question.id, "like")));
        data.put("dislikes", str(reactionCount("question", question.id, "dislike")));
        data.put("created_at", question.created_at);
        data.put("updated_at", question.updated_at);
        return data;
    }

    /** PostQuestionData: a question with its counts and the viewer's reaction. */
    Map<String, Object> questionRow(Question question, String viewer) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", question.id);
        data.put("title", question.title);
        data.put("slug", question.slug);
        data.put("short_desc", question.short_desc);
        data.put("user_id", question.user_id);
        data.put("category", categoryName(question.category, question.lang));
        data.put("feed", question.tags);
        data.put("lang", question.lang);
        data.put("anonymous", question.anonymous);
        data.put("views", str(question.views));
        data.put("answers", str(answersOf(question.id).size()));
        data.put("likes", str(reactionCount("question", question.id, "like")));
        data.put("dislikes", str(reactionCount("question", question.id, "dislike")));
        data.put("ques_like", reacted("question", question.id, viewer, "like"));
        data.put("ques_dislike", reacted("question", question.id, viewer, "dislike"));
        data.put("created_at", question.created_at);
        data.put("updated_at", question.updated_at);
        return data;
    }

    /** UnAnswerDataModel: a question waiting for its first answer. */
    Map<String, Object> unansweredRow(Question question, String lang) {
        User author = users.get(question.user_id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", question.id);
        data.put("user_id", question.user_id);
        data.put("title", question.title);
        data.put("slug", question.slug);
        data.put("category", categoryName(question.category, lang));
        data.put("anonymous", question.anonymous);
        data.put("u_fname", author == null ? "" : author.f_name);
        data.put("u_lname", author == null ? "" : author.l_name);
        data.put("u_avatar", author == null ? null : author.avatar);
        data.put("likes", str(reactionCount("question", question.id, "like")));
        data.put("dislikes", str(reactionCount("question", question.id, "dislike")));
        data.put("views", str(question.views));
        data.put("created_at", question.created_at);
        data.put("updated_at", question.updated_at);
        return data;
    }

    /** The src of the first image in some HTML, or null. */
    static String firstImage(String html) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("<img[^>]*src=\"([^\"]+)\"").matcher(html == null ? "" : html);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** Questions in a language, in an optional category, answered or not. */
    List<Question> questionsIn(String lang, String category, boolean answered) {
        return questions.values().stream()
                .filter(q -> q.lang.equals(lang.isEmpty() ? "0" : lang))
                .filter(q -> category == null || q.category.equals(category))
                .filter(q -> answered || answersOf(q.id).isEmpty())
                .collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- files

    /** Stores an uploaded file under /assets/uploads/<folder>/ and returns its new file name. */
    String saveFile(String folder, Backend.Upload upload) {
        String extension = upload.fileName != null && upload.fileName.contains(".")
                ? upload.fileName.substring(upload.fileName.lastIndexOf('.')).toLowerCase() : "";
        String name = folder + "_" + newId("file") + extension;
        files.put("/assets/uploads/" + folder + "/" + name, upload.bytes);
        return name;
    }

    String fileUrl(String folder, String name) {
        return baseUrl + "assets/uploads/" + folder + "/" + name;
    }
}
