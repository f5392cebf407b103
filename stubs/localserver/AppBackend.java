/*
 * Stand-in for the app backend (/api/khl_mobile/*.json, the paths of KhlMobileApi) for local runs
 * and tests. Every answer is computed from DataSet and the request: filters, ids, paging, the
 * locale, and the device's session (login checks the password of DataSet's accounts). JSON keys
 * are the snake_case names the app's Gson reads.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import localserver.DataSet.Account;
import localserver.DataSet.Goal;
import localserver.DataSet.Item;
import localserver.DataSet.Match;
import localserver.DataSet.Offer;
import localserver.DataSet.Player;
import localserver.DataSet.Team;
import localserver.LocalServer.Reply;
import localserver.LocalServer.Request;

/**
 * Answers each app backend request by the last segment of its path, building Gson JSON from
 * DataSet's teams, matches, players, feed, offers and purchases and from the request's parameters
 * and locale. handle is synchronized, so one request at a time updates the maps held here
 * (sessions, club skins, favourite slots, push subscriptions and tokens, votes, social links) and
 * the DataSet changes made by registration, purchases and promo codes. Most routes find the
 * customer through signedIn, which maps the request's deviceid to an e-mail and the e-mail to an
 * Account. Purchases belong to an owner string: "a" plus the account id when signed in, else "d"
 * plus the device id. handle returns null for a path it does not know.
 */
final class AppBackend {

    /** Events and feed items per page; the app asks for the next page while a page is full. */
    private static final int PAGE_SIZE = 16;

    /**
     * The source of every answer; register, updateProfile, deleteAccount, buy and promocode also
     * change its accounts, purchases, promo codes and payment tokens.
     */
    private final DataSet data;
    /** Signed-in account (e-mail) by device id. */
    private final Map<String, String> sessions = new HashMap<>();
    /** Club skin (team id, 0 for none) each account chose in the app, by e-mail. */
    private final Map<String, Integer> clubSkins = new HashMap<>();
    /**
     * Favourite team slots by device id: always three entries, slots 1 to 3, each a team id or
     * null when the request left that slot out.
     */
    private final Map<String, Integer[]> favoriteTeams = new HashMap<>();
    /** Push subscriptions by device id: target ("Event" id or "FavoriteTeams") to actions. */
    private final Map<String, Map<String, String[]>> subscriptions = new HashMap<>();
    /** The messaging token each device registered, by device id. */
    final Map<String, String> pushTokens = new HashMap<>();
    /** Fan votes by event id and account id: 'a' or 'b'. */
    private final Map<Integer, Map<Integer, String>> votes = new HashMap<>();
    /** Social network accounts ("network:token") linked to an account (e-mail). */
    private final Map<String, String> socialBindings = new HashMap<>();

    AppBackend(DataSet data) {
        this.data = data;
    }

    /**
     * Routes by the file name after the last slash only, so any prefix before it is ignored:
     * /api/khl_mobile/team_v2.json and /other/team_v2.json both reach team. buy.json goes to
     * promocode, while buy.js goes to the card purchase in buy.
     */
    synchronized Reply handle(Request r) {
        final String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        switch (name) {
            case "data.json": return commonData(r);
            case "teams_v2.json": return teams(r);
            case "team_v2.json": return team(r);
            case "tables_v2.json": return tables(r);
            case "events_v2.json": return events(r);
            case "event_v2.json": return event(r);
            case "events_alloc.json": return eventsAlloc(r);
            case "players_v2_light.json": return playersLight(r);
            case "players_v2.json": return players(r);
            case "leaders_v2.json": return leaders(r);
            case "feed_v2.json": return feed(r);
            case "feed_alloc.json": return feedAlloc(r);
            case "playlists.json": return playlists(r);
            case "video.json": return videos(r);
            case "login.json": return login(r);
            case "logout.json": return logout(r);
            case "register.json": return register(r);
            case "profile_update.json": return updateProfile(r);
            case "delete_account.json": return deleteAccount(r);
            case "customer_settings.json": return customerSettings(r);
            case "set_favorite_teams.json": return setFavoriteTeams(r);
            case "register_for_push_notifications.json": return registerPush(r, false);
            case "register_for_push_notifications_on_favorite_teams.json": return registerPush(r, true);
            case "event_winner_votes.json": return eventVotes(r);
            case "event_winner_vote.json": return voteEventWinner(r);
            case "purchases.json": return purchases(r);
            case "purchase.json": return purchase(r);
            case "buy.json": return promocode(r);
            case "buy.js": return buy(r);
            case "change_subscription.json": return changeSubscription(r);
            case "cancel_subscription.json": return cancelSubscription(r);
            case "bind_social.json": return bindSocial(r);
            default: return null;
        }
    }

    // ====================================================================
    // Common data, teams, tables, players
    // ====================================================================

    private Reply commonData(Request r) {
        // Builds the start-up data. The one stage of the data set is also the current one. The
        // per-device parts (signed-in customer, favourite slots, push subscriptions) come from the
        // deviceid parameter, so a request without it gets none of them.
        final JsonObject json = new JsonObject();
        final JsonArray teams = new JsonArray();
        for (Team team : data.teams.values()) {
            teams.add(team(r, team));
        }
        json.add("teams", teams);
        // The same JsonArray instance is added under two keys, so both keys carry identical team
        // lists.
        json.add("teams_for_filter", teams);
        final JsonObject stage = new JsonObject();
        stage.addProperty("id", DataSet.STAGE_ID);
        stage.addProperty("khl_id", DataSet.STAGE_KHL_ID);
        stage.addProperty("title", r.ru() ? "Регулярный чемпионат" : "Regular season");
        stage.addProperty("season", DataSet.SEASON);
        stage.addProperty("type", "regular");
        stage.addProperty("percent_points_scored", false);
        final JsonArray stages = new JsonArray();
        stages.add(stage);
        json.add("stages_v2", stages);
        json.addProperty("current_stage_id", DataSet.STAGE_ID);
        // The Priceless League runs in the season's stage (the menu shows it for these stages).
        final JsonArray mastercardStages = new JsonArray();
        mastercardStages.add(DataSet.STAGE_ID);
        json.add("mastercard_enabled_stage_ids", mastercardStages);
        json.addProperty("safe_live_shift", 20);
        json.addProperty("remote_ip", "127.0.0.1");
        json.addProperty("country", "RU");
        final JsonArray paymentServices = new JsonArray();
        for (Map.Entry<String, String> service : data.paymentServices.entrySet()) {
            final JsonObject paymentService = new JsonObject();
            paymentService.addProperty("id", service.getKey());
            paymentService.addProperty("title", service.getValue());
            paymentServices.add(paymentService);
        }
        json.add("alternative_payment_services", paymentServices);
        final JsonArray videoTypes = new JsonArray();
        for (Map.Entry<String, String> type : data.videoTypes.entrySet()) {
            final JsonObject videoType = new JsonObject();
            videoType.addProperty("id", type.getKey());
            videoType.addProperty("title", type.getValue());
            videoTypes.add(videoType);
        }
        json.add("video_types", videoTypes);
        // The broker is announced only when the system property is set. Its value is split at the
        // last colon, so "localhost:1883" gives host "localhost" and port 1883; a value without a
        // colon, or with a port that is not a number, makes this method throw.
        final String broker = System.getProperty(LocalServer.MQTT_BROKER_PROPERTY);
        if (broker != null) {
            // The live-score broker (host:port) announced to the app; plain tcp.
            final JsonObject mqttBroker = new JsonObject();
            mqttBroker.addProperty("host", broker.substring(0, broker.lastIndexOf(':')));
            mqttBroker.addProperty("port", Integer.parseInt(broker.substring(broker.lastIndexOf(':') + 1)));
            mqttBroker.addProperty("secure", false);
            mqttBroker.addProperty("event_topic", LocalServer.MQTT_EVENT_TOPIC);
            json.add("mqtt_broker", mqttBroker);
        }
        final String deviceId = r.param("deviceid");
        final Account account = signedIn(r);
        if (account != null) {
            json.add("current_customer", customer(account));
        }
        // Favourites are kept per device, not per account, so they show even when nobody is signed
        // in. Empty slots are skipped: with only slots 1 and 3 set, the answer has
        // favorite_team_slot_1_id and favorite_team_slot_3_id and no slot 2 key.
        final Integer[] favorites = favoriteTeams.get(deviceId);
        if (favorites != null) {
            for (int i = 0; i < favorites.length; i++) {
                if (favorites[i] != null) {
                    json.addProperty("favorite_team_slot_" + (i + 1) + "_id", favorites[i]);
                }
            }
        }
        final JsonArray pushSubscriptions = new JsonArray();
        // Keys are "Event:<id>" or "FavoriteTeams", as registerPush stores them. "Event:42" gives
        // target_id 42, the text after the six-character prefix, and FavoriteTeams gets target_id
        // 0. A device that never registered reads from a fresh empty map, so it gets an empty
        // array.
        for (Map.Entry<String, String[]> s : subscriptions.getOrDefault(deviceId, new HashMap<>()).entrySet()) {
            final JsonObject subscription = new JsonObject();
            final boolean event = s.getKey().startsWith("Event:");
            subscription.addProperty("target_type", event ? "Event" : "FavoriteTeams");
            subscription.addProperty("target_id", event ? Integer.parseInt(s.getKey().substring(6)) : 0);
            subscription.add("actions", strings(s.getValue()));
            pushSubscriptions.add(subscription);
        }
        json.add("push_notification_subscriptions", pushSubscriptions);
        return Reply.json(json);
    }

