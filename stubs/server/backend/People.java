/*
 * The backend stand-in's people and rewards endpoints: followers and following, the leaderboard,
 * referral codes, and the gallery with its likes (see Backend).
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class People {

    static void register(Backend backend) {
        Store store = backend.store;

        // The users following user_id, with flags for the viewer (session_id).
        backend.on("myFollowers", request -> follows(store, request, "followers", true));

        // The users user_id follows, with flags for the viewer (session_id).
        backend.on("following", request -> follows(store, request, "following", false));

        // All accounts, most coins first, paged; an empty page is "No data found".
        backend.on("leaderboard", request -> {
            List<Store.User> ranked = store.users.values().stream().filter(u -> !u.disabled).collect(Collectors.toList());
            ranked.sort(Comparator.comparing((Store.User u) -> -store.coins(u)).thenComparing(u -> Integer.parseInt(u.id)));
            List<Object> rows = new ArrayList<>();
            for (Store.User user : Store.page(ranked, request.get("page"))) {
                rows.add(store.leader(user));
            }
            return Backend.listed("data", rows);
        });

        // Gives the user a referral code once: the first letters of the name and the user id.
        backend.on("generateReferal", request -> {
            Store.User user = store.user(request.get("current_user_id"));
            if (user == null) {
                return Backend.fail("User not found");
            }
            if (!user.my_referal_code.isEmpty()) {
                return Backend.fail("Referral code already generated");
            }
            String letters = (user.f_name + user.l_name).replaceAll("[^A-Za-z]", "").toUpperCase();
            user.my_referal_code = letters.substring(0, Math.min(3, letters.length())) + user.id;
            return Backend.ok("Referral code generated");
        });

        // Gallery items newest first, paged, with the viewer's like; an empty page is "No data found".
        backend.on("galleryList", request -> {
            List<Store.GalleryItem> items = Store.newestFirst(new ArrayList<>(store.gallery.values()), g -> g.created_at, g -> g.id);
            List<Object> rows = new ArrayList<>();
            for (Store.GalleryItem item : Store.page(items, request.get("page"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", item.id);
                row.put("name", item.name);
                row.put("title", item.title);
                row.put("type", Backend.contentType(item.name).startsWith("video") ? "video" : "image");
                row.put("like_count", Store.str(item.likedBy.size()));
                row.put("like_status", item.likedBy.contains(request.get("current_user_id")) ? "1" : "0");
                row.put("lang", item.lang);
                row.put("created_at", item.created_at);
                rows.add(row);
            }
            return Backend.listed("data", rows);
        });

        backend.on("galleryLike", request -> {
            Store.GalleryItem item = store.gallery.get(request.get("gid"));
            if (store.user(request.get("current_user_id")) == null) {
                return Backend.fail("Please login first");
            }
            if (item == null) {
                return Backend.fail("Not found");
            }
            item.likedBy.add(request.get("current_user_id"));
            return Backend.ok("Liked");
        });

        // DELETE galleryDislike/{id}/{userid}: takes the user's like back.
        backend.on("galleryDislike", request -> {
            Store.GalleryItem item = request.path.size() == 2 ? store.gallery.get(request.path.get(0)) : null;
            if (item == null) {
                return Backend.fail("Not found");
            }
            item.likedBy.remove(request.path.get(1));
            return Backend.ok("Removed");
        });
    }

    /** FollowersModel: a user's followers or the users they follow, oldest follow first. */
    private static Map<String, Object> follows(Store store, Backend.Request request, String key, boolean followers) {
        Store.User user = store.user(request.get("user_id"));
        if (user == null) {
            return Backend.fail("User not found");
        }
        String viewer = request.get("session_id");
        Map<String, Object> answer = Backend.ok("");
        answer.put(key, store.followList(user.id, viewer, followers));
        answer.put("self", store.follows(viewer, user.id) ? "1" : "0");
        return answer;
    }
}
