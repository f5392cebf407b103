/*
 * Runs Splash and reads the first activity it starts after one second of looper time, then calls
 * WebServiceAPIConnector directly on the test thread for tournaments, standings, news categories
 * and news from the local server. For the whole class the JAXP system property names a factory
 * whose parsers are namespace-aware, so the connector's XML handlers get local names; the property
 * is cleared after the class.
 */
package ru.mirerix.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import ru.mirerix.khl.news.NewsCategory;
import ru.mirerix.khl.news.NewsItem;
import ru.mirerix.khl.tables.TableTeamItem;
import ru.mirerix.khl.tables.TournamentItem;

/**
 * The earliest generation: Splash opens the tabbed Start; the tables tab's tournament
 * list and table (TournamentsList, TablesRegular) and the news categories (CategoriesList, NewsList)
 * load through WebServiceAPIConnector from the local server (app.hockey.example). The tab groups
 * themselves can't run here: Robolectric's LocalActivityManager can't start child activities.
 */
@RunWith(RobolectricTestRunner.class)
public class EarliestGenerationTest extends OldAppTest {

    /** The JDK's SAX parser, reporting local names as Android's does (the handlers read them). */
    public static class LocalNameSaxFactory extends SAXParserFactory {
        /**
         * newDefaultInstance ignores the system property, so the delegate is always the JDK's own
         * factory and never this class again, which would recurse.
         */
        private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

        public LocalNameSaxFactory() {
            // Only a namespace-aware parser has to pass the element's local name to the SAX
            // callbacks.
            factory.setNamespaceAware(true);
        }

        @Override
        public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
            // Every parser comes from the inner factory and so keeps its namespace setting.
            return factory.newSAXParser();
        }

        @Override
        public void setFeature(String name, boolean value) throws ParserConfigurationException,
                SAXNotRecognizedException, SAXNotSupportedException {
            // Features are forwarded so they act on the factory that builds the parsers.
            factory.setFeature(name, value);
        }

        @Override
        public boolean getFeature(String name) throws ParserConfigurationException,
                SAXNotRecognizedException, SAXNotSupportedException {
            // Reads the feature from the same inner factory that setFeature changes.
            return factory.getFeature(name);
        }
    }

    @BeforeClass
    public static void useLocalNameSaxParser() {
        // SAXParserFactory.newInstance looks this property up, so every factory requested during
        // the class is a LocalNameSaxFactory, made through its public no-argument constructor.
        System.setProperty("javax.xml.parsers.SAXParserFactory", LocalNameSaxFactory.class.getName());
    }

    @AfterClass
    public static void restoreSaxParser() {
        // Cleared so later classes in the same JVM get the default factory again.
        System.clearProperty("javax.xml.parsers.SAXParserFactory");
    }

    @Test
    public void splashOpensTabsWhoseTablesAndNewsLoad() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // One second of main-looper time is enough here for Splash to start its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Start.class.getName(), next.getComponent().getClassName());

        // The connector is called directly because the tab groups holding these lists can't be
        // started under Robolectric.
        WebServiceAPIConnector connector = new WebServiceAPIConnector();
        List<TournamentItem> tournaments = connector.getTournamentsList();
        assertEquals(1, tournaments.size());
        assertTrue(tournaments.get(0).isCurrent() && tournaments.get(0).isRegular());
        List<String> names = new ArrayList<>();
        // Standings are asked for the id of the single tournament, which must be both current and
        // regular.
        for (TableTeamItem team : connector.getStandings(tournaments.get(0).getId())) {
            names.add(team.getName());
        }
        assertEquals(4, names.size());
        assertTrue(names.contains("Северные Волки"));

        List<NewsCategory> categories = connector.getNewsCategories();
        assertEquals(2, categories.size());
        List<String> titles = new ArrayList<>();
        // Index 1 is the second of the two categories; its news must be exactly the one title.
        for (NewsItem news : connector.getNewsList(categories.get(1).getId())) {
            titles.add(news.getTitle());
        }
        assertEquals(java.util.Arrays.asList("Bears fan day"), titles);
    }
}
