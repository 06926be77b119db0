package newsbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in for the app's news backend, which cannot be had here: a small local HTTP server (JDK
 * HttpServer and Jackson) that answers the app's JSON calls from the data in news-data.json, read
 * from stubs/backend/newsbackend/ under the working directory. Changes (accounts, comments, views)
 * stay in memory until the next start. Every image under /upload/ is the one placeholder.png beside it.
 */
public final class NewsBackend {

    public static final int PORT = 8089;
    private static final String DATA = "stubs/backend/newsbackend/news-data.json";
    private static final String IMAGE = "stubs/backend/newsbackend/placeholder.png";
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Map<String, ObjectNode> sessions = new HashMap<>();
    private static final Comparator<JsonNode> NEWEST = Comparator.comparing((JsonNode s) -> s.path("publish_date").path("date").asText()).reversed();
    private static HttpServer server;
    private static ObjectNode db;

    private NewsBackend() {
    }

    public static synchronized void start(int port) throws IOException {
        stop();
        db = (ObjectNode) MAPPER.readTree(new File(DATA));
        sessions.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", NewsBackend::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("News backend on http://localhost:" + server.getAddress().getPort());
    }

    /** An answer with an error status. */
    private static class Fail extends RuntimeException {
        final int status;
        final JsonNode body;

        Fail(int status, JsonNode body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/upload/")) {
            send(ex, 200, "image/png", Files.readAllBytes(Paths.get(IMAGE)));
            return;
        }
        int status = 200;
        JsonNode out;
        try {
            JsonNode in = "POST".equals(ex.getRequestMethod()) ? MAPPER.readTree(ex.getRequestBody()) : null;
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            ObjectNode me = auth == null ? null : sessions.get(auth.replace("Bearer ", ""));
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            out = route(path.split("/"), query(ex.getRequestURI().getRawQuery()), in == null || !in.isObject() ? MAPPER.createObjectNode() : in, me);
        } catch (Fail f) {
            status = f.status;
            out = f.body;
        } catch (RuntimeException e) {
            status = 400;
            out = msg(String.valueOf(e));
        }
        send(ex, status, "application/json; charset=utf-8", MAPPER.writeValueAsBytes(out));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static JsonNode route(String[] segments, Map<String, String> params, JsonNode in, ObjectNode me) {
        String second = segments.length > 1 ? segments[1] : "";
        switch (segments[0]) {
            case "news":
                return news(second, segments.length > 2 ? Long.parseLong(segments[2]) : 0, params, in, me);
            case "categories":
                if (second.isEmpty()) {
                    return select("categories", c -> c.path("parent").asLong() == 0);
                }
                return segments.length > 2 ? select("categories", c -> c.path("parent").asLong() == Long.parseLong(second))
                        : find("categories", "categoryId", Long.parseLong(second));
            case "comments":
                return second.isEmpty() ? addComment(in, me) : comments(Long.parseLong(second), params.getOrDefault("sort", "newest"));
            case "user":
                return user(second, in, me);
            case "matches":
                if (second.equals("live") || second.equals("upcoming")) {
                    return db.get(second);
                }
                break;
            case "widgets":
                return find("offers", "matchId", Long.parseLong(segments[2]));
        }
        throw new Fail(404, msg("Not found"));
    }

    private static JsonNode news(String kind, long id, Map<String, String> params, JsonNode in, ObjectNode me) {
        switch (kind) {
            case "main":
                return stories(s -> s.path("main").asBoolean(), NEWEST, params);
            case "rest":
                return stories(s -> !s.path("main").asBoolean(), NEWEST, params);
            case "newest":
                return stories(s -> true, NEWEST, params);
            case "most-read":
                return stories(s -> true, Comparator.comparingLong((JsonNode s) -> -s.path("views").asLong()).thenComparing(NEWEST), params);
            case "most-commented":
                return stories(s -> true, Comparator.comparingLong((JsonNode s) -> -commentCount(s.path("id").asLong())).thenComparing(NEWEST), params);
            case "search":
                String words = params.getOrDefault("q", "").toLowerCase();
                return stories(s -> s.path("title").asText().toLowerCase().contains(words), NEWEST, params);
            case "betting":
                return stories(s -> s.path("betting").asBoolean(), NEWEST, params);
            case "category":
                return stories(s -> inCategory(s, id), NEWEST, params);
            case "tag":
                return stories(s -> contains(s.path("tags"), id), NEWEST, params);
            case "writer":
                return stories(s -> s.path("writer_id").asLong() == id, NEWEST, params);
            case "favorites":
                signedIn(me);
                Set<Long> ids = new HashSet<>();
                in.path("favorites").forEach(f -> ids.add(f.path("id").asLong()));
                return stories(s -> ids.stream().anyMatch(f -> f != 0 && inCategory(s, f)), NEWEST, params);
            default:
                ObjectNode story = find("stories", "id", Long.parseLong(kind));
                story.put("views", story.path("views").asLong() + 1);
                return story(story, true);
        }
    }

