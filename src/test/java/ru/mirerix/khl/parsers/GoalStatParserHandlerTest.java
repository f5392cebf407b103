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
        // With namespace awareness on, SAX passes local names to the handler as well as qualified
        // names.
        factory.setNamespaceAware(true);
        GoalStatParserHandler handler = new GoalStatParserHandler();
        // The entity can make SAX deliver the second player's text in several characters calls,
        // which the handler has to join into one value. The newlines between Goal elements add
        // text outside any value.
        String xml = "<Goals>\n<Goal><Player>Ivanov</Player><Time>12:30</Time></Goal>\n"
                + "<Goal><Player>Pe&amp;trov</Player></Goal></Goals>";
        javax.xml.parsers.SAXParser parser = factory.newSAXParser();
        parser.parse(new InputSource(new StringReader(xml)), handler);

        // Two goals: the newline text around them must not create extra entries.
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
        // Whitespace between the tags arrives as character data of Goal and Goals. It must neither
        // leak into Player or Time nor add a goal.
        String xml = "<Goals>\n  <Goal>\n    <Player>Ivanov</Player>\n    <Time>12:30</Time>\n  </Goal>\n</Goals>";
        javax.xml.parsers.SAXParser parser = factory.newSAXParser();
        parser.parse(new InputSource(new StringReader(xml)), handler);

        assertEquals(1, handler.getGoal().size());
        assertEquals("Ivanov", handler.getGoal().get(0).getMap().get("Player"));
        assertEquals("12:30", handler.getGoal().get(0).getMap().get("Time"));
    }
}
