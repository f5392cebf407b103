/*
 * Gathers each "Data" element into an OnlineItem whose map holds text keyed by tag name:
 * createSuperObject starts an item, getToken fills it, and storeSuperObject appends it to the list
 * that getOnline returns.
 */
package ru.mirerix.khl.parsers;

import java.util.ArrayList;

import ru.mirerix.khl.matches.OnlineItem;

public class OfficialParserHandler extends CustomParserHandler {

	private String currentTag;
	
	private OnlineItem currentItem;
	private ArrayList<OnlineItem> online = new ArrayList<OnlineItem>(); 
	 
	@Override
	public void createSuperObject() {
		currentItem = new OnlineItem();
	}
	
	@Override
	protected void getToken(String str) {
		// Text is appended rather than set, so chunks "Dyn" and "amo" under one tag become
		// "Dynamo". Only tokens that are exactly a line break are dropped.
		if (currentItem!=null&&!str.equals("\n")&&!str.equals("\r\n")&&!str.equals("\r")){
			String value = currentItem.getMap().get(currentTag);
			currentItem.getMap().put(currentTag, (value != null?value:"")+str);
		}
	}
	
	@Override
	protected void currentTag(String name) {
		super.currentTag(name);
		currentTag = name;
	}

	@Override
	public void storeSuperObject() {
		getOnline().add(currentItem);
	}

	@Override
	public String superObjectTag() {
		return "Data";
	}

	public ArrayList<OnlineItem> getOnline() {
		return online;
	}
}