    /** Stories that pass the filter, in order, paged when the query has offset (and page). */
    private static ArrayNode stories(Predicate<ObjectNode> filter, Comparator<JsonNode> order, Map<String, String> params) {
        List<ObjectNode> list = all("stories");
        list.removeIf(filter.negate());
        list.sort(order);
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        int from = offset * Integer.parseInt(params.getOrDefault("page", "0"));
        ArrayNode out = MAPPER.createArrayNode();
        for (int i = from; i < list.size() && (offset == 0 || i < from + offset); i++) {
            out.add(story(list.get(i), false));
        }
        return out;
    }

    private static ObjectNode story(ObjectNode s, boolean withContent) {
        ObjectNode out = s.deepCopy();
        out.put("categoryName", find("categories", "categoryId", s.path("category_id").asLong()).path("name").asText());
        out.put("comments_count", commentCount(s.path("id").asLong()));
        if (!withContent) {
            out.remove("content");
        }
        return out;
    }

    /** True when the story's category, or one of its parents, or its primary category is id. */
    private static boolean inCategory(JsonNode story, long id) {
        if (story.path("primary_category").asLong() == id) {
            return true;
        }
        for (long c = story.path("category_id").asLong(); c != 0; c = find("categories", "categoryId", c).path("parent").asLong()) {
            if (c == id) {
                return true;
            }
        }
        return false;
    }

    private static long commentCount(long newsId) {
        return all("comments").stream().filter(c -> c.path("news_id").asLong() == newsId).count();
    }

    private static ArrayNode comments(long newsId, String sort) {
        List<ObjectNode> list = all("comments");
        list.removeIf(c -> c.path("news_id").asLong() != newsId);
        Comparator<JsonNode> newest = Comparator.comparing((JsonNode c) -> c.path("created").path("date").asText())
                .thenComparingLong(c -> c.path("id").asLong()).reversed();
        String by = sort.equals("likes") || sort.equals("dislikes") ? sort : null;
        list.sort(by == null ? newest : Comparator.comparingLong((JsonNode c) -> -c.path(by).asLong()).thenComparing(newest));
        return MAPPER.createArrayNode().addAll(list);
    }

    /** Guests may not use a registered account's name: neither inserted nor errors. */
    private static JsonNode addComment(JsonNode in, ObjectNode me) {
        String name = me != null ? me.path("display_name").asText() : text(in, "username");
        String body = text(in, "body");
        long newsId = in.path("news_id").asLong();
        boolean hasParent = in.hasNonNull("parent_id");
        ObjectNode result = MAPPER.createObjectNode().put("inserted", false).put("errors", false);
        if (name.isEmpty() || body.isEmpty() || all("stories").stream().noneMatch(s -> s.path("id").asLong() == newsId)
                || hasParent && all("comments").stream().noneMatch(c -> c.path("id").asLong() == in.path("parent_id").asLong() && c.path("news_id").asLong() == newsId)) {
            return result.put("errors", true);
        }
        if (me == null && account(a -> a.path("display_name").asText().equalsIgnoreCase(name)) != null) {
            return result;
        }
        ObjectNode comment = ((ArrayNode) db.get("comments")).addObject()
                .put("id", nextId("comments")).put("news_id", newsId).put("username", name).put("body", body)
                .put("likes", 0).put("dislikes", 0);
        comment.set("parent_id", hasParent ? in.get("parent_id") : null);
        comment.putObject("created").put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return result.put("inserted", true);
    }

