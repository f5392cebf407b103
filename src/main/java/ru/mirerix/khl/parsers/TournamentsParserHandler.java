/*
 * Parses a tournament list directly on DefaultHandler, with one boolean flag per field.
 * startElement creates a TournamentItem for each Tournament element and raises the flag for a
 * known child tag. endElement adds the item to the list or lowers that flag, and characters writes
 * text into the field whose flag is raised.
 */
package ru.mirerix.khl.parsers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ru.mirerix.khl.tables.TournamentItem;

public class TournamentsParserHandler extends DefaultHandler {

	private ArrayList<TournamentItem> tournaments = new ArrayList<TournamentItem>(); 
	private TournamentItem currentTournamentItem;
	
	private boolean inName = false;
	private boolean inId = false;
	private boolean inStart = false;
	private boolean inEnd = false;
	private boolean inType = false;
	private boolean inCurrent = false;
	private boolean inSeason = false;

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("Tournament")) {
			currentTournamentItem = new TournamentItem();
		}else{
			setValues(localName, true);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("Tournament")) {
			tournaments.add(currentTournamentItem);
		}else{
			setValues(localName, false);
		}
	}
	
	/**
	 * Maps a child tag to its flag. Matching is case-sensitive, so startDate and endDate must
	 * appear in lower camel case, and unknown tags change nothing.
	 */
	private void setValues(String localName, boolean value){
		if (localName.equals("Name")) {
			inName = value;
		}else if (localName.equals("Id")) {
			inId = value;
		}else if (localName.equals("Season")) {
			inSeason = value;
		}else if (localName.equals("startDate")) {
			inStart = value;
		}else if (localName.equals("endDate")) {
			inEnd = value;
		}else if (localName.equals("Current")) {
			inCurrent = value;
		}else if (localName.equals("Type")) { 
			inType = value;
		}
	}

	@Override
	public void characters(char ch[], int start, int length) {
		
		String str = new String(ch, start, length);
		if (!str.equals("\n")&&!str.equals("\r\n")&&!str.equals("\r")){

			// Only the first raised flag in this order receives the text, and each field is
			// overwritten, so a chunked value keeps just its last piece. Type "regular" and
			// Current "1" are the only values that give true.
			if (inName)
				currentTournamentItem.setName(str);
			else if (inId)
				currentTournamentItem.setId(str);
			else if (inType)
				currentTournamentItem.setRegular(str.equals("regular"));
			else if (inSeason)
				currentTournamentItem.setSeason(str);
			else if (inCurrent)
				currentTournamentItem.setCurrent(str.equals("1"));
			else if (inStart)
				currentTournamentItem.setStart(str);
			else if (inEnd)
				currentTournamentItem.setEnd(str);
		}
	}

	public ArrayList<TournamentItem> getTournaments() {
		return tournaments;
	}
}