    private static JsonObject customer(Account account) {
        final JsonObject customer = new JsonObject();
        customer.addProperty("id", account.id);
        customer.addProperty("name", account.name);
        customer.addProperty("last_name", account.lastName);
        customer.addProperty("email", account.email);
        customer.addProperty("phone", account.phone);
        customer.addProperty("birth_date", account.birthDate);
        customer.addProperty("gender", account.gender);
        customer.addProperty("email_permission", account.emailPermission);
        customer.addProperty("asked_khl_account", account.askedKhlAccount);
        return customer;
    }

    /**
     * True when stage_id is absent or equals the data set's only stage. The list routes answer
     * with empty results otherwise.
     */
    private static boolean stageMatches(Request r) {
        final Integer stageId = r.intParam("stage_id");
        return stageId == null || stageId == DataSet.STAGE_ID;
    }

    /**
     * Each team is wrapped as {"team": {...}} together with its standing row. A request for
     * another stage gets an empty array.
     */
    private Reply teams(Request r) {
        final JsonArray array = new JsonArray();
        if (stageMatches(r)) {
            // The standings are computed once per request and then read for every team.
            final Map<Integer, int[]> table = data.standings();
            for (Team team : data.teams.values()) {
                final JsonObject json = team(r, team);
                addStanding(json, table, team.id);
                array.add(holder("team", json));
            }
        }
        return Reply.json(array);
    }

    /**
     * The full team page: the list fields plus the arena, the roster, the team's matches split by
     * state, and its news. A missing or unknown id answers 404.
     */
    private Reply team(Request r) {
        final Integer id = r.intParam("id");
        final Team team = id == null ? null : data.teams.get(id);
        if (team == null) {
            return Reply.error(404, "No such team");
        }
        final JsonObject json = team(r, team);
        addStanding(json, data.standings(), team.id);
        json.addProperty("website", r.baseUrl + "teams/" + team.id);
        // The foundation year is derived from the id: team 3 gives 1950 + 21 = 1971.
        json.addProperty("foundation_year", String.valueOf(1950 + team.id * 7));
        json.addProperty("info", team.name(r.ru()) + " (" + team.city + ")");
        final JsonObject arena = arena(team);
        json.add("arena", arena);
        final JsonArray arenas = new JsonArray();
        arenas.add(arena);
        json.add("arenas", arenas);
        final JsonArray players = new JsonArray();
        for (Player player : data.players.values()) {
            if (player.teamId == team.id) {
                players.add(player(r, player, true));
            }
        }
        json.add("players", players);
        final JsonArray recent = new JsonArray();
        final JsonArray calendar = new JsonArray();
        for (Match match : data.matches) {
            // Matches not yet started go to calendar_events and the rest, in progress or finished,
            // to recent_events. Both keep data.matches order.
            if (match.teamA == team.id || match.teamB == team.id) {
                (match.state.equals("not_yet_started") ? calendar : recent).add(holder("event", event(r, match)));
            }
        }
        json.add("recent_events", recent);
        json.add("calendar_events", calendar);
        final JsonArray news = new JsonArray();
        for (Item item : data.feed) {
            // Only News items tagged with this team are listed; galleries and video items are left
            // out.
            if (item.type.equals("News") && contains(item.teamIds, team.id)) {
                news.add(feedItem(r, item));
            }
        }
        json.add("feed_items", news);
        return Reply.json(holder("team", json));
    }

    /**
     * The short team object embedded in lists, events and players. khl_id is the id plus 100. The
     * conference title is derived from its key, so any key other than "west" reads as Eastern.
     */
    private JsonObject team(Request r, Team team) {
        final JsonObject json = new JsonObject();
        json.addProperty("id", team.id);
        json.addProperty("khl_id", 100 + team.id);
        json.addProperty("name", team.name(r.ru()));
        json.addProperty("location", team.city);
        json.addProperty("image", r.baseUrl + "images/teams/" + team.id + ".png");
        json.addProperty("division", team.division);
        json.addProperty("division_key", team.divisionKey);
        json.addProperty("conference", team.conference.equals("west") ? "Western" : "Eastern");
        json.addProperty("conference_key", team.conference);
        json.addProperty("active", true);
        return json;
    }

    /**
     * Uses the team's own id as the arena id, one arena per team; the coordinates go under the
     * keys lat and long.
     */
    private static JsonObject arena(Team team) {
        final JsonObject arena = new JsonObject();
        arena.addProperty("id", team.id);
        arena.addProperty("name", team.arena);
        arena.addProperty("city", team.city);
        arena.addProperty("capacity", team.capacity);
        arena.addProperty("address", team.address);
        arena.addProperty("phone", team.phone);
        final JsonObject geo = new JsonObject();
        geo.addProperty("lat", team.latitude);
        geo.addProperty("long", team.longitude);
        arena.add("geo", geo);
        return arena;
    }

    /**
     * Reads a standings row by index: 0 games, 1 wins, 2 losses, 3 goals for, 4 goals against, 5
     * points, 6 position. The overtime and shootout columns are always "0". Most values are sent
     * as strings, while gf and pos go as numbers. pts_pct is points over two points per game, to
     * three decimals in the root locale: 15 points in 10 games gives 15 / 20 = "0.750". A team
     * with no games gives "0.000" rather than dividing by zero.
     */
    private static void addStanding(JsonObject json, Map<Integer, int[]> table, int teamId) {
        final int[] row = table.get(teamId);
        json.addProperty("gp", String.valueOf(row[0]));
        json.addProperty("w", String.valueOf(row[1]));
        json.addProperty("otw", "0");
        json.addProperty("sow", "0");
        json.addProperty("sol", "0");
        json.addProperty("otl", "0");
        json.addProperty("l", String.valueOf(row[2]));
        json.addProperty("gf", row[3]);
        json.addProperty("ga", String.valueOf(row[4]));
        json.addProperty("pts", String.valueOf(row[5]));
        json.addProperty("pts_pct", row[0] == 0 ? "0.000"
                : String.format(java.util.Locale.ROOT, "%.3f", row[5] / (2.0 * row[0])));
        json.addProperty("pos", row[6]);
    }

    /**
     * Builds one season with one stage. The same team JSON objects, sorted by table position, are
     * shared by the championship list, the conference list and the division tables, so each team
     * appears in all three.
     */
    private Reply tables(Request r) {
        final JsonArray seasons = new JsonArray();
        if (!stageMatches(r)) {
            return Reply.json(seasons);
        }
        final Map<Integer, int[]> table = data.standings();
        final List<Team> sorted = new ArrayList<>(data.teams.values());
        // Sorts by row index 6, the table position. Teams with equal positions keep the teams
        // map's order, since List.sort is stable.
        sorted.sort(Comparator.comparingInt(team -> table.get(team.id)[6]));
        final JsonArray championship = new JsonArray();
        final JsonArray west = new JsonArray();
        final JsonArray east = new JsonArray();
        final Map<String, JsonObject> divisions = new java.util.LinkedHashMap<>();
        for (Team team : sorted) {
            final JsonObject json = team(r, team);
            addStanding(json, table, team.id);
            championship.add(json);
            (team.conference.equals("west") ? west : east).add(json);
            // Each division is created the first time a team of it is met, in position order.
            // LinkedHashMap keeps that order, so the division holding the leader comes first.
            divisions.computeIfAbsent(team.divisionKey, key -> {
                final JsonObject division = new JsonObject();
                division.addProperty("name", team.division);
                division.addProperty("key", key);
                division.add("table", new JsonArray());
                return division;
            }).getAsJsonArray("table").add(json);
        }
        final JsonObject stage = new JsonObject();
        stage.addProperty("id", DataSet.STAGE_ID);
        stage.addProperty("title", r.ru() ? "Регулярный чемпионат" : "Regular season");
        stage.addProperty("type", "regular");
        stage.add("regular", championship);
        stage.addProperty("display_rule", "default");
        final JsonArray stages = new JsonArray();
        stages.add(stage);
        final JsonObject tables = new JsonObject();
        tables.add("championship", championship);
        tables.add("west", west);
        tables.add("east", east);
        final JsonArray divisionArray = new JsonArray();
        divisions.values().forEach(divisionArray::add);
        tables.add("divisions", divisionArray);
        final JsonObject season = new JsonObject();
        season.addProperty("season", DataSet.SEASON);
        season.add("stages", stages);
        season.add("tables", tables);
        seasons.add(season);
        return Reply.json(seasons);
    }

