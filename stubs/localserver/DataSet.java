/*
 * Stand-in for the app's servers for local runs and tests: the small data set LocalServer answers
 * from (a few teams and their arenas, players, one tournament, matches on several days around today with one
 * live and their goals, shots and penalties, the league's official documents, news, a photo gallery, videos in one playlist, the accounts that can log in, and the loyalty
 * league's members and their votes, the contacts the marketing services were sent). Built in
 * code, relative to the time the server starts, so that the calendar always has past, live and
 * coming matches.
 */
package localserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class DataSet {

    static final int STAGE_ID = 5;
    static final long STAGE_KHL_ID = 1100;
    static final String SEASON = "2025/2026";

    static final class Team {
        final int id;
        final String nameRu;
        final String nameEn;
        final String city;
        final String conference;
        final String division;
        final String divisionKey;
        final String arena;
        final int capacity;
        /** The arena's address, phone and position (degrees), set by locate. */
        String address;
        String phone;
        double latitude;
        double longitude;

        Team(int id, String nameRu, String nameEn, String city, String conference, String division,
             String divisionKey, String arena, int capacity) {
            this.id = id;
            this.nameRu = nameRu;
            this.nameEn = nameEn;
            this.city = city;
            this.conference = conference;
            this.division = division;
            this.divisionKey = divisionKey;
            this.arena = arena;
            this.capacity = capacity;
        }

        String name(boolean ru) {
            return ru ? nameRu : nameEn;
        }

        void locate(String address, String phone, double latitude, double longitude) {
            this.address = address;
            this.phone = phone;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    static final class Player {
        final int id;
        final int teamId;
        final String name;
        final int number;
        final String role;
        final String country;
        final LocalDate birthDate;
        final int height;
        final int weight;
        final String stick;

        Player(int id, int teamId, String name, int number, String role, String country, String birthDate,
               int height, int weight, String stick) {
            this.id = id;
            this.teamId = teamId;
            this.name = name;
            this.number = number;
            this.role = role;
            this.country = country;
            this.birthDate = LocalDate.parse(birthDate);
            this.height = height;
            this.weight = weight;
            this.stick = stick;
        }
    }

    /** A goal: scorer, up to two assistants, the period and the second of the game. */
    static final class Goal {
        final int period;
        final int second;
        final int scorerId;
        final int[] assistantIds;

        Goal(int period, int second, int scorerId, int... assistantIds) {
            this.period = period;
            this.second = second;
            this.scorerId = scorerId;
            this.assistantIds = assistantIds;
        }
    }

    /** A penalty: the player, the period and the second of the game it began, its minutes and reason (1-based). */
    static final class Penalty {
        final int period;
        final int second;
        final int playerId;
        final int minutes;
        final int reason;

        Penalty(int period, int second, int playerId, int minutes, int reason) {
            this.period = period;
            this.second = second;
            this.playerId = playerId;
            this.minutes = minutes;
            this.reason = reason;
        }
    }

    static final class Match {
        final int id;
        final int teamA;
        final int teamB;
        final long startAt;
        /** finished, in_progress or not_yet_started */
        final String state;
        final int period;
        final List<Goal> goals;
        final List<Penalty> penalties = new ArrayList<>();
        /** Shots on goal of team A and team B, once the match has begun. */
        int[] shots;

        Match(int id, int teamA, int teamB, long startAt, String state, int period, List<Goal> goals) {
            this.id = id;
            this.teamA = teamA;
            this.teamB = teamB;
            this.startAt = startAt;
            this.state = state;
            this.period = period;
            this.goals = goals;
        }
    }

    /** A feed item: News, Photogallery or Event (a video). */
    static final class Item {
        final int id;
        final String type;
        final long date;
        final String title;
        final String body;
        final int[] teamIds;
        final boolean official;
        final boolean fixed;
        final String[] hashtags;
        /** The match a video shows, 0 for other items. */
        final int matchId;
        /** Video type id, for videos. */
        final String videoType;
        final int[] playerIds;

        Item(int id, String type, long date, String title, String body, int[] teamIds, boolean official,
             boolean fixed, String[] hashtags, int matchId, String videoType, int[] playerIds) {
            this.id = id;
            this.type = type;
            this.date = date;
            this.title = title;
            this.body = body;
            this.teamIds = teamIds;
            this.official = official;
            this.fixed = fixed;
            this.hashtags = hashtags;
            this.matchId = matchId;
            this.videoType = videoType;
            this.playerIds = playerIds;
        }
    }

    static final class Account {
        final int id;
        String email;
        final String password;
        String name;
        String lastName;
        String birthDate;
        String phone;
        String gender;
        boolean emailPermission;
        boolean askedKhlAccount;

        Account(int id, String email, String password, String name, String lastName) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.name = name;
            this.lastName = lastName;
        }
    }

    /**
     * A subscription on sale (transaction type): every club's matches ("all") or one chosen club's
     * ("one_from_all") for the given number of days, paid by the app's payment services; amount in
     * kopecks.
     */
    static final class Offer {
        final int id;
        final String productId;
        final String nameRu;
        final String nameEn;
        final int amount;
        final String teamsRule;
        final int days;
        /** The one match a match pass is for, 0 for a subscription. */
        int matchId;

        Offer(int id, String productId, String nameRu, String nameEn, int amount, String teamsRule, int days) {
            this.id = id;
            this.productId = productId;
            this.nameRu = nameRu;
            this.nameEn = nameEn;
            this.amount = amount;
            this.teamsRule = teamsRule;
            this.days = days;
        }
    }

    /**
     * A customer's purchase: a subscription (offer, and its club for a one-club offer) or one match
     * unlocked by a promo code; owner is "a" and the account id, or "d" and the device id for a
     * device that isn't signed in.
     */
    static final class Purchase {
        final int id;
        final String owner;
        final Offer offer;
        Integer teamId;
        final Integer matchId;
        final long createdAt;
        final long accessStart;
        final long accessEnd;
        final String paymentService;
        /** start until the bank confirms a card payment, then finish (or error). */
        String status = "finish";
        /** A card subscription renews until cancelled. */
        boolean recurring;
        /** The customer's answer to a club change offer: change_team, reject or transfer_days. */
        String change;
        /** Where the bank's confirmation page returns to. */
        String returnUrl;

        Purchase(int id, String owner, Offer offer, Integer teamId, Integer matchId, long createdAt, long accessStart,
                 long accessEnd, String paymentService) {
            this.id = id;
            this.owner = owner;
            this.offer = offer;
            this.teamId = teamId;
            this.matchId = matchId;
            this.createdAt = createdAt;
            this.accessStart = accessStart;
            this.accessEnd = accessEnd;
            this.paymentService = paymentService;
        }
    }

    /** A promo code that unlocks one match; usedBy is the owner (as in Purchase) who redeemed it. */
    static final class Promocode {
        final String code;
        final int matchId;
        String usedBy;

        Promocode(String code, int matchId) {
            this.code = code;
            this.matchId = matchId;
        }
    }

    /**
     * A member of the loyalty league: logs in with the e-mail (or phone) and the password or the
     * last PIN sent; points are those earned before the votes cast here.
     */
    static final class Fan {
        final int id;
        final String login;
        String password;
        final String firstName;
        final String lastName;
        int favouriteTeamId;
        final int points;
        /** Set once the fan confirms the favourite team (PUT users/me); it can't be changed after that. */
        boolean favouriteTeamFixed;

        Fan(int id, String login, String password, String firstName, String lastName, int favouriteTeamId,
            int points) {
            this.id = id;
            this.login = login;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
            this.favouriteTeamId = favouriteTeamId;
            this.points = points;
        }
    }

    /**
     * A contact of a marketing service ("konnektu" or "sap"): its origin (device id, messaging
     * token, ad id) and id, the mobile number given, the permissions by channel (Y or N) and the
     * interactions recorded (type and UTC time).
     */
    static final class Contact {
        final String service;
        final String origin;
        final String id;
        String mobile;
        String updatedAt;
        final Map<String, String> permissions = new LinkedHashMap<>();
        final List<String[]> interactions = new ArrayList<>();

        Contact(String service, String origin, String id) {
            this.service = service;
            this.origin = origin;
            this.id = id;
        }
    }

    final long createdAt;
    final Map<Integer, Team> teams = new LinkedHashMap<>();
    final Map<Integer, Player> players = new LinkedHashMap<>();
    final List<Match> matches = new ArrayList<>();
    final List<Item> feed = new ArrayList<>();
    final Map<String, String> videoTypes = new LinkedHashMap<>();
    /** Accounts by e-mail; changed by register, profile_update and delete_account. */
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Loyalty league members by login (e-mail or phone). */
    final Map<String, Fan> fans = new LinkedHashMap<>();
    /** The league's official documents the earliest generation shows by category: title and HTML text. */
    final Map<String, String[]> documents = new LinkedHashMap<>();
    /** Contacts the marketing services (Konnektu, SAP) were sent; changed by their profiles and interactions. */
    final List<Contact> contacts = new ArrayList<>();
    /** Loyalty votes for the best player of a match: match id to fan id to player id. */
    final Map<Integer, Map<Integer, Integer>> votes = new HashMap<>();
    /** The payment services the app may pay with besides the store: id to title. */
    final Map<String, String> paymentServices = new LinkedHashMap<>();
    /** Subscriptions on sale, customers' purchases (added by redeemed promo codes) and promo codes by code. */
    final List<Offer> offers = new ArrayList<>();
    final List<Purchase> purchases = new ArrayList<>();
    final Map<String, Promocode> promocodes = new LinkedHashMap<>();
    /** Payment tokens the payments server gave for a card: token to amount (rubles) and return URL. */
    final Map<String, String[]> paymentTokens = new HashMap<>();

    DataSet(long now, ZoneId zone) {
        createdAt = now;
        addTeam(new Team(1, "Северные Волки", "Northern Wolves", "Seversk", "west", "West division", "west_a",
                "Seversk Ice Arena", 8500));
        addTeam(new Team(2, "Речные Медведи", "River Bears", "Zarechye", "west", "West division", "west_a",
                "Zarechye Arena", 7200));
        addTeam(new Team(3, "Горные Орлы", "Mountain Eagles", "Gorsk", "east", "East division", "east_a",
                "Gorsk Arena", 6000));
        addTeam(new Team(4, "Степные Рыси", "Steppe Lynxes", "Stepnogorsk", "east", "East division", "east_a",
                "Stepnogorsk Sports Palace", 5500));
        teams.get(1).locate("1 Ice Avenue, Seversk", "+7 3822 10-17-01", 56.6032, 84.8809);
        teams.get(2).locate("5 River Street, Zarechye", "+7 4912 20-02-02", 54.6269, 39.7416);
        teams.get(3).locate("12 Summit Road, Gorsk", "+7 3513 30-03-03", 55.1598, 61.4024);
        teams.get(4).locate("3 Steppe Square, Stepnogorsk", "+7 3532 40-04-04", 51.7727, 55.0988);

        addPlayer(new Player(101, 1, "Ivan Petrov", 17, "forward", "RUS", "1998-03-14", 183, 86, "l"));
        addPlayer(new Player(102, 1, "Oleg Smirnov", 44, "defensemen", "RUS", "1995-11-02", 190, 95, "r"));
        addPlayer(new Player(103, 1, "Mikko Laine", 31, "goaltender", "FIN", "1997-06-21", 188, 84, "l"));
        addPlayer(new Player(201, 2, "Pavel Orlov", 9, "forward", "RUS", "2000-01-30", 180, 82, "r"));
        addPlayer(new Player(202, 2, "Artem Volkov", 5, "defensemen", "RUS", "1996-08-08", 187, 92, "l"));
        addPlayer(new Player(203, 2, "Denis Kuznetsov", 1, "goaltender", "RUS", "1994-04-17", 185, 88, "l"));
        addPlayer(new Player(301, 3, "Arman Seitkali", 91, "forward", "KAZ", "1999-09-09", 178, 80, "l"));
        addPlayer(new Player(302, 3, "Nikita Belov", 27, "defensemen", "RUS", "1997-12-12", 192, 97, "r"));
        addPlayer(new Player(303, 3, "Jan Novak", 30, "goaltender", "CZE", "1993-02-25", 186, 87, "l"));
        addPlayer(new Player(401, 4, "Roman Zaitsev", 88, "forward", "RUS", "2001-05-05", 181, 79, "r"));
        addPlayer(new Player(402, 4, "Viktor Sokolov", 3, "defensemen", "BLR", "1996-10-19", 189, 94, "l"));
        addPlayer(new Player(403, 4, "Ilya Frolov", 35, "goaltender", "RUS", "1998-07-07", 190, 89, "l"));

        final long today = LocalDate.ofInstant(java.time.Instant.ofEpochMilli(now), zone)
                .atStartOfDay(zone).toInstant().toEpochMilli();
        final long day = TimeUnit.DAYS.toMillis(1);
        final long evening = TimeUnit.HOURS.toMillis(19);
        matches.add(new Match(1001, 1, 2, today - 2 * day + evening, "finished", 3, goals(
                new Goal(1, 340, 101, 102), new Goal(2, 1650, 201, 202), new Goal(3, 3100, 101))));
        matches.add(new Match(1002, 3, 4, today - 2 * day + evening, "finished", 3, goals(
                new Goal(1, 900, 401), new Goal(2, 2000, 301, 302), new Goal(3, 3300, 301))));
        matches.add(new Match(1003, 2, 3, today - day + evening, "finished", 3, goals(
                new Goal(1, 500, 201), new Goal(2, 1900, 201, 202), new Goal(3, 2900, 302, 301),
                new Goal(3, 3500, 202))));
        matches.add(new Match(1004, 4, 1, Math.max(today + 60000, now - TimeUnit.MINUTES.toMillis(50)),
                "in_progress", 2, goals(
                new Goal(1, 610, 401, 402), new Goal(2, 1500, 101, 102))));
        matches.add(new Match(1005, 2, 4, now + TimeUnit.HOURS.toMillis(3), "not_yet_started", 0, goals()));
        matches.add(new Match(1006, 1, 3, today + day + evening, "not_yet_started", 0, goals()));
        matches.add(new Match(1007, 4, 2, today + 3 * day + evening, "not_yet_started", 0, goals()));
        matches.add(new Match(1008, 3, 1, today + 3 * day + evening + TimeUnit.HOURS.toMillis(1),
                "not_yet_started", 0, goals()));

        match(1001).shots = new int[] {31, 27};
        match(1002).shots = new int[] {24, 29};
        match(1003).shots = new int[] {22, 35};
        match(1004).shots = new int[] {18, 14};
        match(1001).penalties.add(new Penalty(1, 250, 202, 2, 2));
        match(1001).penalties.add(new Penalty(2, 1600, 102, 2, 1));
        match(1003).penalties.add(new Penalty(1, 200, 302, 2, 3));
        match(1004).penalties.add(new Penalty(1, 560, 101, 2, 7));
        match(1004).penalties.add(new Penalty(2, 1400, 402, 10, 12));

        documents.put("head", new String[] {"Руководство лиги",
                "<p>Президент лиги: Андрей Соколов.</p><p>Председатель совета директоров: Мария Орлова.</p>"});
        documents.put("cup", new String[] {"Кубок лиги",
                "<p>Кубок вручается победителю плей-офф сезона " + SEASON + ".</p>"});

        videoTypes.put("highlights", "Highlights");
        videoTypes.put("interview", "Interview");

        final long hour = TimeUnit.HOURS.toMillis(1);
        feed.add(new Item(1, "News", now - 30 * hour, "Wolves take the opener", "<p>Ivan Petrov scored twice.</p>",
                new int[] {1, 2}, true, false, new String[] {"wolves"}, 0, null, null));
        feed.add(new Item(2, "News", now - 20 * hour, "Eagles beat Lynxes", "<p>Arman Seitkali decided the game.</p>",
                new int[] {3, 4}, true, false, new String[] {"eagles"}, 0, null, null));
        feed.add(new Item(3, "News", now - 5 * hour, "Season tickets on sale", "<p>All arenas, all matches.</p>",
                new int[0], true, true, new String[0], 0, null, null));
        feed.add(new Item(4, "News", now - 2 * hour, "Bears fan day", "<p>Fans meet the team on Saturday.</p>",
                new int[] {2}, false, false, new String[] {"bears"}, 0, null, null));
        feed.add(new Item(5, "Photogallery", now - 28 * hour, "Wolves - Bears in pictures", null,
                new int[] {1, 2}, true, false, new String[0], 1001, null, null));
        feed.add(new Item(6, "Event", now - 29 * hour, "Wolves - Bears. Highlights", null,
                new int[] {1, 2}, true, false, new String[0], 1001, "highlights", new int[] {101, 201}));
        feed.add(new Item(7, "Event", now - 27 * hour, "Eagles - Lynxes. Highlights", null,
                new int[] {3, 4}, true, false, new String[0], 1002, "highlights", new int[] {301, 401}));
        feed.add(new Item(8, "Event", now - 4 * hour, "Pavel Orlov after the game", null,
                new int[] {2}, true, false, new String[0], 1003, "interview", new int[] {201}));

        final Account fan = new Account(1, "fan@example.org", "puck2024", "Anna", "Ivanova");
        fan.birthDate = "1990-05-17";
        fan.gender = "female";
        accounts.put(fan.email, fan);
        // Boris has no purchases yet.
        accounts.put("boris@example.org", new Account(2, "boris@example.org", "icefan", "Boris", "Lebedev"));

        addFan(new Fan(1, "fan@example.org", "puck2024", "Anna", "Ivanova", 2, 120));
        addFan(new Fan(2, "boris@example.org", "icefan", "Boris", "Lebedev", 1, 90));
        addFan(new Fan(3, "vera@example.org", "goal77", "Vera", "Kim", 3, 150));
        // Signed up by phone: the league's login form takes a phone number.
        addFan(new Fan(4, "79161234567", "rink55", "Gleb", "Orlov", 4, 60));
        vote(1001, 2, 101);
        vote(1001, 3, 101);
        vote(1003, 3, 201);

        paymentServices.put("yookassa", "Bank card");
        offers.add(new Offer(1, "league_season", "Все матчи лиги", "All league matches", 299000, "all", 240));
        offers.add(new Offer(2, "club_season", "Матчи одного клуба", "One club's matches", 149000, "one_from_all", 240));
        // Anna has the league subscription and once unlocked Wolves - Bears with a promo code,
        purchases.add(new Purchase(1, "a1", offers.get(0), null, null, now - 40 * day, now - 40 * day,
                now + 200 * day, "yookassa"));
        // and Northern Wolves' matches, paid by card, renewing until she cancels.
        final Purchase club = new Purchase(3, "a1", offers.get(1), 1, null, now - 10 * day, now - 10 * day,
                now + 230 * day, "yookassa");
        club.recurring = true;
        purchases.add(club);
        // and Mountain Eagles' matches, whose club she may still change.
        purchases.add(new Purchase(4, "a1", offers.get(1), 3, null, now - 10 * day, now - 10 * day,
                now + 230 * day, "yookassa"));
        // River Bears - Steppe Lynxes is sold on its own too.
        final Offer pass = new Offer(3, "match_1005", "Трансляция матча", "Match broadcast", 29900, "all", 1);
        pass.matchId = 1005;
        offers.add(pass);
        final Promocode used = new Promocode("WOLVES1001", 1001);
        used.usedBy = "a1";
        promocodes.put(used.code, used);
        purchases.add(new Purchase(2, "a1", null, null, 1001, match(1001).startAt - hour, match(1001).startAt,
                match(1001).startAt + day, null));
        promocodes.put("BEARS1005", new Promocode("BEARS1005", 1005));
        promocodes.put("LYNX1004", new Promocode("LYNX1004", 1004));
    }

    private void addFan(Fan fan) {
        fans.put(fan.login, fan);
    }

    void vote(int matchId, int fanId, int playerId) {
        votes.computeIfAbsent(matchId, id -> new HashMap<>()).put(fanId, playerId);
    }

    /** A match is open for the loyalty vote from its start until a day later. */
    static long voteTill(Match match) {
        return match.startAt + TimeUnit.DAYS.toMillis(1);
    }

    int nextFanId() {
        int max = 0;
        for (Fan fan : fans.values()) {
            max = Math.max(max, fan.id);
        }
        return max + 1;
    }

    /** Votes a player got (all matches), and votes a fan cast. */
    int votesFor(Player player) {
        int count = 0;
        for (Map<Integer, Integer> byFan : votes.values()) {
            for (int playerId : byFan.values()) {
                count += playerId == player.id ? 1 : 0;
            }
        }
        return count;
    }

    int votesBy(Fan fan) {
        int count = 0;
        for (Map<Integer, Integer> byFan : votes.values()) {
            count += byFan.containsKey(fan.id) ? 1 : 0;
        }
        return count;
    }

    /** A fan's rating: the points plus 10 for each vote cast. */
    int rating(Fan fan) {
        return fan.points + 10 * votesBy(fan);
    }

    private static List<Goal> goals(Goal... goals) {
        final List<Goal> list = new ArrayList<>();
        Collections.addAll(list, goals);
        return list;
    }

    private void addTeam(Team team) {
        teams.put(team.id, team);
    }

    private void addPlayer(Player player) {
        players.put(player.id, player);
    }

    Match match(long id) {
        for (Match match : matches) {
            if (match.id == id) {
                return match;
            }
        }
        return null;
    }

    Item item(long id) {
        for (Item item : feed) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /** Goals of team A and team B in a match so far. */
    int[] score(Match match) {
        final int[] score = new int[2];
        for (Goal goal : match.goals) {
            score[players.get(goal.scorerId).teamId == match.teamA ? 0 : 1]++;
        }
        return score;
    }

    int nextAccountId() {
        int max = 0;
        for (Account account : accounts.values()) {
            max = Math.max(max, account.id);
        }
        return max + 1;
    }

    /**
     * Games played, wins, losses, goals for and against, points and place (in this order) of each
     * team, from the finished matches (a win gives 2 points).
     */
    Map<Integer, int[]> standings() {
        final Map<Integer, int[]> table = new HashMap<>();
        for (Team team : teams.values()) {
            table.put(team.id, new int[7]);
        }
        for (Match match : matches) {
            if (!match.state.equals("finished")) {
                continue;
            }
            final int[] score = score(match);
            final int[] a = table.get(match.teamA);
            final int[] b = table.get(match.teamB);
            a[0]++;
            b[0]++;
            (score[0] > score[1] ? a : b)[1]++;
            (score[0] > score[1] ? b : a)[2]++;
            a[3] += score[0];
            a[4] += score[1];
            b[3] += score[1];
            b[4] += score[0];
        }
        final List<Integer> order = new ArrayList<>(table.keySet());
        for (int[] row : table.values()) {
            row[5] = 2 * row[1];
        }
        order.sort(Comparator.<Integer>comparingInt(id -> -table.get(id)[5])
                .thenComparingInt(id -> table.get(id)[4] - table.get(id)[3])
                .thenComparingInt(id -> id));
        for (int i = 0; i < order.size(); i++) {
            table.get(order.get(i))[6] = i + 1;
        }
        return table;
    }

    /** Games, goals and assists of a player in the finished and live matches. */
    int[] playerStats(Player player) {
        final int[] stats = new int[3];
        for (Match match : matches) {
            if (match.state.equals("not_yet_started")) {
                continue;
            }
            if (match.teamA == player.teamId || match.teamB == player.teamId) {
                stats[0]++;
            }
            for (Goal goal : match.goals) {
                if (goal.scorerId == player.id) {
                    stats[1]++;
                }
                if (contains(goal.assistantIds, player.id)) {
                    stats[2]++;
                }
            }
        }
        return stats;
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
