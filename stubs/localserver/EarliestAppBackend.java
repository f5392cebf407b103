/*
 * Stand-in for the earliest generation of the older app's server (app.hockey.example, read by
 * WebServiceAPIConnector's SAX parsers) for local runs and tests: news by category, tournaments,
 * standings tables and galleries, computed from DataSet in the XML the parsers.*ParserHandler
 * classes read. The tournament is the current regular season; there is no play-off.
 */
package localserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import localserver.DataSet.Item;
import localserver.DataSet.Match;
import localserver.DataSet.Team;
import localserver.LocalServer.Reply;
import localserver.LocalServer.Request;

final class EarliestAppBackend {

    /** The host the earliest generation asks, the first path segment on the local server. */
    static final String HOST = "/app.hockey.example/";

    private static final String TOURNAMENT_ID = String.valueOf(DataSet.STAGE_ID);
    /** News categories: official league news and club news. */
    private static final String[][] CATEGORIES = {{"1", "Новости лиги"}, {"2", "Новости клубов"}};

    private final DataSet data;

    EarliestAppBackend(DataSet data) {
        this.data = data;
    }

    synchronized Reply handle(Request r) {
        switch (r.path.substring(HOST.length() - 1)) {
            case "/tournaments.php": return xml(tournaments());
            case "/tables.php": return xml(tables(r));
            case "/news.php": return xml(news(r));
            case "/gallery.php": return r.param("id") == null ? xml(galleries()) : null;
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
