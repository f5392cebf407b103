/*
 * Stand-in for the loyalty league's API (the paths MastercardApi declares, under /loyalty/api/v1/)
 * for local runs and tests: password login (OAuth password grant) against DataSet's fans, sign-up
 * with the PIN sent to an e-mail, the signed-in fan, votes for the best player of a match (open
 * from its start until a day later), fans' leaderboards, players' and clubs' ratings and the
 * winners, computed from DataSet in the JSON the app's model classes read (lower case with
 * underscores). Tokens go in the access_token parameter; no social identities are known here.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import localserver.DataSet.Fan;
import localserver.DataSet.Goal;
import localserver.DataSet.Match;
import localserver.DataSet.Player;
import localserver.DataSet.Team;
import localserver.LocalServer.Reply;
import localserver.LocalServer.Request;

/**
 * Routes each request by its path below PREFIX: exact paths go through the first switch, and the
 * matches/, clubs/ and tournaments/ forms are split into segments and matched by their count. An
 * unknown path gives null, which LocalServer.handle answers with 404. State is kept only in
 * memory: the issued tokens and PINs here, and new fans, favourite teams, passwords and votes
 * written into the DataSet passed in. The only entry point, handle, is synchronized on this
 * backend.
 */
final class LoyaltyBackend {

    static final String PREFIX = "/loyalty/api/v1/";
    private static final int TOKEN_LIFETIME = 7200;

    private final DataSet data;
    private final SecureRandom random = new SecureRandom();
    /** Issued access tokens to fan ids. */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** The last PIN sent to each e-mail. */
    private final Map<String, String> pins = new HashMap<>();

    LoyaltyBackend(DataSet data) {
        this.data = data;
    }

    synchronized Reply handle(Request r) {
        final String[] p = r.path.substring(PREFIX.length()).split("/");
        final boolean get = r.method.equals("GET");
        final String path = r.path.substring(PREFIX.length());
        switch (path) {
            case "oauth/token": return token(r);
            case "oauth/token/by_identity": return oauthError(401, "No such identity");
            case "oauth/sso": return sso(r);
            case "users": return createUser(r);
            case "users/by_identities": return error(422, "Sign-up by identity is not available");
            case "users/exists": return exists(r);
            case "users/me": return me(r);
            case "users/me/ranking": return ranking(r);
            case "users/pin": return sendPin(r);
            case "users/reset_password": return resetPassword(r);
            case "users/match_visit": return fan(r) == null ? notAuthorized() : Reply.json(201, new JsonObject());
            case "matches/ongoing": return matches(r, false);
            case "matches/ongoing_voting": return matches(r, true);
            case "ads/banners": return holder("banners", new JsonArray());
            case "fans": case "fans/monthly": return fans(r, null);
            case "stats/winners": return seasonWinners(r);
            case "tournaments/winnersofseason": return Reply.json(winners(r));
            default: break;
        }
        if (p.length >= 2 && p[0].equals("matches")) {
            final Match match = data.match(Integer.parseInt(p[1]));
            if (match == null) {
                return error(404, "No such match");
            }
            if (p.length == 2 && get) {
                return Reply.json(match(r, match, null));
            }
            if (p.length == 3 && p[2].equals("players") && get) {
                return holder("players", page(r, players(r, match.teamA, match.teamB)));
            }
            if (p.length == 5 && p[2].equals("players") && p[4].equals("vote") && r.method.equals("POST")) {
                return vote(r, match, data.players.get(Integer.valueOf(p[3])));
            }
        }
        if (p.length >= 3 && p[0].equals("clubs") && get) {
            final Team team = data.teams.get(Integer.valueOf(p[1]));
            if (team == null) {
                return error(404, "No such club");
            }
            final String rest = path.substring(p[0].length() + p[1].length() + 2);
            switch (rest) {
                case "players": case "players/monthly": return holder("players", page(r, players(r, team.id, team.id)));
                case "fans": case "fans/monthly": case "fans/series": return fans(r, team.id);
                case "fans/playoff": return holder("users", new JsonArray());
                default: break;
            }
        }
        if (p.length >= 3 && p[0].equals("tournaments") && get) {
            if (!p[1].equals(String.valueOf(DataSet.STAGE_ID))) {
                return error(404, "No such tournament");
            }
            if (p.length == 3) {
                switch (p[2]) {
                    case "clubs": return holder("clubs", page(r, clubs(r)));
                    case "winners": {
                        final JsonArray groups = new JsonArray();
                        groups.add(singleton(winners(r)));
                        return holder("winners", groups);
                    }
                    case "fans": return fans(r, null);
                    case "players": return holder("players", page(r, players(r, 0, 0)));
                    default: break;
                }
            }
            if (p.length == 4 && p[2].equals("players")) {
                final Player player = data.players.get(Integer.valueOf(p[3]));
                return player == null ? error(404, "No such player") : holder("player", player(r, player));
            }
        }
        return null;
    }

