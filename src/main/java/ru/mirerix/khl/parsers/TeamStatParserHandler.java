/*
 * Collects each "Team" element as a StatItem whose map stores text under the tag name last passed
 * to currentTag. The finished items are gathered in the list that getTeamMaps returns.
 */
package ru.mirerix.khl.parsers;

import java.util.ArrayList;

import ru.mirerix.khl.matches.StatItem;

public class TeamStatParserHandler extends CustomParserHandler {

	private String currentTag;
	
	private StatItem currentItem;
	private ArrayList<StatItem> online = new ArrayList<StatItem>(); 
	 
	@Override
	public void createSuperObject() {
		currentItem = new StatItem();
	}
	
	@Override
	protected void getToken(String str) {
		// Chunks are concatenated onto the stored value, with a missing entry treated as empty,
		// and text arriving before the first item is ignored.
		if (currentItem!=null&&!str.equals("\n")&&!str.equals("\r\n")&&!str.equals("\r")){
			String value = currentItem.getMap().get(currentTag);
			currentItem.getMap().put(currentTag, (value != null?value:"")+str);
		}
	}
	
	@Override
	protected void currentTag(String name) {
		super.currentTag(name);
		// The base class is informed first, and the name is then kept as the map key for the text
		// that follows.
		currentTag = name;
	}

	@Override
	public void storeSuperObject() {
		getTeamMaps().add(currentItem);
	}

	@Override
	public String superObjectTag() {
		return "Team";
	}

	public ArrayList<StatItem> getTeamMaps() {
		return online;
	}
}
