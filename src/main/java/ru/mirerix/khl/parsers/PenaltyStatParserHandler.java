/*
 * Turns each "Penalty" element into a GoalItem whose map keys are child tag names and whose values
 * are the text read inside them. storeSuperObject appends each item to the list that getPenalties
 * returns.
 */
package ru.mirerix.khl.parsers;

import java.util.ArrayList;

import ru.mirerix.khl.matches.GoalItem;

public class PenaltyStatParserHandler extends CustomParserHandler {
	
	private GoalItem currentItem;
	private ArrayList<GoalItem> penalties = new ArrayList<GoalItem>(); 
	private String currentTag;
	
	public void createSuperObject() {
		currentItem = new GoalItem();
	}

	@Override
	protected void getToken(String str) {
	
		// A value can arrive in several pieces, so each piece is joined onto what the map already
		// holds for the current tag, and a missing entry counts as empty.
		if (currentItem!=null&&!str.equals("\n")&&!str.equals("\r\n")&&!str.equals("\r")){
			String value = currentItem.getMap().get(currentTag);
			currentItem.getMap().put(currentTag, (value != null?value:"")+str);
		}

	}

	public void storeSuperObject() {
		getPenalties().add(currentItem);
	}
	
	@Override
	protected void currentTag(String name) {
		super.currentTag(name);
		currentTag = name;
	}
	
	@Override
	public String superObjectTag() {
		return "Penalty";
	}
	
	public ArrayList<GoalItem> getPenalties() {
		return penalties;
	}
}