    /**
     * The short form carries identity, team and country. The full form adds height, weight, age,
     * stick, season stats and the league rank by points. Each full call recomputes playerStats for
     * every player to find the rank, so listing n players in full costs about n × n stat
     * computations.
     */
    private JsonObject player(Request r, Player player, boolean full) {
        final JsonObject json = new JsonObject();
        json.addProperty("id", player.id);
        json.addProperty("khl_id", 10000 + player.id);
        json.addProperty("name", player.name);
        json.addProperty("shirt_number", player.number);
        json.addProperty("role_key", player.role);
        json.addProperty("image", r.baseUrl + "images/players/" + player.id + ".png");
        json.addProperty("team_id", player.teamId);
        json.add("team", team(r, data.teams.get(player.teamId)));
        json.addProperty("country", player.country);
        if (full) {
            json.addProperty("height", player.height);
            json.addProperty("weight", player.weight);
            // Age is counted at the data set's creation time in UTC, not at the moment of the
            // request, so answers stay the same during a run. For example, a player born
            // 2000-06-01 with data created 2024-05-31 is 23.
            json.addProperty("age", Period.between(player.birthDate,
                    LocalDate.ofInstant(Instant.ofEpochMilli(data.createdAt), ZoneOffset.UTC)).getYears());
            // The birthday goes out in epoch seconds, while match and feed times elsewhere in
            // these answers are in milliseconds.
            json.addProperty("birthday", player.birthDate.atStartOfDay(ZoneOffset.UTC).toEpochSecond());
            json.addProperty("stick", player.stick);
            final int[] stats = data.playerStats(player);
            final JsonArray items = new JsonArray();
            items.add(stat("gp", r.ru() ? "Игры" : "Games", stats[0]));
            items.add(stat("g", r.ru() ? "Голы" : "Goals", stats[1]));
            items.add(stat("a", r.ru() ? "Передачи" : "Assists", stats[2]));
            items.add(stat("pts", r.ru() ? "Очки" : "Points", stats[1] + stats[2]));
            json.add("stats", items);
            // The player's place in the league by points.
            int place = 1;
            // The place is one plus the number of players with strictly more points, so tied
            // players share a place: points 10, 8, 8, 5 give places 1, 2, 2, 4. The loop includes
            // the player himself, who never outranks himself.
            for (Player other : data.players.values()) {
                final int[] otherStats = data.playerStats(other);
                if (otherStats[1] + otherStats[2] > stats[1] + stats[2]) {
                    place++;
                }
            }
            final JsonObject position = new JsonObject();
            position.addProperty("id", "pts");
            position.addProperty("pos", place);
            position.addProperty("title", r.ru() ? "Очки" : "Points");
            final JsonArray positions = new JsonArray();
            positions.add(position);
            json.add("positions", positions);
        }
        return json;
    }

    /**
     * val is sent as a float. max is at least 1, so a zero stat still has a usable scale: 0 goals
     * gives val 0.0 and max 1.0.
     */
    private static JsonObject stat(String id, String title, float value) {
        final JsonObject stat = new JsonObject();
        stat.addProperty("id", id);
        stat.addProperty("title", title);
        stat.addProperty("val", value);
        stat.addProperty("min", 0);
        stat.addProperty("max", Math.max(value, 1));
        return stat;
    }

    /**
     * With ignore_stage=1, players are listed even for another stage. Entries are short forms
     * without a holder wrapper.
     */
    private Reply playersLight(Request r) {
        final JsonArray array = new JsonArray();
        if (stageMatches(r) || "1".equals(r.param("ignore_stage"))) {
            for (Player player : data.players.values()) {
                array.add(player(r, player, false));
            }
        }
        return Reply.json(array);
    }

    /**
     * Without any q[id_in][] ids, every player is listed in full; listed ids that are unknown
     * simply match nothing.
     */
    private Reply players(Request r) {
        final List<Integer> ids = r.intList("q[id_in][]");
        final JsonArray array = new JsonArray();
        for (Player player : data.players.values()) {
            if (ids.isEmpty() || ids.contains(player.id)) {
                array.add(holder("player", player(r, player, true)));
            }
        }
        return Reply.json(array);
    }

    /**
     * Builds three nominations, goals, assists and points, each over the players of the requested
     * teams, or of all teams when none are given.
     */
    private Reply leaders(Request r) {
        final JsonArray nominations = new JsonArray();
        if (!stageMatches(r)) {
            return Reply.json(nominations);
        }
        final List<Integer> teamIds = r.intList("q[team_id_in][]");
        final String[][] kinds = {{"g", "Goals", "Голы"}, {"a", "Assists", "Передачи"}, {"pts", "Points", "Очки"}};
        for (String[] kind : kinds) {
            final List<Player> players = new ArrayList<>();
            for (Player player : data.players.values()) {
                if (teamIds.isEmpty() || teamIds.contains(player.teamId)) {
                    players.add(player);
                }
            }
            final Map<Integer, Integer> values = new HashMap<>();
            // max starts at 1, so a nomination in which nobody scored still has a scale of 1.
            int max = 1;
            for (Player player : players) {
                final int[] stats = data.playerStats(player);
                final int value = kind[0].equals("g") ? stats[1] : kind[0].equals("a") ? stats[2] : stats[1] + stats[2];
                values.put(player.id, value);
                max = Math.max(max, value);
            }
            // Players with zero in this stat are dropped. The rest are ordered by value
            // descending, then by id: values 5 (id 7), 5 (id 3) and 2 (id 1) give ids 3, 7, 1.
            players.removeIf(player -> values.get(player.id) == 0);
            players.sort(Comparator.comparingInt((Player player) -> -values.get(player.id))
                    .thenComparingInt(player -> player.id));
            final JsonArray array = new JsonArray();
            for (Player player : players) {
                final JsonObject json = player(r, player, false);
                final JsonObject stat = stat(kind[0], r.ru() ? kind[2] : kind[1], values.get(player.id));
                // Replaces the stat's own max with the nomination's highest value, so every bar is
                // scaled against the leader.
                stat.addProperty("max", max);
                final JsonArray stats = new JsonArray();
                stats.add(stat);
                json.add("stats", stats);
                array.add(json);
            }
            final JsonObject nomination = new JsonObject();
            nomination.addProperty("name", r.ru() ? kind[2] : kind[1]);
            nomination.add("players", array);
            nominations.add(nomination);
        }
        return Reply.json(nominations);
    }

    // ====================================================================
    // Events
    // ====================================================================

