package ru.mirerix.khl.parsers;

import ru.mirerix.khl.matches.GoalItem;

/**
 * Ad parser
 */
public class AdsParserHandler extends CustomParserHandler
{
    /**
     * A single item: each "Data" element replaces it, so only the last one stays available through
     * getAd.
     */
    private GoalItem currentItem;
    private String currentTag;
    
    @Override
    public String superObjectTag()
    {
        return "Data";
    }
    
    @Override
    public void createSuperObject()
    {
        setAd(new GoalItem());
    }
    
    /**
     * Nothing is collected; the result is read through getAd.
     */
    @Override
    public void storeSuperObject()
    {
        
    }
    
    @Override
    protected void getToken(String token)
    {
        // Tokens that are only whitespace are dropped. The other chunks are appended under the
        // name of the last opened tag, because SAX can split one value across several calls.
        if(getAd() != null && token.trim().length() != 0)
        {
            String tmp = getAd().getMap().get(currentTag);
            getAd().getMap().put(currentTag, (tmp != null ? tmp : "") + token);
        }
    }
    
    protected void currentTag(String tag)
    {
        super.currentTag(tag);
        currentTag = tag;
    }
    
    public void setAd(GoalItem item)
    {
        this.currentItem = item;
    }
    
    public GoalItem getAd()
    {
        return currentItem;
    }
}
