/*
 * Builds one OnlineItem per "Event" element, storing its text in the item's map under the tag name
 * last passed to currentTag. storeSuperObject appends the item to the list that getOnline returns.
 */
package ru.mirerix.khl.parsers;

import java.util.ArrayList;

import ru.mirerix.khl.matches.OnlineItem;

public class OnlineParserHandler extends CustomParserHandler {

	private String currentTag;
	
	private OnlineItem currentItem;
	private ArrayList<OnlineItem> online = new ArrayList<OnlineItem>(); 
	 
	@Override
	public void createSuperObject() {
		currentItem = new OnlineItem();
	}
	
	@Override
	protected void getToken(String str) {
		// Until the first createSuperObject there is no item, so text is ignored. After that, each
		// chunk is joined onto the value already stored under the tag, e.g. "1" then "2" gives
		// "12".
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
		return "Event";
	}

	public ArrayList<OnlineItem> getOnline() {
		return online;
	}
}
