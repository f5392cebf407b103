/*
 * Stand-in for the earliest generation of the older app's server (app.hockey.example, read by
 * WebServiceAPIConnector's SAX parsers) for local runs and tests: news by category, tournaments,
 * standings tables, galleries, the month's matches, a match's live text broadcast and its protocol
 * (team statistics, goals, penalties, line-ups with the players' statistics in the match) and the
 * league's official documents (also asked at app.example by the web view of the "More" tab),
 * computed from DataSet in the XML the parsers.*ParserHandler classes read. The tournament is the
 * current regular season; there is no play-off, and no match ends in a shoot-out. A side plays five
 * skaters less those serving a minor or major penalty (at least three).
 */
package localserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import localserver.DataSet.Goal;
import localserver.DataSet.Item;
import localserver.DataSet.Match;
import localserver.DataSet.Penalty;
import localserver.DataSet.Player;
import localserver.DataSet.Team;
import localserver.LocalServer.Reply;
import localserver.LocalServer.Request;

final class EarliestAppBackend {

    /** The host the earliest generation asks, the first path segment on the local server. */
    static final String HOST = "/app.hockey.example/";
    /** The host of the earliest generation's images and official documents' web view. */
    static final String FILES_HOST = "/app.example/";

    private static final String TOURNAMENT_ID = String.valueOf(DataSet.STAGE_ID);
    /** News categories: official league news and club news. */
    private static final String[][] CATEGORIES = {{"1", "Новости лиги"}, {"2", "Новости клубов"}};

    private final DataSet data;

    EarliestAppBackend(DataSet data) {
        this.data = data;
    }

    synchronized Reply handle(Request r) {
        // online.php names the match by id, the protocol's pages by game.
        final Long matchId = r.path.endsWith("/online.php") ? r.longParam("id") : r.longParam("game");
        final Match match = matchId == null ? null : data.match(matchId);
        switch (r.path.substring(r.path.indexOf('/', 1))) {
            case "/tournaments.php": return xml(tournaments());
            case "/tables.php": return xml(tables(r));
            case "/news.php": return xml(news(r));
            case "/gallery.php": return r.param("id") == null ? xml(galleries()) : null;
            case "/games.php": return xml(games(r));
            case "/online.php": return match == null ? null : xml(online(match));
            case "/protocolGoals.php": return match == null ? null : xml(goals(match));
            case "/protocolPenalties.php": return match == null ? null : xml(penalties(match));
            case "/protocolTeams.php": return match == null ? null : xml(teamStats(match));
            case "/players.php": return match == null ? null : xml(players(match, r.intParam("team")));
            case "/official.php": return xml(official(r.param("cat")));
            default: return null;
        }
    }

    private static Reply xml(String body) {
        return new Reply(200, "text/xml; charset=utf-8",
                ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
    }

    private static String el(String name, Object value) {
        final String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + text + "</" + name + ">";
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(millis));
    }

    private String tournaments() {
        long start = Long.MAX_VALUE;
        long end = 0;
        for (Match match : data.matches) {
            start = Math.min(start, match.startAt);
            end = Math.max(end, match.startAt);
        }
        return "<Tournaments><Tournament>" + el("Id", TOURNAMENT_ID) + el("Name", "Регулярный чемпионат")
                + el("Season", DataSet.SEASON) + el("startDate", format("yyyy-MM-dd", start))
                + el("endDate", format("yyyy-MM-dd", end)) + el("Type", "regular") + el("Current", 1)
                + "</Tournament></Tournaments>";
    }

    /** The standings by place; "tournament" (current) or "tournamentId" names the tournament. */
    private String tables(Request r) {
        final String id = r.param("tournament") != null ? r.param("tournament") : r.param("tournamentId");
        final StringBuilder xml = new StringBuilder("<Teams>");
        if (id == null || id.equals(TOURNAMENT_ID) || id.startsWith("cur")) {
            final Map<Integer, int[]> table = data.standings();
            final List<Team> teams = new ArrayList<>(data.teams.values());
            teams.sort((a, b) -> table.get(a.id)[6] - table.get(b.id)[6]);
            for (Team team : teams) {
                final int[] row = table.get(team.id);
                xml.append("<Team>").append(el("Id", team.id))
                        .append(el("Conference", team.conference.equals("west") ? "Запад" : "Восток"))
                        .append(el("Division", team.division)).append(el("Name", team.nameRu))
                        .append(el("GameCount", row[0])).append(el("Wins", row[1])).append(el("WinsOT", 0))
                        .append(el("WinsSO", 0)).append(el("Loses", row[2])).append(el("LosesOT", 0))
                        .append(el("LosesSO", 0)).append(el("Goals", row[3] + "-" + row[4]))
                        .append(el("Scores", row[5])).append(el("Pos", row[6])).append("</Team>");
            }
        }
        return xml.append("</Teams>").toString();
    }

