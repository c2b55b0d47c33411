package questserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Stands in for the game's server (the API of IQuestApi under /api/), which can't be had. A plain
 * HTTP server on the loopback address that keeps everything the app sends in memory and answers
 * from it, with the app's JSON shapes (Gson default naming, field names of the app's Models).
 *
 * Points: a user's points are the sum of the points of his posted stats (GameStat and
 * GameStatChallenge, the app has already computed them); the rush lists count only the challenge
 * stats. Periods follow playDate ("yyyy-MM-dd HH:mm:ss", Europe/Paris time, as the app writes it):
 * idPeriod 1 = today, 2 = this month, any other = all time. Lists hold only the users who have a
 * stat in the period, best first; equal points share a rank.
 */
public class QuestServer {

    /** Time zone and pattern of the playDate the app writes. */
    private static final ZoneId ZONE = ZoneId.of("Europe/Paris");
    private static final String PLAY_DATE = "yyyy-MM-dd HH:mm:ss";
    /** Rows given above and below the user in the ranking lists sent with a user. */
    private static final int VOISINS = 5;
    private static final int JOUR = 1, MOIS = 2, SEMAINE = 3, GLOBAL = 0;

    private final Gson gson = new Gson();
    private HttpServer http;

    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    /** Tokens, languages and stats as posted, each with the id of its stored user (null when unknown). */
    private final List<Stat> tokens = new ArrayList<>();
    private final List<Stat> languages = new ArrayList<>();
    private final List<Stat> stats = new ArrayList<>();
    private final List<Stat> statsChallenge = new ArrayList<>();
    private final Map<Integer, JsonObject> challenges = new TreeMap<>();
    private long nextUserId = 1, nextTokenId = 1, nextLanguageId = 1;
    private int nextStatId = 1;
    private int defaultSkin = 0;
    private boolean resetAll = false;

    private static final class Stat {
        final JsonObject json;
        final Long userId;

        Stat(JsonObject json, Long userId) {
            this.json = json;
            this.userId = userId;
        }
    }

    /** One line of a ranking: the user and his points in the period. */
    private static final class Row {
        final long userId;
        int points;
        int rank;

