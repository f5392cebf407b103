/*
 * Base SAX handler that tracks which element names are currently open and routes events to
 * subclass hooks. The subclass names one element as the record: its start creates a new record and
 * its end stores it. Every other element's start and end set and clear a flag keyed by its local
 * name. Character data is turned into a String and passed to getToken, where subclasses call
 * activeTag to pick a field.
 */
package ru.mirerix.khl.parsers;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Общие действия для всех ParserHandlers
 */
public abstract class CustomParserHandler extends DefaultHandler
{
    /**
     * Keyed by local name only, so nested elements with the same name share one flag and the inner
     * end tag clears it. The record tag is never entered here.
     */
    private Map<String, Boolean> map = new HashMap<String, Boolean>();
    
    @Override
    public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException
    {
        if(localName.equals(superObjectTag()))
        {
            createSuperObject();
        }
        else
        {
            setValues(localName, true);
            // Called after the flag is set, so subclasses see the new tag as active.
            currentTag(localName);
        }
    }
    
    protected void currentTag(String localName)
    {
    }
    
    @Override
    public void endElement(String uri, String localName, String name) throws SAXException
    {
        if(localName.equals(superObjectTag()))
        {
            storeSuperObject();
        }
        else
        {
            setValues(localName, false);
        }
    }
    
    private void setValues(String name, boolean b)
    {
        map.put(name, b);
    }
    
    @Override
    public void characters(char ch[], int start, int length)
    {
        String theString = new String(ch, start, length);
        getToken(theString);
    }
    
    protected boolean activeTag(String tag)
    {
        // The lookup returns null for names never opened, so this yields false instead of unboxing
        // null.
        return ((map.get(tag) != null) && map.get(tag));
    }
    
    public abstract String superObjectTag();
    
    public abstract void createSuperObject();
    
    public abstract void storeSuperObject();
    
    protected abstract void getToken(String token);
}