    private static String newsItem(Item item) {
        return "<News>" + el("Id", item.id) + el("Title", item.title)
                + el("Date", format("yyyy-MM-dd HH:mm:ss", item.date)) + el("Image", item.id + ".png")
                + el("ShortText", item.body.replaceAll("<[^>]*>", "")) + el("FullText", item.body) + "</News>";
    }

    /** type=recent11: the categories, each with its recent news; type=cat&amp;id=N: a category's news. */
    private String news(Request r) {
        final StringBuilder xml = new StringBuilder();
        final boolean categories = !"cat".equals(r.param("type"));
        xml.append(categories ? "<Categories>" : "<NewsList>");
        for (String[] category : CATEGORIES) {
            if (!categories && !category[0].equals(r.param("id"))) {
                continue;
            }
            if (categories) {
                xml.append("<Category>").append(el("Id", category[0])).append(el("Name", category[1])).append("<NewsFeed>");
            }
            for (int i = data.feed.size() - 1; i >= 0; i--) {
                final Item item = data.feed.get(i);
                if (item.type.equals("News") && item.official == category[0].equals("1")) {
                    xml.append(newsItem(item));
                }
            }
            if (categories) {
                xml.append("</NewsFeed></Category>");
            }
        }
        return xml.append(categories ? "</Categories>" : "</NewsList>").toString();
    }

    private static String time(int second) {
        return String.format(Locale.ROOT, "%02d:%02d", second / 60, second % 60);
    }

    private int teamOf(int playerId) {
        return data.players.get(playerId).teamId;
    }

    /** Whether the penalty keeps its player off the ice at the second (minors and majors only). */
    private static boolean serving(Penalty penalty, int second) {
        return (penalty.minutes == 2 || penalty.minutes == 5)
                && penalty.second <= second && second < penalty.second + penalty.minutes * 60;
    }

    /** Skaters a team has on the ice at a second of the match. */
    private int skaters(Match match, int teamId, int second) {
        int off = 0;
        for (Penalty penalty : match.penalties) {
            off += teamOf(penalty.playerId) == teamId && serving(penalty, second) ? 1 : 0;
        }
        return 5 - Math.min(2, off);
    }

    /** 0 at even strength, 1 scored in the majority, 2 in the minority. */
    private int advantage(Match match, Goal goal) {
        final int team = teamOf(goal.scorerId);
        final int own = skaters(match, team, goal.second);
        final int other = skaters(match, team == match.teamA ? match.teamB : match.teamA, goal.second);
        return own > other ? 1 : own < other ? 2 : 0;
    }

    /** The score after the goal, team A first. */
    private String scoreAfter(Match match, Goal last) {
        final int[] score = new int[2];
        for (Goal goal : match.goals) {
            score[teamOf(goal.scorerId) == match.teamA ? 0 : 1]++;
            if (goal == last) {
                break;
            }
        }
        return score[0] + ":" + score[1];
    }

    private static String status(Match match) {
        return match.state.equals("finished") ? "0" : match.state.equals("in_progress") ? "1" : "2";
    }

    private String teamXml(String tag, Match match, int teamId, int goals) {
        final Team team = data.teams.get(teamId);
        return "<" + tag + ">" + el(tag + "Id", team.id) + el("Name", team.nameRu) + el("Logo", team.id + ".png")
                + (match.state.equals("not_yet_started") ? "" : el("Scores", goals)) + "</" + tag + ">";
    }

