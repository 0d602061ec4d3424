/*
 * Blogger v3 client over BaseGoogleApi.send: loadBlogs fills blogList with {id, name} pairs, which
 * blogIdAt and blogNameAt read by position, and post sends one post as JSON. Errors land in
 * errorCode, with 997 for an unreadable blog list and 998 for a failure while building the post.
 */
package com.britenex.share.mod.api.google;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The user's blogs ({id, name}) and posting to one of them, over the Blogger API v3. */
public class BloggerPoster extends BaseGoogleApi {
    static final String API = "https://www.googleapis.com/blogger/v3/";
    public final List<String[]> blogList = new ArrayList<>();

    public BloggerPoster(String accessToken) {
        super(accessToken);
    }

    public void loadBlogs() {
        // Cleared first, so a failed load leaves the list empty or partly filled, never holding an
        // earlier load.
        blogList.clear();
        String json = send("GET", API + "users/self/blogs", null, null);
        if (errorCode != 0) return;
        try {
            JSONArray items = new JSONObject(json).optJSONArray("items");
            // A response without an items array leaves the list empty with errorCode 0.
            for (int i = 0; items != null && i < items.length(); i++)
                blogList.add(new String[] {items.getJSONObject(i).getString("id"), items.getJSONObject(i).getString("name")});
        } catch (Exception e) {
            setResult(997, "Blog list not readable: " + e.getMessage());
        }
    }

    public String blogIdAt(int i) {
        return blogList.get(i)[0];
    }

    public String blogNameAt(int i) {
        return blogList.get(i)[1];
    }

    /** Posts to the blog; a draft when draft is set. label is a comma list. */
    public void post(String blogId, String label, String title, String body, boolean draft) {
        try {
            JSONArray labels = new JSONArray();
            // Labels are split on commas and trimmed, and empty ones dropped: " a, ,b " gives [a,
            // b].
            for (String l : label == null ? new String[0] : label.split(","))
                if (l.trim().length() > 0) labels.put(l.trim());
            JSONObject post = new JSONObject().put("kind", "blogger#post").put("title", title).put("content", body)
                    .put("labels", labels);
            send("POST", API + "blogs/" + blogId + "/posts/?isDraft=" + draft, "application/json; charset=UTF-8",
                    post.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            setResult(998, e.toString());
        }
    }
}