    // Errors: {"messages": [...]} and, for the oauth paths, {"error", "error_description"}.

    private static Reply error(int code, String message) {
        final JsonObject json = new JsonObject();
        json.add("messages", singleton(new JsonPrimitive(message)));
        json.addProperty("error", code);
        return Reply.json(code, json);
    }

    private static Reply notAuthorized() {
        return error(401, "Not authorized");
    }

    private static Reply oauthError(int code, String description) {
        final JsonObject json = new JsonObject();
        json.addProperty("error", "invalid_grant");
        json.addProperty("error_description", description);
        return Reply.json(code, json);
    }

    private static JsonArray singleton(JsonElement element) {
        final JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static Reply holder(String name, JsonElement value) {
        final JsonObject json = new JsonObject();
        json.add(name, value);
        return Reply.json(json);
    }

    /** The page'th slice (from 1) of per_page items; all when not asked. */
    private static JsonArray page(Request r, JsonArray all) {
        final Integer page = r.intParam("page");
        final Integer perPage = r.intParam("per_page");
        final long from = perPage == null ? 0 : (long) (page == null ? 0 : page - 1) * perPage;
        final long to = perPage == null ? all.size() : Math.min(all.size(), from + perPage);
        final JsonArray slice = new JsonArray();
        for (long i = from; i < to; i++) {
            slice.add(all.get((int) i));
        }
        return slice;
    }

    // Sessions

    private Fan fan(Request r) {
        final String token = r.param("access_token");
        final Integer id = token == null ? null : tokens.get(token);
        if (id != null) {
            for (Fan fan : data.fans.values()) {
                if (fan.id == id) {
                    return fan;
                }
            }
        }
        return null;
    }

    private Reply token(Request r) {
        if (!"password".equals(r.param("grant_type"))) {
            return oauthError(400, "Unsupported grant type");
        }
        final String login = r.param("username");
        final Fan fan = login == null ? null : data.fans.get(login);
        final String password = r.param("password");
        if (fan == null || password == null
                || !(password.equals(fan.password) || password.equals(pins.get(login)))) {
            return oauthError(401, "Wrong e-mail or password");
        }
        return Reply.json(issueToken(fan));
    }

    private JsonObject issueToken(Fan fan) {
        final String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, fan.id);
        final JsonObject json = new JsonObject();
        json.addProperty("access_token", token);
        json.addProperty("token_type", "bearer");
        // The reply announces a lifetime of TOKEN_LIFETIME seconds, but fan() looks a token up
        // without checking its age and nothing removes entries from tokens, so a token keeps
        // working until the server stops, whereas under OAuth 2.0 an access token expires after
        // expires_in seconds.
        json.addProperty("expires_in", TOKEN_LIFETIME);
        json.addProperty("created_at", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        json.addProperty("user_id", fan.id);
        return json;
    }

    private Reply sso(Request r) {
        final Fan fan = fan(r);
        final String redirect = r.param("redirect_url");
        if (fan == null) {
            return notAuthorized();
        }
        if (redirect == null) {
            return error(422, "redirect_url is required");
        }
        final JsonObject json = new JsonObject();
        json.addProperty("redirect_url", redirect + (redirect.contains("?") ? "&" : "?") + "user_id=" + fan.id);
        return Reply.json(json);
    }

    // Users

    private static String md5(String value) {
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply exists(Request r) {
        final String hash = r.param("email_hash");
        boolean exists = false;
        for (String login : data.fans.keySet()) {
            exists |= md5(login).equals(hash);
        }
        final JsonObject json = new JsonObject();
        json.addProperty("exists", exists);
        return Reply.json(json);
    }

    /** Sends a PIN to the e-mail: here it is printed on the server's output. */
    private Reply sendPin(Request r) {
        final String email = r.param("email");
        if (email == null || !email.contains("@")) {
            return error(422, "E-mail is invalid");
        }
        final String pin = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        pins.put(email, pin);
        System.out.println("Loyalty PIN for " + email + ": " + pin);
        return new Reply(204, "application/json", new byte[0]);
    }

    /** Sign-up by e-mail (with the PIN sent to it) or by phone. */
    private Reply createUser(Request r) {
        if (!r.method.equals("POST")) {
            return error(405, "Method not allowed");
        }
        final String email = r.param("user[email]");
        final String login = email != null ? email : r.param("user[phone]");
        final String firstName = r.param("user[first_name]");
        final String lastName = r.param("user[last_name]");
        final Integer teamId = r.intParam("user[favourite_team_id]");
        if (login == null || firstName == null || lastName == null || teamId == null
                || !data.teams.containsKey(teamId)) {
            return error(422, "Fill in the name, the login and the favourite team");
        }
        if (email != null && (pins.get(email) == null || !pins.get(email).equals(r.param("pin")))) {
            return error(422, "Wrong PIN");
        }
        if (data.fans.containsKey(login)) {
            return error(422, "Already registered");
        }
        final Fan fan = new Fan(data.nextFanId(), login, null, firstName, lastName, teamId, 0);
        data.fans.put(login, fan);
        return holder("user", user(r, fan));
    }

    private Reply resetPassword(Request r) {
        final String phone = r.param("phone");
        final Fan fan = phone == null ? null : data.fans.get(phone);
        if (fan == null) {
            return error(404, "No such user");
        }
        fan.password = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        System.out.println("Loyalty password for " + phone + ": " + fan.password);
        return new Reply(204, "application/json", new byte[0]);
    }

    private Reply me(Request r) {
        final Fan fan = fan(r);
        if (fan == null) {
            return notAuthorized();
        }
        if (r.method.equals("PUT")) {
            final Integer teamId = r.intParam("user[favourite_team_id]");
            if (teamId == null || !data.teams.containsKey(teamId)) {
                return error(422, "No such club");
            }
            if (fan.favouriteTeamFixed && teamId != fan.favouriteTeamId) {
                return error(422, "The favourite team can't be changed this season");
            }
            fan.favouriteTeamId = teamId;
            fan.favouriteTeamFixed = true;
        }
        return holder("user", user(r, fan));
    }

    /** Fans by rating (of one club when clubId is set), best first. */
    private List<Fan> leaderboard(Integer clubId) {
        final List<Fan> list = new ArrayList<>();
        for (Fan fan : data.fans.values()) {
            if (clubId == null || fan.favouriteTeamId == clubId) {
                list.add(fan);
            }
        }
        list.sort(Comparator.<Fan>comparingInt(fan -> -data.rating(fan)).thenComparingInt(fan -> fan.id));
        return list;
    }

    private Reply fans(Request r, Integer clubId) {
        final JsonArray users = new JsonArray();
        for (Fan fan : leaderboard(clubId)) {
            users.add(user(r, fan));
        }
        return holder("users", page(r, users));
    }

    private JsonObject rank(Fan fan, Integer clubId) {
        final List<Fan> board = leaderboard(clubId);
        final JsonObject json = new JsonObject();
        json.addProperty("score", data.rating(fan));
        json.addProperty("rank", board.indexOf(fan) + 1);
        json.addProperty("total_users", board.size());
        return json;
    }

    private Reply ranking(Request r) {
        final Fan fan = fan(r);
        if (fan == null) {
            return notAuthorized();
        }
        final JsonObject json = new JsonObject();
        for (String scope : new String[] {"global", "club"}) {
            final JsonObject ranks = new JsonObject();
            final JsonObject rank = rank(fan, scope.equals("club") ? fan.favouriteTeamId : null);
            ranks.add("overall", rank);
            ranks.add("monthly", rank);
            ranks.add("series", rank);
            json.add(scope, ranks);
        }
        return Reply.json(json);
    }

    private JsonObject user(Request r, Fan fan) {
        final JsonObject json = new JsonObject();
        json.addProperty("id", fan.id);
        json.addProperty("first_name", fan.firstName);
        json.addProperty("last_name", fan.lastName);
        json.addProperty("name", fan.firstName + " " + fan.lastName);
        json.addProperty("favourite_team_id", fan.favouriteTeamId);
        json.addProperty("favourite_team_can_be_changed", !fan.favouriteTeamFixed);
        json.addProperty("rank", leaderboard(null).indexOf(fan) + 1);
        json.addProperty("rating", data.rating(fan));
        json.addProperty("votes", data.votesBy(fan));
        json.add("favourite_team", team(r, data.teams.get(fan.favouriteTeamId)));
        json.addProperty("avatar_url", r.baseUrl + "images/fans/" + fan.id + ".png");
        return json;
    }

    // Clubs, players and matches

    private static JsonObject team(Request r, Team team) {
        final JsonObject json = new JsonObject();
        json.addProperty("id", team.id);
        json.addProperty("khl_id", team.id);
        json.addProperty("name", team.nameRu);
        json.addProperty("city", team.city);
        json.addProperty("conference_key", team.conference);
        json.addProperty("division_key", team.divisionKey);
        json.addProperty("avatar_url", r.baseUrl + "images/teams/" + team.id + ".png");
        json.addProperty("playoff_participate", false);
        return json;
    }

    private JsonArray clubs(Request r) {
        final JsonArray array = new JsonArray();
        for (Team team : data.teams.values()) {
            final JsonObject json = team(r, team);
            final List<Fan> board = leaderboard(team.id);
            if (!board.isEmpty()) {
                json.add("recordsman", user(r, board.get(0)));
            }
            array.add(json);
        }
        return array;
    }

    /** Players by votes, best first; with the rank among all players. */
    private List<Player> playerBoard() {
        final List<Player> list = new ArrayList<>(data.players.values());
        list.sort(Comparator.<Player>comparingInt(player -> -data.votesFor(player)).thenComparingInt(player -> player.id));
        return list;
    }

    private JsonObject player(Request r, Player player) {
        final Team team = data.teams.get(player.teamId);
        final List<Player> board = playerBoard();
        final JsonObject json = new JsonObject();
        json.addProperty("id", player.id);
        json.addProperty("khl_id", player.id);
        json.addProperty("name", player.name);
        json.addProperty("role_key", player.role);
        json.addProperty("club_name", team.nameRu);
        json.addProperty("logo_url", r.baseUrl + "images/teams/" + team.id + ".png");
        json.addProperty("city", team.city);
        json.addProperty("club_khl_id", team.id);
        json.addProperty("shirt_number", player.number);
        json.addProperty("votes", data.votesFor(player));
        json.addProperty("rating", data.votesFor(player));
        json.addProperty("rank", board.indexOf(player) + 1);
        json.addProperty("total_players", board.size());
        json.addProperty("image_url", r.baseUrl + "images/players/" + player.id + ".png");
        json.add("club", team(r, team));
        return json;
    }

    /** Players of the two teams (all players when both are 0), by votes. */
    private JsonArray players(Request r, int teamA, int teamB) {
        final JsonArray array = new JsonArray();
        for (Player player : playerBoard()) {
            if ((teamA == 0 && teamB == 0) || player.teamId == teamA || player.teamId == teamB) {
                array.add(player(r, player));
            }
        }
        return array;
    }

    /** The app reads match times as dd-MM-yyyy HH:mm at UTC+3. */
    private static String time(long millis) {
        final SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT+03:00"));
        return format.format(new Date(millis));
    }

    private String score(Match match, int period) {
        final int[] score = new int[2];
        for (Goal goal : match.goals) {
            if (period == 0 || goal.period == period) {
                score[data.players.get(goal.scorerId).teamId == match.teamA ? 0 : 1]++;
            }
        }
        return score[0] + ":" + score[1];
    }

    private JsonObject match(Request r, Match match, Fan fan) {
        final JsonObject json = new JsonObject();
        json.addProperty("id", match.id);
        json.addProperty("khl_id", match.id);
        json.addProperty("starts_at", time(match.startAt));
        json.addProperty("vote_start", time(match.startAt));
        json.addProperty("vote_till", time(DataSet.voteTill(match)));
        final JsonArray participants = new JsonArray();
        participants.add(team(r, data.teams.get(match.teamA)));
        participants.add(team(r, data.teams.get(match.teamB)));
        json.add("participants", participants);
        json.addProperty("finished", match.state.equals("finished"));
        json.addProperty("ongoing", match.state.equals("in_progress"));
        if (!match.state.equals("not_yet_started")) {
            final JsonObject score = new JsonObject();
            score.addProperty("score", score(match, 0));
            score.addProperty("first_period_score", score(match, 1));
            score.addProperty("second_period_score", score(match, 2));
            score.addProperty("third_period_score", score(match, 3));
            json.add("score", score);
        }
        final Map<Integer, Integer> votes = data.votes.getOrDefault(match.id, new HashMap<>());
        if (fan != null && votes.containsKey(fan.id)) {
            json.add("voted", player(r, data.players.get(votes.get(fan.id))));
        }
        if (match.state.equals("finished") && !votes.isEmpty()) {
            final Map<Integer, Integer> counts = new HashMap<>();
            for (int playerId : votes.values()) {
                counts.merge(playerId, 1, Integer::sum);
            }
            final int best = counts.entrySet().stream().max(Map.Entry.<Integer, Integer>comparingByValue()
                    .thenComparing(Map.Entry.comparingByKey(Comparator.reverseOrder()))).get().getKey();
            json.add("man_of_the_match", player(r, data.players.get(best)));
        }
        for (int i = match.goals.size() - 1; i >= 0; i--) {
            final Player scorer = data.players.get(match.goals.get(i).scorerId);
            final String field = scorer.teamId == match.teamA ? "last_goal_a_player_id" : "last_goal_b_player_id";
            if (!json.has(field)) {
                json.addProperty(field, scorer.id);
            }
        }
        return json;
    }

    private static boolean votingOpen(Match match, long now) {
        return match.startAt <= now && now < DataSet.voteTill(match);
    }

    /** Live matches, or the matches open for voting. */
    private Reply matches(Request r, boolean voting) {
        final Fan fan = fan(r);
        final long now = System.currentTimeMillis();
        final JsonArray array = new JsonArray();
        for (Match match : data.matches) {
            if (voting ? votingOpen(match, now) : match.state.equals("in_progress")) {
                array.add(match(r, match, fan));
            }
        }
        return Reply.json(page(r, array));
    }

    private Reply vote(Request r, Match match, Player player) {
        final Fan fan = fan(r);
        if (fan == null) {
            return notAuthorized();
        }
        if (player == null || (player.teamId != match.teamA && player.teamId != match.teamB)) {
            return error(404, "No such player in this match");
        }
        if (!votingOpen(match, System.currentTimeMillis())) {
            return error(422, "Voting is closed");
        }
        if (data.votes.getOrDefault(match.id, new HashMap<>()).containsKey(fan.id)) {
            return error(422, "Already voted");
        }
        data.vote(match.id, fan.id, player.id);
        final JsonObject json = new JsonObject();
        final JsonObject voted = player(r, player);
        voted.addProperty("voted", true);
        json.add("player", voted);
        json.addProperty("rating_series_changed", false);
        return Reply.json(json);
    }

    // Winners: the club with most points, the player with most votes, the fan with the best rating

    private JsonObject winners(Request r) {
        final Map<Integer, int[]> table = data.standings();
        Team club = null;
        for (Team team : data.teams.values()) {
            if (table.get(team.id)[6] == 1) {
                club = team;
            }
        }
        final JsonObject json = new JsonObject();
        json.add("club", club == null ? JsonNull.INSTANCE : team(r, club));
        json.add("player", player(r, playerBoard().get(0)));
        final List<Fan> fans = leaderboard(null);
        json.add("user", fans.isEmpty() ? JsonNull.INSTANCE : user(r, fans.get(0)));
        return json;
    }

    /** The season is asked by its start year's last two digits ("25" for 2025/2026) or in full. */
    private Reply seasonWinners(Request r) {
        final String season = r.param("season");
        if (season != null && !season.equals(DataSet.SEASON) && !season.equals(DataSet.SEASON.substring(2, 4))) {
            return error(404, "No such season");
        }
        final JsonObject json = new JsonObject();
        json.add("season", singleton(winners(r)));
        json.add("playoff", new JsonArray());
        json.add("regular", singleton(winners(r)));
        return Reply.json(json);
    }
}