    /** tournament=current&amp;month=yyyy-MM: the matches starting in the month. */
    private String games(Request r) {
        final StringBuilder xml = new StringBuilder("<Games>");
        for (int i = 0; i < data.matches.size(); i++) {
            final Match match = data.matches.get(i);
            if (r.param("month") != null && !format("yyyy-MM", match.startAt).equals(r.param("month"))) {
                continue;
            }
            final int[] score = data.score(match);
            final StringBuilder periods = new StringBuilder();
            for (int period = 1; period <= match.period; period++) {
                final int[] inPeriod = new int[2];
                for (Goal goal : match.goals) {
                    if (goal.period == period) {
                        inPeriod[teamOf(goal.scorerId) == match.teamA ? 0 : 1]++;
                    }
                }
                periods.append(period > 1 ? ", " : "").append(inPeriod[0]).append(':').append(inPeriod[1]);
            }
            xml.append("<Game>").append(el("Id", match.id)).append(el("Number", i + 1))
                    .append(el("TournamentId", TOURNAMENT_ID))
                    .append(el("Date", format("yyyy-MM-dd HH:mm:ss", match.startAt))).append(el("Status", status(match)))
                    .append(teamXml("FirstTeam", match, match.teamA, score[0]))
                    .append(teamXml("SecondTeam", match, match.teamB, score[1]));
            if (!match.state.equals("not_yet_started")) {
                xml.append(el("Scores", score[0] + ":" + score[1] + " (" + periods + ")")).append(el("MatchEnd", 0));
            }
            xml.append("</Game>");
        }
        return xml.append("</Games>").toString();
    }

