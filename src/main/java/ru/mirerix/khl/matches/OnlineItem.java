/*
 * Holds one live-feed event as a string map that callers fill through getMap, and turns it into
 * display strings. The "Type" key picks the branch: "go", "ga", "pn", "gc", "to" or "co". getTitle
 * and getText build their strings on first call and cache them in fields, so later map changes
 * aren't shown. getDrawableId chooses an icon on each call. Penalty codes and reasons map to
 * localized strings through lookup tables built on first use.
 */
package ru.mirerix.khl.matches;

import java.util.HashMap;
import java.util.Map;

import ru.mirerix.khl.KHLApp;
import ru.mirerix.khl.R;

public class OnlineItem {

	private Map<String, String> map = new HashMap<String, String>();

	/**
	 * Null means not yet computed; after the first getter call these hold the cached result.
	 */
	private String time = null;
	private String title = null;
	private String text = null;
	/**
	 * Set by getDrawableId for "ga" items; no other method reads it.
	 */
	private boolean isFinish = false;

	Map<String, String> penaltiesMap = null;

	public String getTime() {
		if (time == null){
			if (map.containsKey("Time"))
				time = map.get("Time");
			else
				time = "";
		}
		return time;
	}
	public String getTitle() {
		if (title == null){
			if (map.containsKey("Type")){
				String type = map.get("Type");
				if (type.equals("go")){
					String score = "";
					if (map.containsKey("Score"))
						score = map.get("Score");
					// A missing "Score" key leaves the placeholder argument as an empty string.
					title = KHLApp.getContext().getString(R.string.score_change, score);
				}
				else  if (type.equals("ga")) {
					// A missing or unparseable value leaves 0, and any EventType other than 1
					// counts as a start.
					int eventType = 0;
					int NumberOfPeriods = 0;
					try {
						NumberOfPeriods = Integer.parseInt(map.get("PeriodNumber"));
					} catch (Exception e) {

					}
					try {
						eventType = Integer.parseInt(map.get("EventType")) == 1 ? 1 : 0; //0 - start game, 1 - end game
					} catch (Exception e) {

					}

					String mes = "";
					if (eventType == 1)
						mes = KHLApp.getContext().getString(R.string.end) + " ";
					else
						mes = KHLApp.getContext().getString(R.string.start) + " ";

					// Example: PeriodNumber 2 and EventType 1 give the end string, then "2 ", then
					// the periods string. 5 gives shootouts, 4 gives overtime, and 0 or a missing
					// value gives the game string.
					if (NumberOfPeriods == 5)
					mes = mes + KHLApp.getContext().getString(R.string.shutouts);
					else if (NumberOfPeriods == 4)

						mes = mes + KHLApp.getContext().getString(R.string.overtime);
					else if (NumberOfPeriods == 0)
						mes = mes + KHLApp.getContext().getString(R.string.game);
					else
						mes = mes + NumberOfPeriods + " " + KHLApp.getContext().getString(R.string.periods) ;

					title = mes;
				}
				else  if (type.equals("pn")) {
					title = KHLApp.getContext().getString(R.string.penalty);
					// An unknown Code makes the lookup return null, which the return below turns
					// into an empty title; title stays null, so it is recomputed on the next call.
					if (map.containsKey("Code"))
					title = getPenaltyType(map.get("Code"));
				}
				else  if (type.equals("gc")) {
					title = KHLApp.getContext().getString(R.string.keeper_change);
				}
				else  if (type.equals("to")) {
					title = KHLApp.getContext().getString(R.string.timeout);
				}
				else  if (type.equals("co")) {
					title = "";
				}
				else {
					title = "";
				}
			}
			else
				title = "";
		}
		return title == null ? "" : title;
	}

	private String getPenaltyType(String code) {
		return getPenaltiesMap().get(code);
	}

	/**
	 * Keys are penalty codes as strings, built once per item on first lookup.
	 */
	private Map<String, String> getPenaltiesMap() {
		if (penaltiesMap == null) {
			penaltiesMap = new HashMap<String, String>();
			penaltiesMap.put("0", KHLApp.getContext().getString(R.string.penalty_shot));
			penaltiesMap.put("2", KHLApp.getContext().getString(R.string.small_penalty));
			penaltiesMap.put("4", KHLApp.getContext().getString(R.string.double_small_penalty));
			penaltiesMap.put("5", KHLApp.getContext().getString(R.string.large_penalty));
			penaltiesMap.put("10", KHLApp.getContext().getString(R.string.discipline_penalty));
			penaltiesMap.put("20", KHLApp.getContext().getString(R.string.double_discipline_penalty));
			penaltiesMap.put("25", KHLApp.getContext().getString(R.string.match_penalty));
		}
		return penaltiesMap;
	}

