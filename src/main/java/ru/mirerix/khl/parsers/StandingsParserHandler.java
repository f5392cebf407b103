/*
 * Parses standings: each "Team" element becomes a TableTeamItem filled from text chunks according
 * to the active tag, and storeSuperObject collects it for getTableTeams.
 */
package ru.mirerix.khl.parsers;

import java.util.ArrayList;

import ru.mirerix.khl.KHLApp;
import ru.mirerix.khl.R;
import ru.mirerix.khl.tables.TableTeamItem;

public class StandingsParserHandler extends CustomParserHandler {

	private ArrayList<TableTeamItem> tableTeams = new ArrayList<TableTeamItem>(); 
	TableTeamItem teamItem;
	
	@Override
	public void createSuperObject() {
		teamItem = new TableTeamItem();
	}

	@Override
	protected void getToken(String str) {
		
		// Every field in both chains is set, not appended, so a value split into chunks keeps only
		// its last piece.
		if (teamItem != null && !str.equals("\n") && !str.equals("\r\n")
				&& !str.equals("\r")) {

			if (activeTag("Id")) {
				teamItem.setId(str);
			}else if(activeTag("Conference")){
				// West is decided by comparing the text with the localized string resource
				// R.string.west. This needs the application context from KHLApp, and the feed's
				// wording must match that resource.
				teamItem.setWest(str.equals(KHLApp.getContext().getString(R.string.west)));
			}
			// This is a separate if chain, not an else-if, so it is still checked after Id or
			// Conference matched above.
			if (activeTag("Division")) {
				teamItem.setDivision(str);
			} else if (activeTag("Name")) {
				teamItem.setName(str);
			} else if (activeTag("GameCount")) {
				teamItem.setGameCount(str);
			} else if (activeTag("Wins")) {
				teamItem.setWins(str);
			} else if (activeTag("WinsOT")) {
				teamItem.setWinsOT(str);
			} else if (activeTag("WinsSO")) {
				teamItem.setWinsSO(str);
			} else if (activeTag("Loses")) {
				teamItem.setLoses(str);
			} else if (activeTag("LosesOT")) {
				teamItem.setLosesOT(str);
			} else if (activeTag("LosesSO")) {
				teamItem.setLosesSO(str);
			} else if (activeTag("Goals")) {
				teamItem.setGoals(str);
			} else if (activeTag("Scores")) {
				teamItem.setScores(str);
			} else if (activeTag("Pos")) {
				teamItem.setPos(str);
			}

		}

	}

	@Override
	public void storeSuperObject() {
		if (teamItem != null) {
			tableTeams.add(teamItem);
		}
	}

	@Override
	public String superObjectTag() {
		return "Team";
	}

	public ArrayList<TableTeamItem> getTableTeams() {
		return tableTeams;
	}

}