    private static String event(String type, int second, String... fields) {
        final StringBuilder xml = new StringBuilder("<Event>").append(el("Type", type)).append(el("Time", time(second)));
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                xml.append(el(fields[i], fields[i + 1]));
            }
        }
        return xml.append("</Event>").toString();
    }

    private String name(int[] ids, int index) {
        return ids.length > index ? data.players.get(ids[index]).name : null;
    }

    /**
     * The live text broadcast, newest first: the periods' starts and ends, goals and penalties so
     * far, and the end of a finished game.
     */
    private String online(Match match) {
        final List<Object[]> events = new ArrayList<>();
        for (int period = 1; period <= match.period; period++) {
            final int start = (period - 1) * 1200;
            events.add(new Object[] {start, event("ga", start, "PeriodNumber", "" + period, "EventType", "0")});
            if (period < match.period || match.state.equals("finished")) {
                events.add(new Object[] {start + 1200,
                        event("ga", start + 1200, "PeriodNumber", "" + period, "EventType", "1")});
            }
        }
        for (Goal goal : match.goals) {
            events.add(new Object[] {goal.second, event("go", goal.second, "Score", scoreAfter(match, goal),
                    "PlayerName", data.players.get(goal.scorerId).name, "AssistentName", name(goal.assistantIds, 0),
                    "Assistent2Name", name(goal.assistantIds, 1), "Team", data.teams.get(teamOf(goal.scorerId)).nameRu,
                    "Advantage", "" + advantage(match, goal))});
        }
        for (Penalty penalty : match.penalties) {
            events.add(new Object[] {penalty.second, event("pn", penalty.second, "Code", "" + penalty.minutes,
                    "PlayerName", data.players.get(penalty.playerId).name,
                    "Team", data.teams.get(teamOf(penalty.playerId)).nameRu, "Reason", "" + penalty.reason)});
        }
        if (match.state.equals("finished")) {
            events.add(new Object[] {match.period * 1200, event("ga", match.period * 1200, "PeriodNumber", "0", "EventType", "1")});
        }
        events.sort((a, b) -> (Integer) a[0] - (Integer) b[0]);
        final StringBuilder xml = new StringBuilder("<Online>");
        for (int i = events.size() - 1; i >= 0; i--) {
            xml.append(events.get(i)[1]);
        }
        return xml.append("</Online>").toString();
    }

    /** Names of a team's players on the ice at a second (those not serving a penalty). */
    private String onIce(Match match, int teamId, int second) {
        final List<String> names = new ArrayList<>();
        for (Player player : data.players.values()) {
            boolean off = false;
            for (Penalty penalty : match.penalties) {
                off |= penalty.playerId == player.id && serving(penalty, second);
            }
            if (player.teamId == teamId && !off) {
                names.add(player.name);
            }
        }
        return String.join(", ", names);
    }

    private String goals(Match match) {
        final StringBuilder xml = new StringBuilder("<Goals>");
        for (Goal goal : match.goals) {
            xml.append("<Goal>").append(el("Period", goal.period)).append(el("Time", time(goal.second)))
                    .append(el("Score", scoreAfter(match, goal)))
                    .append(el("TeamName", data.teams.get(teamOf(goal.scorerId)).nameRu))
                    .append(el("ScorerName", data.players.get(goal.scorerId).name));
            for (int i = 0; i < goal.assistantIds.length; i++) {
                xml.append(el("Assist" + (i + 1) + "Name", data.players.get(goal.assistantIds[i]).name));
            }
            xml.append(el("Advantage", advantage(match, goal)))
                    .append(el("OnIceA", onIce(match, match.teamA, goal.second)))
                    .append(el("OnIceB", onIce(match, match.teamB, goal.second))).append("</Goal>");
        }
        return xml.append("</Goals>").toString();
    }

    /** The penalties: Time is the minutes, Code the reason (1-based). */
    private String penalties(Match match) {
        final StringBuilder xml = new StringBuilder("<Penalties>");
        for (Penalty penalty : match.penalties) {
            xml.append("<Penalty>").append(el("Period", penalty.period)).append(el("Time", penalty.minutes))
                    .append(el("BeginTime", time(penalty.second))).append(el("Code", penalty.reason))
                    .append(el("PlayerName", data.players.get(penalty.playerId).name))
                    .append(el("Team", data.teams.get(teamOf(penalty.playerId)).nameRu)).append("</Penalty>");
        }
        return xml.append("</Penalties>").toString();
    }

    private static String percent(int part, int whole) {
        return String.format(Locale.ROOT, "%.1f", whole == 0 ? 0.0 : 100.0 * part / whole);
    }

    /**
     * Each side's statistics in the match: goals for (GF) and against (GA) in all and by the
     * number of skaters of the side and its rival (e.g. GF54), power plays (PP, the rival's
     * penalties) and penalty kills (SH), goals scored and allowed in the majority (PPGF, PPGA) and
     * in the minority (SHGF, SHGA), and their percentages.
     */
    private String teamStats(Match match) {
        final StringBuilder xml = new StringBuilder("<Teams>");
        for (int teamId : new int[] {match.teamA, match.teamB}) {
            final int rival = teamId == match.teamA ? match.teamB : match.teamA;
            final Map<String, Integer> stats = new LinkedHashMap<>();
            for (String side : new String[] {"GF", "GA"}) {
                stats.put(side, 0);
                for (String strength : new String[] {"33", "34", "35", "43", "44", "45", "55", "54", "53"}) {
                    stats.put(side + strength, 0);
                }
                stats.put(side + "PS", 0);
                stats.put(side + "EN", 0);
            }
            for (String key : new String[] {"PP", "SH", "PPGF", "PPGA", "SHGF", "SHGA"}) {
                stats.put(key, 0);
            }
            for (Goal goal : match.goals) {
                final String side = teamOf(goal.scorerId) == teamId ? "GF" : "GA";
                final int own = skaters(match, teamId, goal.second);
                final int other = skaters(match, rival, goal.second);
                stats.merge(side, 1, Integer::sum);
                stats.merge(side + own + other, 1, Integer::sum);
                if (own != other) {
                    stats.merge((own > other ? "PP" : "SH") + side, 1, Integer::sum);
                }
            }
            for (Penalty penalty : match.penalties) {
                if (penalty.minutes == 2 || penalty.minutes == 5) {
                    stats.merge(teamOf(penalty.playerId) == teamId ? "SH" : "PP", 1, Integer::sum);
                }
            }
            xml.append("<Team>").append(el("Id", teamId)).append(el("Name", data.teams.get(teamId).nameRu));
            for (Map.Entry<String, Integer> stat : stats.entrySet()) {
                xml.append(el(stat.getKey(), stat.getValue()));
            }
            xml.append(el("GF_AVG", stats.get("GF"))).append(el("GA_AVG", stats.get("GA"))).append(el("g", stats.get("GF")))
                    .append(el("PP_PCT", percent(stats.get("PPGF"), stats.get("PP"))))
                    .append(el("PK_PCT", percent(stats.get("SH") - stats.get("SHGA"), stats.get("SH")))).append("</Team>");
        }
        return xml.append("</Teams>").toString();
    }

    /**
     * A team's players with their statistics in the match: goals, assists (Passes), points,
     * plus-minus (the side's goals at even strength or in the minority while the player was on
     * the ice, less the rival's), penalty minutes; goaltenders also the goals allowed.
     */
    private String players(Match match, Integer teamId) {
        final StringBuilder xml = new StringBuilder("<Players>");
        final boolean played = !match.state.equals("not_yet_started");
        for (Player player : data.players.values()) {
            if (teamId == null || player.teamId != teamId || (teamId != match.teamA && teamId != match.teamB)) {
                continue;
            }
            int goals = 0;
            int passes = 0;
            int plusMinus = 0;
            int allowed = 0;
            int penaltyTime = 0;
            for (Goal goal : match.goals) {
                final boolean ours = teamOf(goal.scorerId) == player.teamId;
                goals += goal.scorerId == player.id ? 1 : 0;
                for (int id : goal.assistantIds) {
                    passes += id == player.id ? 1 : 0;
                }
                allowed += ours ? 0 : 1;
                final int advantage = advantage(match, goal);
                if (advantage != 1 && onIce(match, player.teamId, goal.second).contains(player.name)) {
                    plusMinus += ours ? 1 : -1;
                }
            }
            for (Penalty penalty : match.penalties) {
                penaltyTime += penalty.playerId == player.id ? penalty.minutes : 0;
            }
            final String type = player.role.equals("forward") ? "forward"
                    : player.role.equals("defensemen") ? "defender" : "goalkeeper";
            xml.append("<Player>").append(el("Id", player.id)).append(el("TeamId", player.teamId))
                    .append(el("Type", type)).append(el("Photo", player.id + ".png")).append(el("Number", player.number))
                    .append(el("Name", player.name)).append(el("ClubName", data.teams.get(player.teamId).nameRu))
                    .append(el("Birthdate", player.birthDate)).append(el("Height", player.height))
                    .append(el("Weight", player.weight)).append(el("GamesPlayed", played ? 1 : 0));
            if (type.equals("goalkeeper")) {
                xml.append(el("GoalsAllowed", allowed));
            } else {
                xml.append(el("Goals", goals)).append(el("Passes", passes)).append(el("Points", goals + passes))
                        .append(el("PlusMinus", plusMinus));
            }
            xml.append(el("PenaltyTime", penaltyTime)).append("</Player>");
        }
        return xml.append("</Players>").toString();
    }

    private static String data(String title, String html) {
        return "<Data>" + el("Title", title) + "<Text><![CDATA[" + html + "]]></Text></Data>";
    }

    /**
     * The official documents of a category: the league's structure (conferences, their divisions
     * and clubs), the divisions and their clubs, or a document DataSet keeps (head, cup).
     */
    private String official(String category) {
        final StringBuilder xml = new StringBuilder("<Official>");
        if ("structure".equals(category) || "divisions".equals(category)) {
            final Map<String, StringBuilder> groups = new LinkedHashMap<>();
            for (Team team : data.teams.values()) {
                final String group = "structure".equals(category)
                        ? "Конференция " + (team.conference.equals("west") ? "Запад" : "Восток") : team.division;
                groups.computeIfAbsent(group, key -> new StringBuilder()).append("<li>").append(team.nameRu)
                        .append(" (").append(team.city).append(")").append("structure".equals(category)
                                ? ", " + team.division : "").append("</li>");
            }
            for (Map.Entry<String, StringBuilder> group : groups.entrySet()) {
                xml.append(data(group.getKey(), "<ul>" + group.getValue() + "</ul>"));
            }
        } else if (data.documents.containsKey(category)) {
            xml.append(data(data.documents.get(category)[0], data.documents.get(category)[1]));
        }
        return xml.append("</Official>").toString();
    }

    private String galleries() {
        final StringBuilder xml = new StringBuilder("<Galleries>");
        for (Item item : data.feed) {
            if (item.type.equals("Photogallery")) {
                xml.append("<Gallery>").append(el("Id", item.id)).append(el("Title", item.title))
                        .append(el("Src", item.id + ".png"))
                        .append(el("Date", format("yyyy-MM-dd HH:mm:ss", item.date))).append("</Gallery>");
            }
        }
        return xml.append("</Galleries>").toString();
    }
}