    private static JsonNode user(String action, JsonNode in, ObjectNode me) {
        String email = text(in, "email");
        switch (action) {
            case "login": {
                ObjectNode a = account(x -> x.path("email").asText().equalsIgnoreCase(email) || x.path("display_name").asText().equalsIgnoreCase(email));
                if (a == null || text(in, "password").isEmpty() || !a.path("password").asText().equals(text(in, "password"))) {
                    throw new Fail(401, msg("Pogrešan e-mail ili lozinka"));
                }
                if (a.path("is_blocked").asInt() > 0) {
                    return msg("Nalog je blokiran").put("is_blocked", 1);
                }
                return a.path("verified").asBoolean() ? session(a) : msg("Nalog nije potvrđen");
            }
            case "register": {
                for (String field : new String[]{"display_name", "email", "password"}) {
                    if (text(in, field).isEmpty()) {
                        throw new Fail(400, invalid("required", field));
                    }
                }
                ObjectNode same = account(x -> x.path("email").asText().equalsIgnoreCase(email));
                if (same != null && same.path("is_blocked").asInt() > 0) {
                    return MAPPER.createObjectNode().put("is_blocked", 1);
                }
                if (account(x -> x.path("display_name").asText().equalsIgnoreCase(text(in, "display_name"))) != null) {
                    throw new Fail(409, invalid("unique display_name", "display_name"));
                }
                if (same != null) {
                    throw new Fail(409, invalid("unique email", "email"));
                }
                long id = nextId("accounts");
                ((ArrayNode) db.get("accounts")).addObject().put("id", id).put("display_name", text(in, "display_name"))
                        .put("email", email).put("password", text(in, "password")).put("photo_url", "")
                        .put("verified", false).put("code", String.valueOf(100000 + id)).putArray("favorites");
                return MAPPER.createObjectNode();
            }
            case "verify": {
                String code = text(in, "code");
                ObjectNode a = account(x -> !code.isEmpty() && !x.path("verified").asBoolean() && code.equals(x.path("code").asText()));
                if (a == null) {
                    return msg("Pogrešan kod");
                }
                a.put("verified", true).remove("code");
                return msg("OK");
            }
            case "reset-password":
                if (account(x -> x.path("email").asText().equalsIgnoreCase(email)) == null) {
                    throw new Fail(404, msg("Nepoznata e-mail adresa"));
                }
                return msg("Link za novu lozinku je poslat na " + email);
            case "social": {
                String media = text(in, "social_media"), socialId = text(in, "social_id");
                ObjectNode a = account(x -> !email.isEmpty() && x.path("email").asText().equalsIgnoreCase(email)
                        || x.path("social_media").asText().equals(media) && x.path("social_id").asText().equals(socialId));
                if (a == null) {
                    a = ((ArrayNode) db.get("accounts")).addObject().put("id", nextId("accounts"))
                            .put("display_name", (text(in, "first_name") + " " + text(in, "last_name")).trim())
                            .put("email", email).put("photo_url", "").put("verified", true)
                            .put("social_media", media).put("social_id", socialId);
                    a.putArray("favorites");
                }
                if (a.path("is_blocked").asInt() > 0) {
                    throw new Fail(403, msg("Nalog je blokiran").put("is_blocked", 1));
                }
                return session(a);
            }
            case "me":
                return userOut(signedIn(me));
            case "change-password": {
                ObjectNode a = signedIn(me);
                if (!a.path("password").asText().equals(text(in, "old_password"))) {
                    return msg("Pogrešna lozinka");
                }
                if (text(in, "new_password").isEmpty()) {
                    return msg("Nova lozinka je obavezna");
                }
                a.put("password", text(in, "new_password"));
                return msg("Lozinka je promenjena");
            }
            case "photo":
                signedIn(me).put("photo_url", text(in, "photo_url"));
                return msg("OK");
        }
        throw new Fail(404, msg("Not found"));
    }

    private static ObjectNode session(ObjectNode account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        ObjectNode out = MAPPER.createObjectNode().put("token", token);
        out.set("user", userOut(account));
        return out;
    }

    private static ObjectNode userOut(ObjectNode account) {
        ObjectNode user = MAPPER.createObjectNode();
        for (String field : new String[]{"id", "display_name", "email", "photo_url", "favorites"}) {
            user.set(field, account.get(field));
        }
        return user;
    }

    private static ObjectNode signedIn(ObjectNode me) {
        if (me == null) {
            throw new Fail(401, msg("Niste prijavljeni"));
        }
        return me;
    }

    private static List<ObjectNode> all(String table) {
        List<ObjectNode> list = new ArrayList<>();
        db.path(table).forEach(n -> list.add((ObjectNode) n));
        return list;
    }

    private static ArrayNode select(String table, Predicate<ObjectNode> filter) {
        List<ObjectNode> list = all(table);
        list.removeIf(filter.negate());
        return MAPPER.createArrayNode().addAll(list);
    }

    private static ObjectNode find(String table, String key, long id) {
        for (ObjectNode n : all(table)) {
            if (n.path(key).asLong() == id) {
                return n;
            }
        }
        throw new Fail(404, msg("Not found"));
    }

    private static ObjectNode account(Predicate<ObjectNode> filter) {
        for (ObjectNode a : all("accounts")) {
            if (filter.test(a)) {
                return a;
            }
        }
        return null;
    }

    private static long nextId(String table) {
        return all(table).stream().mapToLong(n -> n.path("id").asLong()).max().orElse(0) + 1;
    }

    private static boolean contains(JsonNode array, long id) {
        for (JsonNode n : array) {
            if (n.asLong() == id) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonNode in, String field) {
        return in.path(field).asText("").trim();
    }

    private static ObjectNode msg(String message) {
        return MAPPER.createObjectNode().put("message", message);
    }

    private static ObjectNode invalid(String message, String field) {
        return MAPPER.createObjectNode().put("validation_message", message).put("field_name", field);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                params.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