    private JsonObject event(Request r, Match match) {
        // Builds the event object used by lists and pages: teams, times, state, team A's arena,
        // offers and purchases for paid matches, per-period scores and video links. start_at_day
        // is midnight of the start day in the server's default zone. end_at is the start plus 150
        // minutes for a finished match and 0 otherwise.
        final Team a = data.teams.get(match.teamA);
        final Team b = data.teams.get(match.teamB);
        final JsonObject json = new JsonObject();
        json.addProperty("id", match.id);
        json.addProperty("khl_id", 90000 + match.id);
        json.addProperty("type_id", 18);
        json.addProperty("name", a.name(r.ru()) + " — " + b.name(r.ru()));
        json.addProperty("start_at", match.startAt);
        json.addProperty("start_at_day", LocalDate.ofInstant(Instant.ofEpochMilli(match.startAt), ZoneId.systemDefault())
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        json.addProperty("end_at", match.state.equals("finished") ? match.startAt + TimeUnit.MINUTES.toMillis(150) : 0);
        json.add("team_a", team(r, a));
        json.add("team_b", team(r, b));
        json.addProperty("game_state_key", match.state);
        json.addProperty("period", match.period);
        json.addProperty("stage_id", DataSet.STAGE_ID);
        json.addProperty("season", DataSet.SEASON);
        json.addProperty("stage_type", "regular");
        json.addProperty("stage_name", r.ru() ? "Регулярный чемпионат" : "Regular season");
        json.add("arena", arena(a));
        // A match with a pass of its own is paid; its page offers the pass and the subscriptions.
        final JsonArray offers = new JsonArray();
        boolean paid = false;
        // Season-wide offers have matchId 0 and belong to every match. An offer whose matchId is
        // this match is both listed and makes the match paid. With offers of matchId 0, 0 and 12,
        // match 12 is paid with three offers, while match 13 stays free and lists none.
        for (Offer offer : data.offers) {
            if (offer.matchId == 0 || offer.matchId == match.id) {
                offers.add(transactionType(r, offer));
                paid |= offer.matchId == match.id;
            }
        }
        json.addProperty("free", !paid);
        json.addProperty("hd", true);
        json.addProperty("outer_url", r.baseUrl + "events/" + match.id);
        if (paid) {
            json.add("transaction_types", offers);
            final JsonArray transactions = new JsonArray();
            // Lists by id only those of the owner's purchases that open this match. Without a
            // session or deviceid the owner is null, and a purchase owner never equals null, so
            // the list stays empty.
            final String owner = owner(r);
            for (DataSet.Purchase purchase : data.purchases) {
                if (purchase.owner.equals(owner) && gives(purchase, match)) {
                    final JsonObject transaction = new JsonObject();
                    transaction.addProperty("id", purchase.id);
                    transactions.add(transaction);
                }
            }
            json.add("transactions", transactions);
        }
        if (!match.state.equals("not_yet_started")) {
            // The total comes from data.score. The period scores count each goal for its scorer's
            // team: index 0 for team A, index 1 otherwise.
            final int[] score = data.score(match);
            json.addProperty("score", score[0] + ":" + score[1]);
            final JsonObject scores = new JsonObject();
            final String[] periods = {"first_period", "second_period", "third_period"};
            // Only periods up to the current one, and at most the third, get an entry. A match in
            // period 2 has first_period and second_period only, and overtime goals (period 4)
            // count in no period score.
            for (int period = 1; period <= match.period && period <= 3; period++) {
                final int[] inPeriod = new int[2];
                for (Goal goal : match.goals) {
                    if (goal.period == period) {
                        // A scorer on neither team counts for team B, since the test checks only
                        // team A.
                        inPeriod[data.players.get(goal.scorerId).teamId == match.teamA ? 0 : 1]++;
                    }
                }
                scores.addProperty(periods[period - 1], inPeriod[0] + ":" + inPeriod[1]);
            }
            json.add("scores", scores);
        }
        if (match.state.equals("in_progress")) {
            json.addProperty("m3u8_url", r.baseUrl + "streams/" + match.id + ".m3u8");
        } else if (match.state.equals("not_yet_started")) {
            json.addProperty("tickets", r.baseUrl + "tickets/" + match.id);
        }
        // The live match is broadcast, a paid one will be; a played one has its videos: the
        // highlights, and the other clips as quotes grouped by type.
        boolean hasVideo = match.state.equals("in_progress") || paid;
        final JsonArray quotes = new JsonArray();
        for (Item item : data.feed) {
            if (item.type.equals("Event") && item.matchId == match.id) {
                hasVideo = true;
                // The first highlights item in feed order becomes the highlight. Later highlights
                // and every other clip go to quotes, each wrapped as {"quote": ...}.
                if (item.videoType.equals("highlights") && !json.has("highlight")) {
                    json.add("highlight", quote(r, item));
                } else {
                    quotes.add(holder("quote", quote(r, item)));
                }
            }
        }
        json.add("quotes", quotes);
        json.addProperty("has_video", hasVideo);
        return json;
    }

    /** A video of a match as the game page's video tab reads it. */
    private JsonObject quote(Request r, Item item) {
        // match_id is sent as a string. Both type-name keys carry the same title, which is null
        // when the item's videoType is not in data.videoTypes.
        final JsonObject quote = new JsonObject();
        quote.addProperty("id", item.id);
        quote.addProperty("match_id", String.valueOf(item.matchId));
        quote.addProperty("name", item.title);
        quote.addProperty("image_url", r.baseUrl + "images/feed/" + item.id + ".png");
        quote.addProperty("m3u8_url", r.baseUrl + "videos/" + item.id + ".m3u8");
        quote.addProperty("quote_type_name", data.videoTypes.get(item.videoType));
        quote.addProperty("event_or_quote_type_name", data.videoTypes.get(item.videoType));
        quote.addProperty("free", true);
        // A clip runs half a minute, and half a minute more for each goal of its match.
        quote.addProperty("start_ts", item.date);
        // A match with 3 goals gives 30 × 4 = 120 seconds, so finish_ts is start_ts plus 120000
        // milliseconds.
        quote.addProperty("finish_ts", item.date + TimeUnit.SECONDS.toMillis(30L * (data.match(item.matchId).goals.size() + 1)));
        quote.addProperty("outer_stage_id", DataSet.STAGE_ID);
        return quote;
    }

    /**
     * Shared by events and eventsAlloc. Keeps matches that start strictly after the from time and
     * strictly before the to time, that involve any listed team on either side, and whose id is
     * among the listed ids; an empty list or a missing bound filters nothing. The bounds are
     * compared with startAt as they are. Results are sorted by start time, then id, so matches
     * with equal starts keep a fixed order across pages.
     */
    private List<Match> filterEvents(Request r, String teamParam) {
        final List<Match> result = new ArrayList<>();
        if (!stageMatches(r)) {
            return result;
        }
        final Long from = r.longParam("q[start_at_gt_time_from_unixtime]");
        final Long to = r.longParam("q[start_at_lt_time_from_unixtime]");
        final List<Integer> teamIds = r.intList(teamParam);
        final List<Integer> ids = r.intList("q[id_in][]");
        for (Match match : data.matches) {
            if ((from == null || match.startAt > from) && (to == null || match.startAt < to)
                    && (teamIds.isEmpty() || teamIds.contains(match.teamA) || teamIds.contains(match.teamB))
                    && (ids.isEmpty() || ids.contains(match.id))) {
                result.add(match);
            }
        }
        result.sort(Comparator.comparingLong((Match match) -> match.startAt).thenComparingInt(match -> match.id));
        return result;
    }

    /**
     * desc reverses the ascending order before paging, so page 1 then holds the latest matches.
     * Without page, the whole list is returned.
     */
    private Reply events(Request r) {
        final List<Match> matches = filterEvents(r, "q[team_a_or_team_b_in][]");
        if ("desc".equals(r.param("order_direction"))) {
            java.util.Collections.reverse(matches);
        }
        final JsonArray array = new JsonArray();
        for (Match match : page(matches, r.intParam("page"))) {
            array.add(holder("event", event(r, match)));
        }
        return Reply.json(array);
    }

    /**
     * Adds the goal log, earlier meetings, social tags and announce to the list form. The id is
     * read as a long and looked up with data.match.
     */
    private Reply event(Request r) {
        final Long id = r.longParam("id");
        final Match match = id == null ? null : data.match(id);
        if (match == null) {
            return Reply.error(404, "No such event");
        }
        final JsonObject json = event(r, match);
        final JsonArray goals = new JsonArray();
        // running holds the score after each goal, in match.goals order: goals by A, B, A give
        // 1:0, 1:1, 2:1. Each goal counts for its scorer's team as it stands in the data set.
        final int[] running = new int[2];
        for (Goal goal : match.goals) {
            running[data.players.get(goal.scorerId).teamId == match.teamA ? 0 : 1]++;
            final JsonObject action = new JsonObject();
            action.addProperty("time", goal.second);
            action.addProperty("score", running[0] + ":" + running[1]);
            action.addProperty("period", String.valueOf(goal.period));
            action.addProperty("status", "goal");
            action.add("author", player(r, data.players.get(goal.scorerId), false));
            final JsonArray assistants = new JsonArray();
            for (int assistant : goal.assistantIds) {
                assistants.add(player(r, data.players.get(assistant), false));
            }
            action.add("assistants", assistants);
            goals.add(action);
        }
        json.add("goals", goals);
        // The two teams' meetings played so far (the page counts their wins, points and goals).
        final JsonArray others = new JsonArray();
        // Earlier meetings are matches of the same two teams with home and away either way round,
        // excluding this match and any not yet started. Each is built in full by event(r, other).
        for (Match other : data.matches) {
            if (other.id != match.id && !other.state.equals("not_yet_started")
                    && ((other.teamA == match.teamA && other.teamB == match.teamB)
                    || (other.teamA == match.teamB && other.teamB == match.teamA))) {
                others.add(holder("event", event(r, other)));
            }
        }
        json.add("other_events_with_both_teams", others);
        json.add("social_tags", strings(new String[] {"hockey", "match" + match.id}));
        // announce repeats the event name built above, "A — B".
        json.addProperty("announce", json.get("name").getAsString());
        return Reply.json(holder("event", json));
    }

    /**
     * Lists the distinct start-of-day times of days that have a matching match, in milliseconds in
     * the tz_id zone and ascending, because a TreeSet holds them. Two matches on one local day
     * give one entry. The team filter here comes from the parameter q[team_a_or_team_b_in].
     */
    private Reply eventsAlloc(Request r) {
        final ZoneId zone = zone(r.param("tz_id"));
        final TreeSet<Long> days = new TreeSet<>();
        for (Match match : filterEvents(r, "q[team_a_or_team_b_in]")) {
            days.add(dayStart(match.startAt, zone));
        }
        return Reply.json(longs(days));
    }

    /**
     * A missing id uses the server's default zone. An id that ZoneId.of rejects (it throws a
     * DateTimeException, which is a RuntimeException) also falls back to the default zone.
     */
    private static ZoneId zone(String id) {
        try {
            return id == null ? ZoneId.systemDefault() : ZoneId.of(id);
        } catch (RuntimeException e) {
            return ZoneId.systemDefault();
        }
    }

    /**
     * Midnight of the local day that contains time, in epoch milliseconds. On a day whose midnight
     * falls in a daylight-saving gap, atStartOfDay gives the first valid time of that day.
     */
    private static long dayStart(long time, ZoneId zone) {
        return LocalDate.ofInstant(Instant.ofEpochMilli(time), zone).atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /**
     * Answers the event's vote state without recording anything; a match nobody voted on reads
     * from an empty map that is not stored.
     */
    private Reply eventVotes(Request r) {
        final Integer eventId = r.intParam("event_id");
        final Match match = eventId == null ? null : data.match(eventId);
        if (match == null) {
            return Reply.error(404, "No such event");
        }
        return Reply.json(vote(r, match));
    }

    /**
     * can_vote needs a signed-in account that has not voted, on a match that has started. The
     * counts are over every account's vote for the event: votes a, b, a give team_a 2 and team_b
     * 1.
     */
    private JsonObject vote(Request r, Match match) {
        final Map<Integer, String> eventVotes = votes.getOrDefault(match.id, new HashMap<>());
        final Account account = signedIn(r);
        final String mine = account == null ? null : eventVotes.get(account.id);
        final JsonObject json = new JsonObject();
        if (mine != null) {
            json.addProperty("voted_for", mine);
        }
        json.addProperty("can_vote", account != null && mine == null && !match.state.equals("not_yet_started"));
        final JsonObject a = team(r, data.teams.get(match.teamA));
        final JsonObject b = team(r, data.teams.get(match.teamB));
        a.addProperty("votes", eventVotes.values().stream().filter("a"::equals).count());
        b.addProperty("votes", eventVotes.values().stream().filter("b"::equals).count());
        json.add("team_a", a);
        json.add("team_b", b);
        return json;
    }

    /**
     * Checks run in order: the event exists (404), the device is signed in (401), the team is "a"
     * or "b", the match has started, and the account has not voted yet (all 422). Only then is the
     * vote stored, one per account, with no way to change it.
     */
    private Reply voteEventWinner(Request r) {
        final Integer eventId = r.intParam("event_id");
        final Match match = eventId == null ? null : data.match(eventId);
        if (match == null) {
            return Reply.error(404, "No such event");
        }
        final Account account = signedIn(r);
        if (account == null) {
            return notSignedIn();
        }
        final String team = r.param("team");
        if (!"a".equals(team) && !"b".equals(team)) {
            return Reply.error(422, "Team must be a or b");
        }
        if (match.state.equals("not_yet_started")) {
            return Reply.error(422, "Voting has not started");
        }
        // An event's vote map is created only here, on its first accepted vote.
        final Map<Integer, String> eventVotes = votes.computeIfAbsent(match.id, id -> new HashMap<>());
        if (eventVotes.containsKey(account.id)) {
            return Reply.error(422, "Already voted");
        }
        eventVotes.put(account.id, team);
        return Reply.json(vote(r, match));
    }

    // ====================================================================
    // Feed and video
    // ====================================================================

    private JsonObject feedItem(Request r, Item item) {
        // One feed entry. Items with a body get the body and outer_url, items linked to a match
        // get event_id, galleries get three generated photos, and Event items get the video
        // fields, since they are the videos.
        final JsonObject json = new JsonObject();
        json.addProperty("id", item.id);
        json.addProperty("type", item.type);
        json.addProperty("date", item.date);
        json.addProperty("title", item.title);
        json.addProperty("image", r.baseUrl + "images/feed/" + item.id + ".png");
        json.add("team_ids", ints(item.teamIds));
        json.addProperty("fixed", item.fixed);
        if (item.body != null) {
            json.addProperty("body", item.body);
            json.addProperty("outer_url", r.baseUrl + "news/" + item.id);
        }
        if (item.matchId != 0) {
            json.addProperty("event_id", item.matchId);
        }
        if (item.type.equals("Photogallery")) {
            final JsonArray photos = new JsonArray();
            // Every gallery gets photos 1 to 3, with ids such as "57-1" for item 57.
            for (int i = 1; i <= 3; i++) {
                final JsonObject photo = new JsonObject();
                photo.addProperty("id", item.id + "-" + i);
                photo.addProperty("src", r.baseUrl + "images/photos/" + item.id + "-" + i + ".png");
                photo.addProperty("title", item.title + " " + i);
                photos.add(photo);
            }
            json.add("photos", photos);
        }
        if (item.type.equals("Event")) {
            json.addProperty("name", item.title);
            json.addProperty("m3u8_url", r.baseUrl + "videos/" + item.id + ".m3u8");
            json.addProperty("match_id", String.valueOf(item.matchId));
            json.addProperty("free", true);
            json.addProperty("hd", true);
            json.addProperty("event_or_quote_type_name", data.videoTypes.get(item.videoType));
            json.addProperty("outer_stage_id", DataSet.STAGE_ID);
            json.addProperty("stage_name", r.ru() ? "Регулярный чемпионат" : "Regular season");
        }
        return json;
    }

    /**
     * Shared by feed and feedAlloc. An item passes when it has any listed team, any listed hashtag
     * (asked for with or without a leading #), one of the types, and a date strictly inside the
     * range, and when it is official or pinned if that is asked for. An empty list filters
     * nothing. Results are newest first.
     */
    private List<Item> filterFeed(Request r, List<Integer> teamIds, List<String> types, boolean fixedOnly) {
        final List<Item> result = new ArrayList<>();
        if (!stageMatches(r)) {
            return result;
        }
        final Long from = r.longParam("q[date_gt_time_from_unixtime]");
        final Long to = r.longParam("q[date_lt_time_from_unixtime]");
        final boolean officialOnly = "1".equals(r.param("q[official_eq]"));
        final List<String> hashtags = r.params("hashtags_in[]");
        for (Item item : data.feed) {
            // An item with no team ids passes only when no teams were asked for; the same holds
            // for hashtags below.
            boolean teamMatches = teamIds.isEmpty();
            for (int teamId : item.teamIds) {
                teamMatches |= teamIds.contains(teamId);
            }
            boolean hashtagMatches = hashtags.isEmpty();
            for (String hashtag : item.hashtags) {
                // The item hashtag "final" matches a request for "final" or for "#final".
                hashtagMatches |= hashtags.contains(hashtag) || hashtags.contains("#" + hashtag);
            }
            if (teamMatches && hashtagMatches && (types.isEmpty() || types.contains(item.type))
                    && (from == null || item.date > from) && (to == null || item.date < to)
                    && (!officialOnly || item.official) && (!fixedOnly || item.fixed)) {
                result.add(item);
            }
        }
        // Sorted by date descending; items with equal dates keep feed order, since the sort is
        // stable.
        result.sort(Comparator.comparingLong((Item item) -> -item.date));
        return result;
    }

    /**
     * Pinned-only when q[fixed_eq] is "true". Paged like events and wrapped under the key feed.
     */
    private Reply feed(Request r) {
        final List<Item> items = filterFeed(r, r.intList("team_id_in[]"), r.params("q[type_in][]"),
                "true".equals(r.param("q[fixed_eq]")));
        final JsonArray array = new JsonArray();
        for (Item item : page(items, r.intParam("page"))) {
            array.add(feedItem(r, item));
        }
        final JsonObject json = new JsonObject();
        json.add("feed", array);
        return Reply.json(json);
    }

    /**
     * The day starts of matching feed items in the tz_id zone, ascending. The filters are read
     * from q[team_a_or_team_b_eq] and q[type_eq], and pinned items are never required.
     */
    private Reply feedAlloc(Request r) {
        final ZoneId zone = zone(r.param("tz_id"));
        final TreeSet<Long> days = new TreeSet<>();
        for (Item item : filterFeed(r, r.intList("q[team_a_or_team_b_eq]"), r.params("q[type_eq]"), false)) {
            days.add(dayStart(item.date, zone));
        }
        return Reply.json(longs(days));
    }

    /**
     * Items of type Event are the videos; they are returned newest first.
     */
    private List<Item> videoItems() {
        final List<Item> videos = new ArrayList<>();
        for (Item item : data.feed) {
            if (item.type.equals("Event")) {
                videos.add(item);
            }
        }
        videos.sort(Comparator.comparingLong((Item item) -> -item.date));
        return videos;
    }

    /** One playlist, id 1, of every video, newest first; order_id is the position in it. */
    private Reply playlists(Request r) {
        // Any id other than 1 answers 404, and no id at all also gives playlist 1. The order_id
        // bounds are exclusive: order_id_gt 2 with order_id_lt 6 gives positions 3, 4 and 5. total
        // counts every video, not only those in items.
        final Long id = r.longParam("id");
        if (id != null && id != 1) {
            return Reply.error(404, "No such playlist");
        }
        final Long orderFrom = r.longParam("q[order_id_gt]");
        final Long orderTo = r.longParam("q[order_id_lt]");
        final List<Item> videos = videoItems();
        final JsonArray items = new JsonArray();
        for (int i = 0; i < videos.size(); i++) {
            final long orderId = i + 1;
            if ((orderFrom != null && orderId <= orderFrom) || (orderTo != null && orderId >= orderTo)) {
                continue;
            }
            final Item video = videos.get(i);
            final JsonObject item = feedItem(r, video);
            item.addProperty("order_id", orderId);
            item.addProperty("name", video.title);
            items.add(item);
        }
        final JsonObject playlist = new JsonObject();
        playlist.addProperty("id", 1);
        playlist.addProperty("order_id", 1);
        playlist.addProperty("type", "Playlist");
        playlist.addProperty("name", r.ru() ? "Лучшие моменты" : "Highlights");
        playlist.addProperty("image", r.baseUrl + "images/playlists/1.png");
        playlist.add("items", items);
        playlist.addProperty("total", videos.size());
        final JsonArray list = new JsonArray();
        list.add(playlist);
        final JsonObject json = new JsonObject();
        json.add("data", list);
        json.addProperty("total", 1);
        return Reply.json(json);
    }

    /**
     * Filters videos by any shared team or player, video type, a date strictly inside the range,
     * and a title containing name regardless of case (toLowerCase uses the default locale). An
     * empty filter passes everything.
     */
    private Reply videos(Request r) {
        final List<Integer> teamIds = r.intList("q[team_id_in]");
        final List<Integer> playerIds = r.intList("q[player_id_in]");
        final List<String> types = r.params("q[type_in][]");
        final Long from = r.longParam("q[start_at_gt_time_from_unixtime]");
        final Long to = r.longParam("q[start_at_lt_time_from_unixtime]");
        final String name = r.param("q[name_cont]");
        final JsonArray array = new JsonArray();
        if (stageMatches(r) || "1".equals(r.param("ignore_stage"))) {
            for (Item video : videoItems()) {
                boolean teamMatches = teamIds.isEmpty();
                for (int teamId : video.teamIds) {
                    teamMatches |= teamIds.contains(teamId);
                }
                boolean playerMatches = playerIds.isEmpty();
                for (int playerId : video.playerIds) {
                    playerMatches |= playerIds.contains(playerId);
                }
                if (teamMatches && playerMatches && (types.isEmpty() || types.contains(video.videoType))
                        && (from == null || video.date > from) && (to == null || video.date < to)
                        && (name == null || video.title.toLowerCase().contains(name.toLowerCase()))) {
                    array.add(feedItem(r, video));
                }
            }
        }
        final JsonObject json = new JsonObject();
        json.add("video", array);
        return Reply.json(json);
    }

    // ====================================================================
    // Account, favourites, push
    // ====================================================================

    private Account signedIn(Request r) {
        // Gives null when there is no deviceid or no session, and also when the session's e-mail
        // no longer names an account.
        final String email = sessions.get(r.param("deviceid"));
        return email == null ? null : data.accounts.get(email);
    }

    /**
     * club_skin must be present and a number, since Integer.valueOf throws on null and on text
     * that is not a number.
     */
    private Reply customerSettings(Request r) {
        final Account account = signedIn(r);
        if (account == null) {
            return notSignedIn();
        }
        clubSkins.put(account.email, Integer.valueOf(r.param("club_skin")));
        return ok();
    }

    /**
     * Synchronized like handle because it reads clubSkins from outside a request. Gives null when
     * the account never chose a skin.
     */
    synchronized Integer clubSkin(String email) {
        return clubSkins.get(email);
    }

    private static Reply notSignedIn() {
        return Reply.error(401, "Not signed in");
    }

    private static Reply ok() {
        return Reply.json(new JsonObject());
    }

    /**
     * The e-mail is looked up trimmed and lower-cased. An unknown e-mail and a wrong password give
     * the same 401, and both are checked before the device id. A new login on a device replaces
     * its session.
     */
    private Reply login(Request r) {
        final String email = r.param("email");
        final Account account = email == null ? null : data.accounts.get(email.trim().toLowerCase());
        final String deviceId = r.param("deviceid");
        if (account == null || !account.password.equals(r.param("password"))) {
            return Reply.error(401, "Wrong e-mail or password");
        }
        if (deviceId == null) {
            return Reply.error(422, "No device id");
        }
        sessions.put(deviceId, account.email);
        final JsonObject json = new JsonObject();
        json.addProperty("signed_in", true);
        return Reply.json(json);
    }

    private Reply logout(Request r) {
        // signed_out tells whether the device had a session, so logging out twice answers true,
        // then false.
        final boolean wasSignedIn = sessions.remove(r.param("deviceid")) != null;
        final JsonObject json = new JsonObject();
        json.addProperty("signed_out", wasSignedIn);
        return Reply.json(json);
    }

    private static String checkEmail(String email) {
        return email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Invalid e-mail" : null;
    }

    /**
     * A missing date is allowed. Otherwise it must be an ISO yyyy-MM-dd date that LocalDate.parse
     * accepts; 2000-02-30 fails, because that parser checks real dates.
     */
    private static String checkDate(String date) {
        try {
            if (date != null) {
                LocalDate.parse(date);
            }
            return null;
        } catch (RuntimeException e) {
            return "Invalid birth date";
        }
    }

    /**
     * A missing gender, "male" and "female" pass; anything else fails, including "Male".
     */
    private static String checkGender(String gender) {
        return gender == null || gender.equals("male") || gender.equals("female") ? null : "Invalid gender";
    }

    /**
     * Validates in order the e-mail, a password of at least 6 characters, the name, the birth
     * date, the gender and the device id, answering the first failure with 422. It then refuses an
     * e-mail that is already taken, creates the account with the next id and signs the device in.
     */
    private Reply register(Request r) {
        final String email = r.param("email") == null ? null : r.param("email").trim().toLowerCase();
        final String password = r.param("password");
        final String deviceId = r.param("deviceid");
        String error = checkEmail(email);
        if (error == null && (password == null || password.length() < 6)) {
            error = "Password must be at least 6 characters";
        }
        if (error == null && r.param("name") == null) {
            error = "Name is required";
        }
        if (error == null) {
            error = checkDate(r.param("birth_date"));
        }
        if (error == null) {
            error = checkGender(r.param("gender"));
        }
        if (error == null && deviceId == null) {
            error = "No device id";
        }
        if (error != null) {
            return Reply.error(422, error);
        }
        if (data.accounts.containsKey(email)) {
            return Reply.error(422, "This e-mail is already registered");
        }
        final Account account = new Account(data.nextAccountId(), email, password, r.param("name"), r.param("last_name"));
        account.birthDate = r.param("birth_date");
        account.phone = r.param("phone");
        account.gender = r.param("gender");
        account.emailPermission = "1".equals(r.param("email_permission"));
        // The key is the normalized e-mail, the same form that login looks up.
        data.accounts.put(email, account);
        sessions.put(deviceId, email);
        return ok();
    }

    /**
     * Only the parameters present change the profile. The e-mail is checked only when one is
     * given.
     */
    private Reply updateProfile(Request r) {
        final Account account = signedIn(r);
        if (account == null) {
            return notSignedIn();
        }
        final String email = r.param("email") == null ? null : r.param("email").trim().toLowerCase();
        String error = email == null ? null : checkEmail(email);
        if (error == null) {
            error = checkDate(r.param("birth_date"));
        }
        if (error == null) {
            error = checkGender(r.param("gender"));
        }
        if (error == null && email != null && !email.equals(account.email) && data.accounts.containsKey(email)) {
            error = "This e-mail is already registered";
        }
        if (error != null) {
            return Reply.error(422, error);
        }
        // A new e-mail re-keys the account and moves every device signed in with the old address
        // to the new one, so those sessions stay valid. This must happen before account.email
        // changes, because both the removal and the session test use the old value.
        if (email != null && !email.equals(account.email)) {
            data.accounts.remove(account.email);
            sessions.replaceAll((device, signedInEmail) -> signedInEmail.equals(account.email) ? email : signedInEmail);
            account.email = email;
            data.accounts.put(email, account);
        }
        if (r.param("name") != null) {
            account.name = r.param("name");
        }
        if (r.param("last_name") != null) {
            account.lastName = r.param("last_name");
        }
        if (r.param("birth_date") != null) {
            account.birthDate = r.param("birth_date");
        }
        if (r.param("phone") != null) {
            account.phone = r.param("phone");
        }
        if (r.param("gender") != null) {
            account.gender = r.param("gender");
        }
        if (r.param("email_permission") != null) {
            account.emailPermission = "1".equals(r.param("email_permission"));
        }
        if (r.param("asked_khl_account") != null) {
            // Boolean.parseBoolean accepts only "true", in any case, so "1" gives false here,
            // while email_permission takes "1".
            account.askedKhlAccount = Boolean.parseBoolean(r.param("asked_khl_account"));
        }
        return ok();
    }

    /**
     * Removes the account and signs out every device that used it; its purchases, votes and club
     * skin are left as they are.
     */
    private Reply deleteAccount(Request r) {
        final Account account = signedIn(r);
        if (account == null) {
            return notSignedIn();
        }
        data.accounts.remove(account.email);
        sessions.values().removeIf(account.email::equals);
        return ok();
    }

    /**
     * All three slots are replaced at once, so a slot left out is cleared. A slot naming an
     * unknown team fails the whole request before anything is stored, and this is checked before
     * the device id.
     */
    private Reply setFavoriteTeams(Request r) {
        final Integer[] slots = new Integer[3];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = r.intParam("slot_" + (i + 1) + "_id");
            if (slots[i] != null && !data.teams.containsKey(slots[i])) {
                return Reply.error(422, "No such team: " + slots[i]);
            }
        }
        if (r.param("deviceid") == null) {
            return Reply.error(422, "No device id");
        }
        favoriteTeams.put(r.param("deviceid"), slots);
        return ok();
    }

    /**
     * Every valid call stores the device's token. A subscription is stored only on the
     * favourite-teams route or when event_id is given, and it replaces the actions for the same
     * target: event 42 with types[] goal and start is stored under "Event:42". A call with neither
     * only updates the token.
     */
    private Reply registerPush(Request r, boolean favoriteTeamsOnly) {
        final String deviceId = r.param("deviceid");
        if (deviceId == null || r.param("token") == null) {
            return Reply.error(422, "No device id or token");
        }
        final Integer eventId = r.intParam("event_id");
        if (eventId != null && data.match(eventId) == null) {
            return Reply.error(404, "No such event");
        }
        pushTokens.put(deviceId, r.param("token"));
        final List<String> types = r.params("types[]");
        if (favoriteTeamsOnly || eventId != null) {
            // LinkedHashMap keeps the order of first registration, which is the order commonData
            // lists subscriptions in.
            subscriptions.computeIfAbsent(deviceId, id -> new java.util.LinkedHashMap<>())
                    .put(favoriteTeamsOnly ? "FavoriteTeams" : "Event:" + eventId, types.toArray(new String[0]));
        }
        return ok();
    }

    // ====================================================================
    // Subscriptions, purchases, promo codes
    // ====================================================================

    /** Whose purchases a request asks for: the signed-in account, else the device. */
    private String owner(Request r) {
        // The prefixes keep account ids and device ids apart, so account 5 is "a5" and device 5 is
        // "d5". Purchases a device made before signing in are not seen once it is signed in.
        final Account account = signedIn(r);
        if (account != null) {
            return "a" + account.id;
        }
        return r.param("deviceid") == null ? null : "d" + r.param("deviceid");
    }

    private String teamName(Request r, int teamId) {
        final Team team = data.teams.get(teamId);
        return r.ru() ? team.nameRu : team.nameEn;
    }

    /**
     * True when any of the owner's purchases opens the match according to gives.
     */
    private boolean hasAccess(String owner, Match match) {
        for (DataSet.Purchase purchase : data.purchases) {
            if (purchase.owner.equals(owner) && gives(purchase, match)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a paid purchase opens the match: a match unlocked by a promo code or bought on its own
     * stays open; a subscription while it lasts.
     */
    private static boolean gives(DataSet.Purchase purchase, Match match) {
        // Only purchases with status finish count, so one started by card stays closed until its
        // status changes.
        if (!purchase.status.equals("finish")) {
            return false;
        }
        // A promo-code purchase carries its own matchId, and a single-match pass carries one in
        // its offer. Either opens only that match, whatever its access times.
        if (purchase.matchId != null || purchase.offer.matchId != 0) {
            return (purchase.matchId != null ? purchase.matchId : purchase.offer.matchId) == match.id;
        }
        // Every other purchase is a subscription. It is open while accessEnd is in the future: for
        // every match when teamsRule is "all", otherwise for matches in which the chosen club
        // plays on either side.
        return purchase.accessEnd > System.currentTimeMillis() && (purchase.offer.teamsRule.equals("all")
                || purchase.teamId != null && (purchase.teamId == match.teamA || purchase.teamId == match.teamB));
    }

    /**
     * The app's view of a purchase. active is true while access runs and also before it starts, so
     * a pass for tomorrow's match is active; only a purchase whose access has ended is inactive.
     * Times go out in seconds.
     */
    private JsonObject transaction(Request r, DataSet.Purchase purchase) {
        final long now = System.currentTimeMillis();
        final boolean active = purchase.accessStart <= now && now < purchase.accessEnd
                || purchase.accessStart > now;
        final JsonObject json = new JsonObject();
        json.addProperty("id", purchase.id);
        json.addProperty("payment_service", purchase.paymentService);
        json.addProperty("created_at", TimeUnit.MILLISECONDS.toSeconds(purchase.createdAt));
        json.addProperty("access_start_time", TimeUnit.MILLISECONDS.toSeconds(purchase.accessStart));
        json.addProperty("access_end_time", TimeUnit.MILLISECONDS.toSeconds(purchase.accessEnd));
        json.addProperty("active", active);
        json.addProperty("status", purchase.status);
        if (purchase.status.equals("error")) {
            json.addProperty("error_reason", r.ru() ? "Платёж отклонён банком" : "The bank declined the payment");
        }
        if (purchase.teamId != null) {
            json.addProperty("team_id", purchase.teamId);
            json.addProperty("team_img", r.baseUrl + "images/teams/" + purchase.teamId + ".png");
        }
        // A promo-code purchase has no offer, so it stops here with the match title and no product
        // or price fields.
        if (purchase.matchId != null) {
            final Match match = data.match(purchase.matchId);
            json.addProperty("title", teamName(r, match.teamA) + " - " + teamName(r, match.teamB));
            json.addProperty("comment", r.ru() ? "Промокод" : "Promo code");
            return json;
        }
        final Offer offer = purchase.offer;
        final Match passMatch = data.match(offer.matchId);
        // The title is the offer name, then the club for a one-club subscription, then the two
        // teams when data.match finds the offer's match.
        json.addProperty("title", (r.ru() ? offer.nameRu : offer.nameEn)
                + (purchase.teamId == null ? "" : ": " + teamName(r, purchase.teamId))
                + (passMatch == null ? "" : ": " + teamName(r, passMatch.teamA) + " - " + teamName(r, passMatch.teamB)));
        json.addProperty("android_app_product_id", offer.productId);
        json.addProperty("transaction_type_amount", offer.amount);
        json.addProperty("season", DataSet.SEASON);
        json.addProperty("active_for_current_season", active);
        json.addProperty("cancelable", purchase.recurring);
        json.addProperty("recurring_active", purchase.recurring);
        return json;
    }

    /**
     * An offer as the app lists it. time is its length in seconds, so 30 days give 2592000. Offers
     * with matchId 0 are season-wide, with season true and events rule "all"; a single match's
     * pass has "one_from_list".
     */
    private static JsonObject transactionType(Request r, Offer offer) {
        final JsonObject type = new JsonObject();
        type.addProperty("id", offer.id);
        type.addProperty("android_app_product_id", offer.productId);
        type.addProperty("name", r.ru() ? offer.nameRu : offer.nameEn);
        type.addProperty("hd", true);
        type.addProperty("amount", offer.amount);
        type.addProperty("teams_filter_rule", offer.teamsRule);
        type.addProperty("events_filter_rule", offer.matchId == 0 ? "all" : "one_from_list");
        type.addProperty("time", TimeUnit.DAYS.toSeconds(offer.days));
        type.addProperty("season", offer.matchId == 0);
        return type;
    }

    /** The last day a club plays in the data set's season (its last match's start). */
    private long lastMatch(int teamId) {
        // Gives 0 when the club has no match.
        long last = 0;
        for (Match match : data.matches) {
            if (match.teamA == teamId || match.teamB == teamId) {
                last = Math.max(last, match.startAt);
            }
        }
        return last;
    }

    /**
     * A one-club subscription that lasts beyond its club's last match of the season offers, until
     * the customer answers, to change the club or to move the days left to the next season.
     */
    private JsonArray clubChangeOffers(Request r, String owner) {
        final JsonArray messages = new JsonArray();
        for (DataSet.Purchase purchase : data.purchases) {
            // Only the owner's finished one-club subscriptions that have not been answered yet
            // (change still null) qualify.
            if (!purchase.owner.equals(owner) || purchase.offer == null || purchase.change != null
                    || !purchase.offer.teamsRule.equals("one_from_all") || !purchase.status.equals("finish")) {
                continue;
            }
            final long last = lastMatch(purchase.teamId);
            // Counts whole days between the start of the club's last match and the end of access,
            // rounded down: an end 10.5 days later gives 10. An end before that match, or less
            // than a day after it, gives 0 and no message.
            final long daysLeft = TimeUnit.MILLISECONDS.toDays(purchase.accessEnd - last);
            if (daysLeft <= 0) {
                continue;
            }
            // The date shown is the last match's day in the server's default zone.
            final String date = LocalDate.ofInstant(Instant.ofEpochMilli(last), ZoneId.systemDefault()).toString();
            final JsonObject message = new JsonObject();
            message.addProperty("transaction_id", purchase.id);
            message.addProperty("type", "change_team");
            message.addProperty("title", r.ru() ? "Подписка на клуб" : "Club subscription");
            message.addProperty("message", r.ru()
                    ? teamName(r, purchase.teamId) + " сыграют последний матч сезона " + date + ". Останется "
                    + daysLeft + " дн. подписки: смените клуб или перенесите их на следующий сезон."
                    : teamName(r, purchase.teamId) + " play their last match of the season on " + date + ". "
                    + daysLeft + " days of the subscription remain: change the club or move them to the next season.");
            messages.add(message);
        }
        return messages;
    }

    /**
     * Needs an owner, signed in or known by device. Lists the season-wide offers, the owner's
     * confirmed purchases, all teams to choose a club from, and any pending club change messages.
     */
    private Reply purchases(Request r) {
        final String owner = owner(r);
        if (owner == null) {
            return Reply.error(422, "No device id");
        }
        // The subscriptions on sale; a match's own pass is sold on its page.
        final JsonArray types = new JsonArray();
        for (Offer offer : data.offers) {
            if (offer.matchId == 0) {
                types.add(transactionType(r, offer));
            }
        }
        // A card payment counts once the bank has confirmed it.
        final JsonArray transactions = new JsonArray();
        for (DataSet.Purchase purchase : data.purchases) {
            if (purchase.owner.equals(owner) && purchase.status.equals("finish")) {
                transactions.add(transaction(r, purchase));
            }
        }
        final JsonArray teams = new JsonArray();
        for (Team team : data.teams.values()) {
            teams.add(team(r, team));
        }
        final JsonObject json = new JsonObject();
        json.add("transaction_types", types);
        json.add("transactions", transactions);
        json.add("teams", teams);
        json.add("info_messages", clubChangeOffers(r, owner));
        return Reply.json(json);
    }

    /**
     * Looks the id up among the owner's purchases of any status, unlike the list, which shows only
     * finished ones. Another owner's id answers 404, as an unknown one does.
     */
    private Reply purchase(Request r) {
        final String owner = owner(r);
        final Integer id = r.intParam("id");
        for (DataSet.Purchase purchase : data.purchases) {
            if (id != null && purchase.id == id && purchase.owner.equals(owner)) {
                return Reply.json(holder("purchase", transaction(r, purchase)));
            }
        }
        return Reply.error(404, "No such purchase");
    }

    /**
     * The player URL of a match the customer may watch (check_access), or a promo code redeemed for
     * the match: a code for this match that nobody used yet unlocks it for the customer.
     */
    private Reply promocode(Request r) {
        final String owner = owner(r);
        final Integer eventId = r.intParam("event_id");
        final Match match = eventId == null ? null : data.match(eventId);
        if (match == null) {
            return Reply.error(404, "No such event");
        }
        if (owner == null) {
            return Reply.error(422, "No device id");
        }
        // Without check_access=true the request redeems a code: it is trimmed and upper-cased, and
        // it must belong to this match and be unused.
        if (!"true".equals(r.param("check_access"))) {
            final String code = r.param("code") == null ? "" : r.param("code").trim().toUpperCase();
            final DataSet.Promocode promocode = data.promocodes.get(code);
            if (promocode == null || promocode.matchId != match.id) {
                return Reply.error(422, r.ru() ? "Неверный промокод" : "Wrong promo code");
            }
            if (promocode.usedBy != null) {
                return Reply.error(422, r.ru() ? "Промокод уже использован" : "This promo code has already been used");
            }
            promocode.usedBy = owner;
            // The new purchase id is one more than the largest so far, or 1 when there are none.
            // The purchase has no offer or club, carries the match id, and its access runs from
            // the match start for one day.
            int id = 0;
            for (DataSet.Purchase purchase : data.purchases) {
                id = Math.max(id, purchase.id);
            }
            data.purchases.add(new DataSet.Purchase(id + 1, owner, null, null, match.id, System.currentTimeMillis(),
                    match.startAt, match.startAt + TimeUnit.DAYS.toMillis(1), null));
        } else if (!hasAccess(owner, match)) {
            return Reply.error(403, r.ru() ? "Нет доступа к трансляции" : "No access to this match");
        }
        final JsonObject json = new JsonObject();
        json.addProperty("player_url", r.baseUrl + "streams/" + match.id + ".m3u8");
        return Reply.json(json);
    }

    /**
     * The owner's finished purchase with this id, or null. Unconfirmed and failed purchases are
     * not found, so they cannot be changed or cancelled.
     */
    private DataSet.Purchase ownPurchase(String owner, Integer id) {
        for (DataSet.Purchase purchase : data.purchases) {
            if (id != null && purchase.id == id && purchase.owner.equals(owner) && purchase.status.equals("finish")) {
                return purchase;
            }
        }
        return null;
    }

    /**
     * A purchase paid by card (buy.js): the payment token the payments server gave for the offer's
     * amount, spent once, records the purchase as started; it counts once the customer has
     * confirmed the payment on the bank's page, whose address the answer gives.
     */
    private Reply buy(Request r) {
        final Account account = signedIn(r);
        if (account == null) {
            return notSignedIn();
        }
        final String service = r.param("payment_service");
        if (service == null || !data.paymentServices.containsKey(service)) {
            return Reply.error(422, "Unknown payment service");
        }
        final Integer offerId = r.intParam("subscription_id");
        // Keeps the last offer whose id matches; stays null when none matches or subscription_id
        // is missing.
        Offer offer = null;
        for (Offer candidate : data.offers) {
            offer = offerId != null && candidate.id == offerId ? candidate : offer;
        }
        if (offer == null) {
            return Reply.error(404, "No such subscription");
        }
        // A club is required only for one_from_all offers; for other offers team_id is ignored.
        final Integer teamId = offer.teamsRule.equals("one_from_all") ? r.intParam("team_id") : null;
        if (offer.teamsRule.equals("one_from_all") && (teamId == null || !data.teams.containsKey(teamId))) {
            return Reply.error(422, r.ru() ? "Выберите клуб" : "Choose a club");
        }
        // For a single-match pass, the request's event_id must name that match.
        final Match match = data.match(offer.matchId);
        if (match != null && !Integer.valueOf(match.id).equals(r.intParam("event_id"))) {
            return Reply.error(422, "The pass is for another match");
        }
        final String token = r.param("yookassa[token]");
        final String[] payment = token == null ? null : data.paymentTokens.get(token);
        if (payment == null) {
            return Reply.error(422, "Invalid payment token");
        }
        // The token's first field is a decimal amount, compared with the offer's amount read as
        // minor units with two decimals. An amount of 29900 matches both "299.00" and "299", since
        // compareTo ignores scale.
        if (new java.math.BigDecimal(payment[0]).compareTo(java.math.BigDecimal.valueOf(offer.amount, 2)) != 0) {
            return Reply.error(422, "The payment is for another amount");
        }
        // The token is removed only after every check has passed, so a rejected request leaves it
        // usable.
        data.paymentTokens.remove(token);
        int id = 0;
        for (DataSet.Purchase purchase : data.purchases) {
            id = Math.max(id, purchase.id);
        }
        final long now = System.currentTimeMillis();
        // A subscription runs from now for the offer's days and renews. A match pass runs from the
        // match start for one day and does not renew. The purchase starts in status start, so
        // gives and the purchase list ignore it until its status becomes finish. returnUrl is the
        // token's second field.
        final DataSet.Purchase purchase = new DataSet.Purchase(id + 1, "a" + account.id, offer, teamId, null, now,
                match == null ? now : match.startAt,
                match == null ? now + TimeUnit.DAYS.toMillis(offer.days) : match.startAt + TimeUnit.DAYS.toMillis(1),
                service);
        purchase.status = "start";
        purchase.recurring = match == null;
        purchase.returnUrl = payment[1];
        data.purchases.add(purchase);
        final JsonObject json = new JsonObject();
        json.addProperty("id", purchase.id);
        // The confirmation link is the base URL, then PaymentsBackend's CONFIRMATIONS path without
        // its first character, then the purchase id.
        json.addProperty("link", r.baseUrl + PaymentsBackend.CONFIRMATIONS.substring(1) + purchase.id);
        json.addProperty("ok", 0);
        return Reply.json(json);
    }

    /** The customer's answer to a club change offer: another club, keeping it, or moving the days. */
    private Reply changeSubscription(Request r) {
        // Only the owner's finished one-club subscriptions can be changed, and only once. Any
        // accepted action is stored in change, which also stops clubChangeOffers from offering
        // again.
        final DataSet.Purchase purchase = ownPurchase(owner(r), r.intParam("transaction_id"));
        if (purchase == null || purchase.offer == null || !purchase.offer.teamsRule.equals("one_from_all")) {
            return Reply.error(404, "No such club subscription");
        }
        if (purchase.change != null) {
            return Reply.error(422, r.ru() ? "Подписка уже изменена" : "The subscription has already been changed");
        }
        final String action = r.param("user_action") == null ? "" : r.param("user_action");
        final String title;
        final String message;
        switch (action) {
            case "change_team": {
                final Integer teamId = r.intParam("team_id");
                // The new club must exist and differ from the current one.
                if (teamId == null || !data.teams.containsKey(teamId) || teamId.equals(purchase.teamId)) {
                    return Reply.error(422, r.ru() ? "Выберите другой клуб" : "Choose another club");
                }
                purchase.teamId = teamId;
                title = r.ru() ? "Клуб изменён" : "Club changed";
                message = (r.ru() ? "Подписка открывает матчи клуба " : "The subscription now opens the matches of ")
                        + teamName(r, teamId);
                break;
            }
            case "reject":
                title = r.ru() ? "Клуб сохранён" : "Club kept";
                message = (r.ru() ? "Подписка остаётся за клубом " : "The subscription stays with ")
                        + teamName(r, purchase.teamId);
                break;
            case "transfer_days": {
                // The days are counted as in clubChangeOffers; only the message reports them, and
                // the access times are left as they are.
                final long days = TimeUnit.MILLISECONDS.toDays(purchase.accessEnd - lastMatch(purchase.teamId));
                title = r.ru() ? "Дни перенесены" : "Days moved";
                message = r.ru() ? days + " дн. подписки перенесены на следующий сезон"
                        : days + " days of the subscription are moved to the next season";
                break;
            }
            default:
                return Reply.error(422, "Unknown action");
        }
        purchase.change = action;
        final JsonObject json = new JsonObject();
        json.addProperty("title", title);
        json.addProperty("message", message);
        return Reply.json(json);
    }

    /** Stops a card subscription's renewal; it stays open until its end. */
    private Reply cancelSubscription(Request r) {
        // Only recurring purchases, the card subscriptions, can be cancelled, and only once; a
        // second call answers 422.
        final DataSet.Purchase purchase = ownPurchase(owner(r), r.intParam("id"));
        if (purchase == null) {
            return Reply.error(404, "No such purchase");
        }
        if (!purchase.recurring) {
            return Reply.error(422, r.ru() ? "Подписка не продлевается" : "The subscription does not renew");
        }
        purchase.recurring = false;
        return ok();
    }

    /**
     * Links accounts (bind_social): with an e-mail and password, the device's customer becomes that
     * app account once the password is right; with a social network's token, the network is linked
     * to the signed-in account unless another account has it.
     */
    private Reply bindSocial(Request r) {
        // Without social_network, the e-mail and password are checked as login checks them, but a
        // failure answers 422, and on success the device is signed into that account. With a
        // network, the signed-in account claims the "network:token" key. Binding the same pair
        // again to the same account succeeds.
        final String deviceId = r.param("deviceid");
        if (deviceId == null) {
            return Reply.error(422, "No device id");
        }
        final String network = r.param("social_network");
        if (network == null) {
            final String email = r.param("email") == null ? null : r.param("email").trim().toLowerCase();
            final Account account = email == null ? null : data.accounts.get(email);
            if (account == null || !account.password.equals(r.param("password"))) {
                return Reply.error(422, r.ru() ? "Неверный e-mail или пароль" : "Wrong e-mail or password");
            }
            sessions.put(deviceId, account.email);
            return ok();
        }
        final Account account = signedIn(r);
        if (account == null) {
            return notSignedIn();
        }
        if (r.param("access_token") == null) {
            return Reply.error(422, "No access token");
        }
        final String key = network + ":" + r.param("access_token");
        if (socialBindings.containsKey(key) && !socialBindings.get(key).equals(account.email)) {
            return Reply.error(422, r.ru() ? "Этот аккаунт привязан к другому пользователю"
                    : "This account is linked to another customer");
        }
        socialBindings.put(key, account.email);
        return ok();
    }

    // ====================================================================
    // JSON helpers
    // ====================================================================

    private static <T> List<T> page(List<T> list, Integer page) {
        // Pages are 1-based and 16 items long: page 2 gives items 16 to 31, page 0 or below gives
        // the first page, and a page past the end is empty. The result is a subList view of the
        // list, not a copy.
        if (page == null) {
            return list;
        }
        final int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    /**
     * Wraps value as {name: value}, the shape the app reads for list entries.
     */
    private static JsonObject holder(String name, JsonObject value) {
        final JsonObject holder = new JsonObject();
        holder.add(name, value);
        return holder;
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray ints(int[] values) {
        final JsonArray array = new JsonArray();
        for (int value : values) {
            array.add(value);
        }
        return array;
    }

    private static JsonArray longs(Iterable<Long> values) {
        final JsonArray array = new JsonArray();
        for (long value : values) {
            array.add(value);
        }
        return array;
    }

    private static JsonArray strings(String[] values) {
        final JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }
}