	public String getText() {
		if (text == null){
			text = "";
			if (map.containsKey("Type")){
				String type = map.get("Type");
				// Example: PlayerName "A", AssistentName "B", Team "T" and Advantage "1" give
				// "A\nB\nT. " followed by the majority string.
				if (type.equals("go")){
					if (map.containsKey("PlayerName"))
						text = text + map.get("PlayerName") + "\n";

					if (map.containsKey("AssistentName"))
						text = text + map.get("AssistentName") + "\n";

					if (map.containsKey("Assistent2Name"))
					text = text + map.get("Assistent2Name") + "\n";

					if (map.containsKey("Team"))
						text = text + map.get("Team") + ". ";

					if (map.containsKey("Advantage")){

						String tmp = "";
//						1 - большинство
//						2 - меньшинство
//						3 - буллиты

						String value = map.get("Advantage");
						// "0" means equal strength; any value not listed leaves tmp empty, so
						// nothing is appended.
						if (value.equals("0"))
							tmp = KHLApp.getContext().getString(R.string.in_equals);
						else if (value.equals("1"))
							tmp = KHLApp.getContext().getString(R.string.in_majority);
						else if (value.equals("2"))
							tmp = KHLApp.getContext().getString(R.string.in_minority);
						else if (value.equals("3"))
							tmp = KHLApp.getContext().getString(R.string.in_shootout);

						text = text + (tmp);
					}

				}
				else  if (type.equals("co")) {
					if (map.containsKey("Comment"))
						text = map.get("Comment");
				}
				else  if (type.equals("ga")) {
					text = "";
	            }
				else  if (type.equals("to")) {
					if (map.containsKey("Team"))
						text =  map.get("Team");
				}
				else  if (type.equals("gc")) {
					// Each goalkeeper present gets the team in parentheses; with both present they
					// go on two lines. With neither, text becomes null and the return gives "".
					try {
						String goalKeeperA = map.get("GoalkeeperAName");
						if (goalKeeperA != null)
							goalKeeperA +=  " ("  + map.get("TeamA") + ")";
						String goalKeeperB = map.get("GoalkeeperBName");
						if (goalKeeperB != null)
							goalKeeperB +=  " (" + map.get("TeamB") + ")";
						if (goalKeeperA != null)
							text = goalKeeperA + (goalKeeperB == null ? "" : "\n" + goalKeeperB);
						else
							text = goalKeeperB;
					} catch (Exception e) {
						text = "";
					}
				}
				else  if (type.equals("pn")) {
					try {
						String name = map.get("PlayerName");
						String team = map.get("Team");

						String reason = getReasonMap().get(map.get("Reason"));
						// A missing name, team or reason is formatted by String.format as "null".
						text = String.format("%s (%s).\n%s", name, team, reason);
					} catch (Exception e) {
						text = "";
					}
				}
			}
			else
				text = "";
		}
		return text == null ? "" : text;
	}

	/**
	 * Static, so it is shared by all items and built once: key "1" holds the first penalty_names
	 * entry, "2" the second, and so on.
	 */
	static Map<String, String> reasonMap = null;

	private Map<String, String> getReasonMap() {
		String[] arr = KHLApp.getContext().getResources().getStringArray(R.array.penalty_names);
		if (reasonMap == null) {
			reasonMap = new HashMap<String, String>();
			for(int i = 0; i < arr.length; ++i) {
				reasonMap.put("" + (i+1), arr[i]);
			}
		}
		return reasonMap;
	}
	public Map<String, String> getMap() {
		return map;
	}

	/**
	 * Returns 0 for "gc", unknown or missing types; for "ga" the EventType is parsed again on
	 * every call.
	 */
	public int getDrawableId(){
		if (map.containsKey("Type")){
			String type = map.get("Type");
			if (type.equals("go")){
				return R.drawable.goal;
			}
			if (type.equals("co")){
				return R.drawable.comment;
			}
			if (type.equals("pn")){
				return R.drawable.judge_action;
			}
			if (type.equals("to")){
				return R.drawable.time_out;
			}

			    if (type.equals("ga")) {
				try {
					isFinish = Integer.parseInt(map.get("EventType")) == 1;
				} catch (Exception e) {
					isFinish = false;
				}
				return isFinish ? R.drawable.time_end : R.drawable.time_start;
			}
		}
		return 0;
	}

}
