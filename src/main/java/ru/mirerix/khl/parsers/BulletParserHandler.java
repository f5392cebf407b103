package ru.mirerix.khl.parsers;

import java.util.ArrayList;

import ru.mirerix.khl.matches.BulletRaw;

/**
 * Bullet rows parser
 */
public class BulletParserHandler extends CustomParserHandler
{
    /**
     * One BulletRaw is added for each "Shootout" element, at its closing tag.
     */
    private ArrayList<BulletRaw> bulletRaws = new ArrayList<BulletRaw>();
    private BulletRaw currentItem;
    private String currentTag;
    
    @Override
    public String superObjectTag()
    {
        return "Shootout";
    }
    
    @Override
    public void createSuperObject()
    {
        currentItem = new BulletRaw();
    }
    
    @Override
    public void storeSuperObject()
    {
        bulletRaws.add(currentItem);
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
    
    public ArrayList<BulletRaw> getbulletRaws()
    {
        return bulletRaws;
    }
}
