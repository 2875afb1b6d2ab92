// Part of the API server stand-in: the document library. Its handbooks and columns, with their
// articles, come from library.json beside this file; the routes list the active ones, list and search
// articles, give an article's detail, and serve the pages the app opens for an article or a forum post
// (AppConfig.getHandBookUrl / getNewsUrl, i.e. <server>/library.vendor.example/handbook/h/<id> and
// <server>/common.vendor.example/forum/a/<id>) and the covers and pictures the lists show.
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.ApiServer.ApiError;
import standin.ApiServer.Call;

final class LibraryRoutes {
    static final String HOST = "/library.vendor.example";
    private static JSONObject library;

    private LibraryRoutes() {
    }

    static void register(ApiServer server) {
        server.route("GET", "/v1/handbook/active/list", LibraryRoutes::activeList);
        server.route("GET", "/v1/handbook/article/search", LibraryRoutes::search);
        server.route("GET", "/v1/handbook/article/detail", LibraryRoutes::detail);
        server.route("GET", "/v1/handbook/([^/]+)/article/list", LibraryRoutes::articleList);
        server.route("GET", HOST + "/handbook/h/([^/]+)", LibraryRoutes::articlePage);
        server.route("GET", "/common.vendor.example/forum/a/([^/]+)", LibraryRoutes::forumPage);
        server.route("GET", HOST + "/cover/([^/]+)\\.png", call -> picture(handbook(call.param(0))));
        server.route("GET", HOST + "/image/([^/]+)\\.png", call -> picture(owner(call.param(0))));
    }

    /** library.json, read once: from the class path, else from stubs/standin under the project. */
    static synchronized JSONObject library() throws IOException, JSONException {
        if (library == null) {
            byte[] bytes;
            try (InputStream in = LibraryRoutes.class.getResourceAsStream("library.json")) {
                if (in != null) {
                    bytes = ApiServer.readAll(in);
                } else {
                    String base = System.getProperty("basedir", System.getProperty("user.dir"));
                    bytes = Files.readAllBytes(new File(base, "stubs/standin/library.json").toPath());
                }
            }
            library = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        }
        return library;
    }

    private static JSONArray handbooks() throws IOException, JSONException {
        return library().getJSONArray("handbooks");
    }

    private static JSONObject handbook(String id) throws Exception {
        JSONArray all = handbooks();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        throw new ApiError(404, "home.handbook.notFound", "no such handbook " + id);
    }

    /** The handbook or column holding the article. */
    private static JSONObject owner(String articleId) throws Exception {
        JSONArray all = handbooks();
        for (int i = 0; i < all.length(); i++) {
            JSONArray articles = all.getJSONObject(i).getJSONArray("articles");
            for (int j = 0; j < articles.length(); j++) {
                if (articles.getJSONObject(j).getString("id").equals(articleId)) {
                    return all.getJSONObject(i);
                }
            }
        }
        throw new ApiError(404, "home.handbook.articleNotFound", "no such article " + articleId);
    }

    private static JSONObject article(String articleId) throws Exception {
        JSONArray articles = owner(articleId).getJSONArray("articles");
        for (int j = 0; j < articles.length(); j++) {
            if (articles.getJSONObject(j).getString("id").equals(articleId)) {
                return articles.getJSONObject(j);
            }
        }
        throw new ApiError(404, "home.handbook.articleNotFound", "no such article " + articleId);
    }

    private static Object activeList(Call call) throws Exception {
        call.session();
        JSONArray list = new JSONArray();
        JSONArray all = handbooks();
        for (int i = 0; i < all.length(); i++) {
            JSONObject handbook = all.getJSONObject(i);
            if (handbook.optBoolean("active")) {
                list.put(new JSONObject().put("id", handbook.getString("id")).put("name", handbook.getString("name"))
                        .put("category", handbook.getString("category"))
                        .put("coverImageMobile", call.server().url() + HOST + "/cover/" + handbook.getString("id") + ".png")
                        .put("updateTime", handbook.optLong("updateTime")));
            }
        }
        return list;
    }

