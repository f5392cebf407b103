package ru.mirerix.khl.parsers;

import java.util.ArrayList;

import ru.mirerix.khl.matches.GoalItem;

/**
 * Goal stats parser
 * 
 */
public class GoalStatParserHandler extends CustomParserHandler
{
    /**
     * One GoalItem is added for each "Goal" element, at its closing tag.
     */
    private ArrayList<GoalItem> goals = new ArrayList<GoalItem>();
    private GoalItem currentItem;
    private String currentTag;
    
    @Override
    public String superObjectTag()
    {
        return "Goal";
    }
    
    @Override
    public void createSuperObject()
    {
        currentItem = new GoalItem();
    }
    
    @Override
    public void storeSuperObject()
    {
        getGoal().add(currentItem);
    }
    
    @Override
    protected void getToken(String token)
    {
        // Tokens that are only whitespace are dropped. Text accumulates in the item's map under
        // the last opened tag name, because SAX can split one value across calls.
        if(currentItem != null && token.trim().length() != 0)
        {
            String tmp = currentItem.getMap().get(currentTag);
            currentItem.getMap().put(currentTag, (tmp != null ? tmp : "") + token);
        }
    }
    
    protected void currentTag(String tag)
    {
        super.currentTag(tag);
        currentTag = tag;
    }
    
    public ArrayList<GoalItem> getGoal()
    {
        return goals;
    }
}
