/*
 * Feeds short XML strings through a namespace-aware SAX parser into the goal and play-off
 * handlers, then reads the objects they built. The tests check that text interrupted by an entity
 * such as &amp; arrives whole, that the whitespace of indentation is not stored, and that team,
 * score and game values reach the play-off series.
 */
package ru.mirerix.khl.parsers;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

public class GoalStatParserHandlerTest
{
    @Test
    public void readsEachGoalWithItsTextAcrossSplitTokens() throws Exception
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // With namespace awareness, SAX fills the localName argument of startElement and
        // endElement for the handler.
        factory.setNamespaceAware(true);
        GoalStatParserHandler handler = new GoalStatParserHandler();
        String xml = "<Goals>\n<Goal><Player>Ivanov</Player><Time>12:30</Time></Goal>\n"
                + "<Goal><Player>Pe&amp;trov</Player></Goal></Goals>";
        javax.xml.parsers.SAXParser parser = factory.newSAXParser();
        parser.parse(new InputSource(new StringReader(xml)), handler);

        // Two Goal elements give two entries, in document order.
        assertEquals(2, handler.getGoal().size());
        assertEquals("Ivanov", handler.getGoal().get(0).getMap().get("Player"));
        assertEquals("12:30", handler.getGoal().get(0).getMap().get("Time"));
        assertEquals("Pe&trov", handler.getGoal().get(1).getMap().get("Player"));
    }

    @Test
    public void indentedGoalsKeepTheirValuesFreeOfWhitespace() throws Exception
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        GoalStatParserHandler handler = new GoalStatParserHandler();
        // Newlines and spaces between the tags are character data that the handler must not put
        // into its values.
        String xml = "<Goals>\n  <Goal>\n    <Player>Ivanov</Player>\n    <Time>12:30</Time>\n  </Goal>\n</Goals>";
        javax.xml.parsers.SAXParser parser = factory.newSAXParser();
        parser.parse(new InputSource(new StringReader(xml)), handler);

        assertEquals(1, handler.getGoal().size());
        assertEquals("Ivanov", handler.getGoal().get(0).getMap().get("Player"));
        // The values equal the bare text, with none of the surrounding indentation.
        assertEquals("12:30", handler.getGoal().get(0).getMap().get("Time"));
    }

    @Test
    public void playOffTeamAndGameValuesKeepEveryPiece() throws Exception
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        PlayOffParserHandler handler = new PlayOffParserHandler();
        String xml = "<Playoffs><Quarterfinals><Series>"
                + "<FirstTeam><Id>7</Id><Name>Lokomotiv &amp; Co</Name><Scores>4</Scores></FirstTeam>"
                + "<SecondTeam><Id>9</Id><Name>Dinamo</Name></SecondTeam>"
                + "<Games><Game><Id>101</Id><Date>2024-03-01 19:30</Date><Score>3:2 &amp; OT</Score></Game></Games>"
                + "</Series></Quarterfinals></Playoffs>";
        javax.xml.parsers.SAXParser parser = factory.newSAXParser();
        parser.parse(new InputSource(new StringReader(xml)), handler);

        ru.mirerix.khl.tables.PlayoffSeria seria = handler.getPlayOffs().getQuarters().get(0);
        assertEquals("Lokomotiv & Co", seria.getFirstTeam().getName());
        // The Scores text "4" comes back as the int 4.
        assertEquals(4, seria.getFirtsWins());
        assertEquals("Dinamo", seria.getSecondTeam().getName());
        assertEquals("101", seria.getGames().get(0).getId());
        // The game's score keeps the text on both sides of the decoded entity.
        assertEquals("3:2 & OT", seria.getGames().get(0).getScoresStr());
    }
}