    /** The articles of one handbook or column, those matching q when it is given. */
    private static Object articleList(Call call) throws Exception {
        call.session();
        JSONObject handbook = handbook(call.param(0));
        String q = call.query.getOrDefault("q", "");
        JSONArray list = new JSONArray();
        JSONArray articles = handbook.getJSONArray("articles");
        for (int j = 0; j < articles.length(); j++) {
            if (matches(articles.getJSONObject(j), q)) {
                list.put(articleJson(call, handbook, articles.getJSONObject(j)));
            }
        }
        return list;
    }

    /** Articles of every active handbook and column matching q (all of them for an empty q). */
    private static Object search(Call call) throws Exception {
        call.session();
        String q = call.query.getOrDefault("q", "");
        JSONArray list = new JSONArray();
        JSONArray all = handbooks();
        for (int i = 0; i < all.length(); i++) {
            JSONObject handbook = all.getJSONObject(i);
            if (!handbook.optBoolean("active")) {
                continue;
            }
            JSONArray articles = handbook.getJSONArray("articles");
            for (int j = 0; j < articles.length(); j++) {
                if (matches(articles.getJSONObject(j), q)) {
                    list.put(articleJson(call, handbook, articles.getJSONObject(j)));
                }
            }
        }
        return list;
    }

    private static Object detail(Call call) throws Exception {
        call.session();
        String id = call.query.getOrDefault("id", "");
        return articleJson(call, owner(id), article(id));
    }

    private static boolean matches(JSONObject article, String q) {
        if (q.isEmpty()) {
            return true;
        }
        String key = q.toLowerCase(Locale.ROOT);
        return article.optString("title").toLowerCase(Locale.ROOT).contains(key)
                || article.optString("summary").toLowerCase(Locale.ROOT).contains(key)
                || article.optString("content").toLowerCase(Locale.ROOT).contains(key);
    }

    private static JSONObject articleJson(Call call, JSONObject handbook, JSONObject article) throws JSONException {
        String id = article.getString("id");
        String base = call.server().url();
        JSONArray images = new JSONArray();
        String imageUrl = "";
        if (article.optBoolean("image")) {
            imageUrl = base + HOST + "/image/" + id + ".png";
            images.put(imageUrl);
        }
        JSONObject json = new JSONObject().put("id", id).put("articleId", id).put("title", article.getString("title"))
                .put("summary", article.optString("summary")).put("imageUrl", imageUrl).put("images", images)
                .put("url", base + HOST + "/handbook/h/" + id).put("handbookName", handbook.getString("name"))
                .put("handbookCategory", handbook.getString("category")).put("stick", article.optBoolean("stick"))
                .put("createTime", article.optLong("createTime"));
        if (article.has("firstChar")) {
            json.put("firstChar", article.getString("firstChar"));
        }
        return json;
    }

    private static Object articlePage(Call call) throws Exception {
        String id = call.param(0);
        JSONObject article;
        JSONObject handbook;
        try {
            article = article(id);
            handbook = owner(id);
        } catch (ApiError e) {
            return page("文章不存在", "<p>没有这篇文章：" + escape(id) + "</p>");
        }
        String body = "<p class=\"source\">" + escape(handbook.getString("name")) + "</p>"
                + "<p class=\"summary\">" + escape(article.optString("summary")) + "</p>"
                + article.optString("content");
        return page(article.getString("title"), body);
    }

    private static Object forumPage(Call call) {
        String id = call.param(0);
        // Every post id gives the same one-line page that only repeats the id, whereas the forum
        // itself serves the post's content; this stub never looks a post up.
        return page("帖子 " + id, "<p>论坛帖子 " + escape(id) + " 的快照。</p>");
    }

    private static ApiServer.Raw page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + escape(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;color:#222833}.source,.summary{color:#8A93A3}</style>"
                + "</head><body><h2>" + escape(title) + "</h2>" + body + "</body></html>";
        return new ApiServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A cover or picture: a plain image in the handbook's colour. */
    private static ApiServer.Raw picture(JSONObject handbook) throws IOException {
        // Every cover and article picture comes out as one solid 120 by 160 block in the
        // handbook's colour (or the fallback colour when none is set), not the actual artwork the
        // library shows.
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Color color = Color.decode(handbook.optString("color", "#8A93A3"));
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new ApiServer.Raw("image/png", out.toByteArray());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
