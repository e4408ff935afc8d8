// Stand-in for the app's servers (API, push service REST, live-score stream), serving /standin-data.json.
package com.sysabex.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    static class Score { String type, homeTeam, awayTeam; }
    static class Team { String teamId, name, country, formationImageUrl; Map<String, List<Map<String, String>>> squads; }
    static class Match { String matchId, tournament, round, time, home, away, status, code; int day, minutes; List<Score> scores; }
    static class Data { List<String> tournaments; List<Team> teams; List<Match> matches; List<Map<String, String>> news, tv; List<JsonObject> inbox; }

    private static final String STOP = new String("stop");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuu-M-d");
    private final Gson gson = new Gson();
    private final Data data;
    private final Map<String, Set<String>> tags = new ConcurrentHashMap<>();
    private final Map<String, List<BlockingQueue<String>>> streams = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService pool;

    private ApiServer(int port) throws IOException {
        try (InputStreamReader r = new InputStreamReader(ApiServer.class.getResourceAsStream("/standin-data.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(r, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(run -> { Thread t = new Thread(run, "standin-api"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        streams.values().forEach(l -> l.forEach(q -> q.offer(STOP)));
        server.stop(1);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Stand-in API at " + start(8080).baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Matcher m;
        try {
            if ((m = match(route, "GET fixture-stream/matches-by-date/([^/]+)")) != null) {
                stream(ex, day(m.group(1)));
                return;
            }
            Object out;
            synchronized (this) {
                out = route(ex, route);
            }
            if (out == null) send(ex, 404, "text/plain", "Not found");
            else if (out instanceof String) send(ex, 200, "text/html; charset=utf-8", (String) out);
            else send(ex, 200, "application/json; charset=utf-8", gson.toJson(out));
        } catch (Exception e) {
            send(ex, 400, "text/plain", String.valueOf(e));
        }
    }

    private Object route(HttpExchange ex, String r) throws IOException {
        Matcher m;
        if ((m = match(r, "GET fixture/matches-by-date/([^/]+)")) != null) {
            LocalDate d = day(m.group(1));
            return byTournament(filter(x -> date(x).equals(d)));
        }
        if ((m = match(r, "GET fixture/round/([^/]+)")) != null) {
            String key = m.group(1);
            List<Object> out = new ArrayList<>();
            for (Match x : sorted(filter(x -> key.equals(x.round)))) out.add(json(x));
            return out;
        }
        if ((m = match(r, "GET fixture/team/([^/]+)/matches")) != null) {
            String id = m.group(1);
            return byTournament(filter(x -> id.equals(x.home) || id.equals(x.away)));
        }
        if ((m = match(r, "GET fixture/team/([^/]+)/squad/([^/]+)")) != null) {
            Team t = team(m.group(1));
            if (t == null) return null;
            return t.squads == null || !t.squads.containsKey(m.group(2)) ? new ArrayList<>() : t.squads.get(m.group(2));
        }
        if (r.equals("GET tv/today")) return data.tv;
        if (r.equals("GET profile/teams")) {
            List<Object> out = new ArrayList<>();
            for (Team t : data.teams) out.add(teamJson(t));
            return out;
        }
        if (r.equals("POST profile/push-registered-elements")) {
            JsonObject b = body(ex);
            Map<String, Object> out = new LinkedHashMap<>();
            List<Object> matches = new ArrayList<>(), teams = new ArrayList<>(), tv = new ArrayList<>();
            for (String id : ids(b, "matchIds")) {
                Match x = match(id);
                if (x == null) continue;
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("matchId", x.matchId);
                o.put("homeTeamName", team(x.home).name);
                o.put("awayTeamName", team(x.away).name);
                o.put("startDate", startDate(x));
                matches.add(o);
            }
            for (String id : ids(b, "teamIds")) if (team(id) != null) teams.add(teamJson(team(id)));
            for (String id : ids(b, "todayInTvIds"))
                for (Map<String, String> p : data.tv) if (id.equals(p.get("todayInTvId"))) tv.add(p);
            out.put("followedMatchNotifications", matches);
            out.put("followedTeamNotifications", teams);
            out.put("followedTodayInTvNotifications", tv);
            return out;
        }
        if (r.equals("GET news/rss")) {
            List<Object> out = new ArrayList<>();
            for (Map<String, String> n : data.news) {
                Map<String, String> o = new LinkedHashMap<>(n);
                if (o.get("link") != null) o.put("link", baseUrl() + o.get("link"));
                out.add(o);
            }
            return out;
        }
        if ((m = match(r, "GET news/article/([^/]+)")) != null) {
            for (Map<String, String> n : data.news)
                if (("news/article/" + m.group(1)).equals(n.get("link")))
                    return "<html><body><h1>" + n.get("title") + "</h1><p>" + n.get("description") + "</p></body></html>";
            return null;
        }
        if ((m = match(r, "GET push/([^/]+)/tags")) != null) return tagsJson(m.group(1));
        if ((m = match(r, "POST push/([^/]+)/tags/(add|remove)")) != null) {
            Set<String> set = tags.computeIfAbsent(m.group(1), k -> new LinkedHashSet<>());
            List<String> given = ids(body(ex), "tags");
            if (m.group(2).equals("add")) set.addAll(given);
            else set.removeAll(given);
            return tagsJson(m.group(1));
        }
        if ((m = match(r, "GET push/([^/]+)/inbox/count")) != null) {
            boolean all = String.valueOf(ex.getRequestURI().getQuery()).contains("type=ALL");
            int n = 0;
            for (JsonObject msg : data.inbox) if (all || !msg.get("read").getAsBoolean()) n++;
            return n;
        }
        if (r.equals("POST fixture-stream/update")) {
            JsonObject b = body(ex);
            Match x = match(b.get("matchId").getAsString());
            if (x == null) return null;
            if (b.has("status")) x.status = b.get("status").getAsString();
            if (b.has("minutes")) x.minutes = b.get("minutes").getAsInt();
            if (b.has("scores")) x.scores = gson.fromJson(b.get("scores"), new TypeToken<List<Score>>() {}.getType());
            Map<String, Object> out = json(x);
            String msg = gson.toJson(out);
            streams.getOrDefault(date(x).toString(), List.of()).forEach(q -> q.offer(msg));
            return out;
        }
        return null;
    }

    // Keeps the connection open and writes each update of that day as "data: <DailyMatch JSON>".
    private void stream(HttpExchange ex, LocalDate day) throws IOException {
        BlockingQueue<String> q = new LinkedBlockingQueue<>();
        List<BlockingQueue<String>> list = streams.computeIfAbsent(day.toString(), k -> new CopyOnWriteArrayList<>());
        list.add(q);
        ex.getResponseHeaders().set("Content-Type", "text/event-stream");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(": open\n\n".getBytes(StandardCharsets.UTF_8));
            os.flush();
            for (String s; (s = q.poll(15, TimeUnit.SECONDS)) != STOP; ) {
                os.write((s == null ? ": ping\n\n" : "data: " + s + "\n\n").getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
        } catch (IOException | InterruptedException ignored) {
        } finally {
            list.remove(q);
            ex.close();
        }
    }

    private static Matcher match(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.matches() ? m : null;
    }

    private static LocalDate day(String s) {
        return LocalDate.parse(s, DAY);
    }

    private static LocalDate date(Match x) {
        return LocalDate.now().plusDays(x.day);
    }

    private static String startDate(Match x) {
        return date(x) + " " + x.time;
    }

    private List<Match> filter(java.util.function.Predicate<Match> p) {
        List<Match> out = new ArrayList<>();
        for (Match x : data.matches) if (p.test(x)) out.add(x);
        return out;
    }

    private static List<Match> sorted(List<Match> l) {
        l.sort(Comparator.comparing(ApiServer::startDate));
        return l;
    }

    private List<Object> byTournament(List<Match> l) {
        List<Object> out = new ArrayList<>();
        for (String t : data.tournaments) {
            List<Object> ms = new ArrayList<>();
            for (Match x : sorted(l)) if (t.equals(x.tournament)) ms.add(json(x));
            if (ms.isEmpty()) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("tournamentName", t);
            o.put("matches", ms);
            out.add(o);
        }
        return out;
    }

    private Match match(String id) {
        for (Match x : data.matches) if (x.matchId.equals(id)) return x;
        return null;
    }

    private Team team(String id) {
        for (Team t : data.teams) if (t.teamId.equals(id)) return t;
        return null;
    }

    private Map<String, Object> json(Match x) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("matchId", x.matchId);
        o.put("homeTeam", Map.of("teamId", x.home, "name", team(x.home).name));
        o.put("awayTeam", Map.of("teamId", x.away, "name", team(x.away).name));
        o.put("status", x.status);
        o.put("startDate", startDate(x));
        o.put("code", x.code);
        o.put("minutes", x.minutes);
        o.put("scores", x.scores == null ? List.of() : x.scores);
        return o;
    }

    private static Map<String, Object> teamJson(Team t) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("teamId", t.teamId);
        o.put("name", t.name);
        o.put("formationImageUrl", t.formationImageUrl);
        o.put("country", t.country);
        return o;
    }

    private Map<String, Object> tagsJson(String device) {
        return Map.of("tags", new ArrayList<>(tags.getOrDefault(device, Set.of())));
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        JsonElement e = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static List<String> ids(JsonObject b, String key) {
        List<String> out = new ArrayList<>();
        if (b.has(key) && b.get(key).isJsonArray()) b.get(key).getAsJsonArray().forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