        Row(long userId) {
            this.userId = userId;
        }
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes a free port.
     */
    public static QuestServer start(int port) throws IOException {
        QuestServer server = new QuestServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/api/", server::handle);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Skin answered by games/getDefaultSkin (0 default, 1 the seasonal skin). */
    public synchronized void setDefaultSkin(int skin) {
        defaultSkin = skin;
    }

    /** When true, games/getChallenges asks the app to replace its list and answers every challenge. */
    public synchronized void setResetAll(boolean resetAll) {
        this.resetAll = resetAll;
    }

    /** Adds (or replaces, same idChallenge) a challenge in the app's Challenge JSON shape. */
    public synchronized void addChallenge(JsonObject challenge) {
        challenges.put(challenge.get("idChallenge").getAsInt(), challenge.deepCopy());
    }

    /** Token last posted for the user, null if none (no endpoint shows tokens). */
    public synchronized String tokenOf(long idUser) {
        for (Stat token : tokens) {
            if (Long.valueOf(idUser).equals(token.userId)) return texte(token.json, "token");
        }
        return null;
    }

    /** Usage: QuestServer [port, default 8080] [--skin N] */
    public static void main(String[] args) throws IOException {
        int port = 8080, skin = 0;
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("--skin=")) skin = Integer.parseInt(args[i].substring(7));
            else if (args[i].equals("--skin")) skin = Integer.parseInt(args[++i]);
            else port = Integer.parseInt(args[i]);
        }
        QuestServer server = start(port);
        server.setDefaultSkin(skin);
        System.out.println(server.baseUrl());
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object reponse;
        try {
            String[] p = ex.getRequestURI().getPath().substring("/api/".length()).split("/");
            boolean post = ex.getRequestMethod().equals("POST");
            JsonElement body = post ? lireCorps(ex) : JsonNull.INSTANCE;
            synchronized (this) {
                reponse = route(p, post, body);
            }
        } catch (HttpError e) {
            status = e.status;
            reponse = e.getMessage();
        } catch (RuntimeException e) {
            status = 400;
            reponse = String.valueOf(e);
        }
        byte[] octets = gson.toJson(reponse).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, octets.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(octets);
        }
    }

    private JsonElement lireCorps(HttpExchange ex) throws IOException {
        try (Reader reader = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = gson.fromJson(reader, JsonElement.class);
            return body == null ? JsonNull.INSTANCE : body;
        }
    }

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private Object route(String[] p, boolean post, JsonElement body) {
        String route = (post ? "POST " : "GET ") + p[0] + (p.length > 1 ? "/" + p[1] : "");
        String arg = p.length > 2 ? p[2] : null;
        if (p[0].equals("users") && p.length == 2 && !post) {
            JsonObject user = users.get(Long.parseLong(p[1]));
            if (user == null) throw new HttpError(404, "unknown user " + p[1]);
            return user;
        }
        switch (route) {
            case "POST users":
                return nouvelUtilisateur(null);
            case "POST users/userEmail":
                return nouvelUtilisateur(body.getAsJsonObject());
            case "GET users/email":
                for (JsonObject user : users.values()) {
                    if (arg.equalsIgnoreCase(texte(user, "email"))) return user;
                }
                // An unknown e-mail answers an empty user: the app then links the e-mail to its own user
                return new JsonObject();
            case "GET users/isUsernameAvailable":
                return chercherParNom(arg, null) == null;
            case "POST users/username": {
                JsonObject user = utilisateurConnu(body);
                String username = texte(body.getAsJsonObject(), "username");
                if (username == null || username.isEmpty() || chercherParNom(username, user) != null)
                    throw new HttpError(409, "username not available");
                user.addProperty("username", username);
                return user;
            }
            case "POST users/email": {
                JsonObject user = utilisateurConnu(body);
                String email = texte(body.getAsJsonObject(), "email");
                for (JsonObject autre : users.values()) {
                    if (autre != user && email != null && email.equalsIgnoreCase(texte(autre, "email")))
                        throw new HttpError(409, "email already used");
                }
                user.addProperty("email", email);
                return user;
            }
            case "POST users/updateToken":
                return enregistrer(tokens, body.getAsJsonObject(), "idUserToken", null);
            case "POST users/updateLanguage":
                return enregistrer(languages, body.getAsJsonObject(), "idUserLanguage", "language");
            case "POST games":
                return enregistrerStats(stats, body.getAsJsonArray());
            case "POST games/challenge":
                return enregistrerStats(statsChallenge, body.getAsJsonArray());
            case "POST games/stats":
                return rangs(utilisateurConnu(body));
            case "GET games/top3":
                return lignes(classement(periode(arg), false), 0, 3);
            case "GET games/top3Rush":
                return lignes(classement(periode(arg), true), 0, 3);
            case "POST games/ranking":
                return autourDe(classement(periode(arg), false), utilisateur(body));
            case "POST games/rankingRush":
                return autourDe(classement(periode(arg), true), utilisateur(body));
            case "GET games/calculate":
                return "points computed for " + classement(GLOBAL, false).size() + " users";
            case "GET games/getChallenges":
                return listeChallenges(Integer.parseInt(arg));
            case "POST games/getUserProgression":
                return progression(utilisateur(body));
            case "GET games/getDefaultSkin":
                return defaultSkin;
            case "GET games/getRecords":
                return records();
            default:
                throw new HttpError(404, "no endpoint " + route);
        }
    }

    // ------------------------------------------------------------------ users

    private JsonObject nouvelUtilisateur(JsonObject depuis) {
        long id = nextUserId++;
        JsonObject user = depuis == null ? new JsonObject() : depuis.deepCopy();
        user.addProperty("idUser", id);
        String username = texte(user, "username");
        if (username == null || username.isEmpty() || chercherParNom(username, null) != null) {
            username = "Player" + id;
            for (int n = 2; chercherParNom(username, null) != null; n++) username = "Player" + id + "_" + n;
            user.addProperty("username", username);
        }
        users.put(id, user);
        return user;
    }

    private static String texte(JsonObject o, String champ) {
        JsonElement e = o.get(champ);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Stored user with this name (case ignored), other than sauf; null if none. */
    private JsonObject chercherParNom(String username, JsonObject sauf) {
        for (JsonObject user : users.values()) {
            if (user != sauf && username.equalsIgnoreCase(texte(user, "username"))) return user;
        }
        return null;
    }

    /**
     * The stored user a posted User stands for: by idUser, else by username. An idUser this server
     * has never seen is kept as sent (the app may hold a user from an earlier run).
     */
    private JsonObject utilisateur(JsonElement e) {
        if (e == null || !e.isJsonObject()) return null;
        JsonObject o = e.getAsJsonObject();
        JsonElement id = o.get("idUser");
        if (id != null && id.isJsonPrimitive()) {
            long idUser = id.getAsLong();
            JsonObject user = users.get(idUser);
            if (user == null) {
                user = o.deepCopy();
                users.put(idUser, user);
                nextUserId = Math.max(nextUserId, idUser + 1);
            }
            return user;
        }
        String username = texte(o, "username");
        return username == null ? null : chercherParNom(username, null);
    }

    private JsonObject utilisateurConnu(JsonElement e) {
        JsonObject user = utilisateur(e);
        if (user == null) throw new HttpError(404, "unknown user");
        return user;
    }

    private Long idDe(JsonObject user) {
        return user == null ? null : user.get("idUser").getAsLong();
    }

    /** Copy of a stored user as shown to others, without the password. */
    private JsonObject public_(long idUser) {
        JsonObject user = users.get(idUser).deepCopy();
        user.remove("password");
        return user;
    }

    /**
     * Stores a UserToken (one per user) or a UserLanguages entry (one per user and language) and
     * answers it with its id; an entry without a known user is always a new one.
     */
    private JsonObject enregistrer(List<Stat> liste, JsonObject o, String champId, String champCle) {
        JsonObject user = utilisateur(o.get("idUser"));
        if (user != null) o.add("idUser", user.deepCopy());
        Long id = idDe(user);
        for (int i = 0; i < liste.size(); i++) {
            Stat ancien = liste.get(i);
            if (id != null && id.equals(ancien.userId)
                    && (champCle == null || String.valueOf(texte(o, champCle)).equals(texte(ancien.json, champCle)))) {
                o.add(champId, ancien.json.get(champId));
                liste.set(i, new Stat(o, id));
                return o;
            }
        }
        o.addProperty(champId, champId.equals("idUserToken") ? nextTokenId++ : nextLanguageId++);
        liste.add(new Stat(o, id));
        return o;
    }

    // ------------------------------------------------------------------ games

    private JsonArray enregistrerStats(List<Stat> liste, JsonArray envoyes) {
        JsonArray reponse = new JsonArray();
        for (JsonElement e : envoyes) {
            JsonObject stat = e.getAsJsonObject();
            JsonObject user = utilisateur(stat.get("idUser"));
            if (user != null) stat.add("idUser", user.deepCopy());
            if (texte(stat, "playDate") == null) {
                SimpleDateFormat format = new SimpleDateFormat(PLAY_DATE);
                format.setTimeZone(TimeZone.getTimeZone(ZONE));
                stat.addProperty("playDate", format.format(new Date()));
            }
            stat.addProperty("idGameStat", nextStatId++);
            liste.add(new Stat(stat, idDe(user)));
            reponse.add(stat);
        }
        return reponse;
    }

    private static int periode(String idPeriod) {
        if (idPeriod == null) return GLOBAL;
        int id = Integer.parseInt(idPeriod);
        return id == 1 ? JOUR : id == 2 ? MOIS : GLOBAL;
    }

    /** Whether the stat was played in the current day, ISO week or month (Paris time). */
    private static boolean dans(Stat stat, int periode) {
        if (periode == GLOBAL) return true;
        String date = texte(stat.json, "playDate");
        if (date == null || date.length() < 10) return false;
        LocalDate jour = LocalDate.parse(date.substring(0, 10));
        LocalDate aujourdhui = LocalDate.now(ZONE);
        switch (periode) {
            case JOUR:
                return jour.equals(aujourdhui);
            case SEMAINE:
                return jour.get(IsoFields.WEEK_BASED_YEAR) == aujourdhui.get(IsoFields.WEEK_BASED_YEAR)
                        && jour.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) == aujourdhui.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            default:
                return jour.getYear() == aujourdhui.getYear() && jour.getMonth() == aujourdhui.getMonth();
        }
    }

    private static int points(Stat stat) {
        JsonElement points = stat.json.get("points");
        return points == null || points.isJsonNull() ? 0 : points.getAsInt();
    }

    /** Users with a stat in the period, by points (best first, then oldest user), ranked. */
    private List<Row> classement(int periode, boolean rush) {
        Map<Long, Row> parUser = new LinkedHashMap<>();
        List<Stat> toutes = new ArrayList<>(statsChallenge);
        if (!rush) toutes.addAll(stats);
        for (Stat stat : toutes) {
            if (stat.userId == null || !dans(stat, periode)) continue;
            Row row = parUser.computeIfAbsent(stat.userId, Row::new);
            row.points += points(stat);
        }
        List<Row> rows = new ArrayList<>(parUser.values());
        rows.sort((a, b) -> a.points != b.points ? Integer.compare(b.points, a.points) : Long.compare(a.userId, b.userId));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).rank = i > 0 && rows.get(i - 1).points == rows.get(i).points ? rows.get(i - 1).rank : i + 1;
        }
        return rows;
    }

    /** RankingRow JSON of rows[from, to). */
    private JsonArray lignes(List<Row> rows, int from, int to) {
        JsonArray liste = new JsonArray();
        for (Row row : rows.subList(Math.max(0, from), Math.min(to, rows.size()))) {
            JsonObject ligne = new JsonObject();
            ligne.addProperty("rank", row.rank);
            ligne.addProperty("username", texte(users.get(row.userId), "username"));
            ligne.addProperty("points", row.points);
            liste.add(ligne);
        }
        return liste;
    }

    /** The rows around the user (VOISINS above and below); the top rows when he is not ranked. */
    private JsonArray autourDe(List<Row> rows, JsonObject user) {
        Long id = idDe(user);
        for (int i = 0; i < rows.size(); i++) {
            if (id != null && rows.get(i).userId == id) return lignes(rows, i - VOISINS, i + VOISINS + 1);
        }
        return lignes(rows, 0, 2 * VOISINS + 1);
    }

    /** UserRanks: a user without points comes after every user who has some. */
    private JsonObject rangs(JsonObject user) {
        JsonObject rangs = new JsonObject();
        String[] noms = {"global", "monthly", "weekly", "daily"};
        int[] periodes = {GLOBAL, MOIS, SEMAINE, JOUR};
        for (int i = 0; i < noms.length; i++) {
            List<Row> rows = classement(periodes[i], false);
            int rang = 1, points = 0;
            for (Row row : rows) {
                if (row.points > 0) rang++;
            }
            for (Row row : rows) {
                if (row.userId == idDe(user)) {
                    rang = row.rank;
                    points = row.points;
                }
            }
            rangs.addProperty(noms[i] + "Rank", rang);
            rangs.addProperty(noms[i] + "Points", points);
        }
        return rangs;
    }

    /** Best single game of each mode and period, with its holder (0 and no holder when none). */
    private JsonObject records() {
        JsonObject records = new JsonObject();
        records.addProperty("idRecords", 1L);
        String[] noms = {"Daily", "Monthly", "Global"};
        int[] periodes = {JOUR, MOIS, GLOBAL};
        for (int mode = 0; mode < 2; mode++) {
            String nomMode = mode == 0 ? "Classic" : "Challenge";
            for (int i = 0; i < noms.length; i++) {
                Stat meilleur = null;
                for (Stat stat : mode == 0 ? stats : statsChallenge) {
                    if (stat.userId != null && dans(stat, periodes[i])
                            && (meilleur == null || points(stat) > points(meilleur)))
                        meilleur = stat;
                }
                records.addProperty(noms[i].toLowerCase() + "Record" + nomMode, meilleur == null ? 0 : points(meilleur));
                if (meilleur != null) records.add("idUser" + noms[i] + nomMode, public_(meilleur.userId));
            }
        }
        return records;
    }

    /** ChallengeListResponse: the challenges beyond maxId, or all of them on a reset. */
    private JsonObject listeChallenges(int maxId) {
        JsonArray liste = new JsonArray();
        for (Map.Entry<Integer, JsonObject> e : challenges.entrySet()) {
            if (resetAll || e.getKey() > maxId) liste.add(e.getValue().deepCopy());
        }
        JsonObject reponse = new JsonObject();
        reponse.add("challenges", liste);
        reponse.addProperty("resetAll", resetAll);
        return reponse;
    }

    /**
     * UserProgressionChallenge list: best stars per challenge played by the user. idChallenge is
     * the held challenge, or only {idChallenge} for a challenge this server does not hold.
     */
    private JsonArray progression(JsonObject user) {
        Map<Integer, Integer> etoiles = new TreeMap<>();
        Long id = idDe(user);
        for (Stat stat : statsChallenge) {
            if (id == null || !id.equals(stat.userId)) continue;
            int idChallenge = stat.json.get("idChallenge").getAsInt();
            JsonElement e = stat.json.get("stars");
            etoiles.merge(idChallenge, e == null ? 0 : e.getAsInt(), Math::max);
        }
        JsonArray liste = new JsonArray();
        long n = 1;
        for (Map.Entry<Integer, Integer> e : etoiles.entrySet()) {
            JsonObject challenge = challenges.get(e.getKey());
            if (challenge == null) {
                challenge = new JsonObject();
                challenge.addProperty("idChallenge", e.getKey());
            }
            JsonObject ligne = new JsonObject();
            ligne.addProperty("idUserProgressionChallenge", n++);
            ligne.add("idUser", public_(id));
            ligne.add("idChallenge", challenge.deepCopy());
            ligne.addProperty("stars", e.getValue());
            liste.add(ligne);
        }
        return liste;
    }
}
