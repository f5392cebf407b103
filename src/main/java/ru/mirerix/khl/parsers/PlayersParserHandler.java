/*
 * Builds a PlayerItem for each "Player" element and collects the players in the list that
 * getPlayers returns. createSuperObject starts a player, getToken routes each text chunk to a
 * field chosen by the active tag, and storeSuperObject adds the player to the list.
 */
package ru.mirerix.khl.parsers;

import java.util.ArrayList;

import ru.mirerix.khl.matches.PlayerItem;
import ru.mirerix.khl.matches.PlayerType;

public class PlayersParserHandler extends CustomParserHandler {

	private ArrayList<PlayerItem> players = new ArrayList<PlayerItem>();
	private PlayerItem currentPlayer = null;

	@Override
	public void createSuperObject() {
		currentPlayer = new PlayerItem();
	}

	@Override
	protected void getToken(String str) {
		if (currentPlayer != null && !str.equals("\n") && !str.equals("\r\n")
				&& !str.equals("\r")) {

			// Branches are tried in order and only the first active tag receives the chunk, so
			// reordering them changes which field gets the text whenever more than one tag is
			// active.
			if (activeTag("Id")) {
				// Id is overwritten rather than appended, so if it arrives in two chunks only the
				// last is kept, e.g. "12" then "34" leaves "34".
				currentPlayer.setId(str);
			} else if (activeTag("TeamId")) {
				// The other text fields are appended to their current value, which joins chunks
				// split by the parser, e.g. TeamId "10" then "5" gives "105".
				currentPlayer.setTeamId(currentPlayer.getTeamId() + str);
			} else if (activeTag("Type")) {
				// Type is parsed for each chunk by PlayerType.fromStr, so each chunk replaces the
				// previous type.
				currentPlayer.setType(PlayerType.fromStr(str));
			} else if (activeTag("Photo")) {
				currentPlayer.setPhoto(currentPlayer.getPhoto() + str);
			} else if (activeTag("Number")) {
				currentPlayer.setNumber(currentPlayer.getNumber() + str);
			} else if (activeTag("Name")) {
				currentPlayer.setName(currentPlayer.getName() + str);
			} else if (activeTag("ClubName")) {
				currentPlayer.setClubName(currentPlayer.getClubName() + str);
			} else if (activeTag("Birthdate")) {
				currentPlayer
						.setBirthDate(currentPlayer.getBirthDate() + str);
			} else if (activeTag("Height")) {
				currentPlayer.setHeight(currentPlayer.getHeight() + str);
			} else if (activeTag("Weight")) {
				currentPlayer.setWeight(currentPlayer.getWeight() + str);
			} else if (activeTag("GamesPlayed")) {
				// Statistics stay as strings: games played, goals and the rest keep the text as
				// read and are never parsed into numbers here.
				currentPlayer.setGamesPlayed(currentPlayer.getGamesPlayed() + str);
			} else if (activeTag("Goals")) {
				currentPlayer.setGoals(currentPlayer.getGoals() + str);
			} else if (activeTag("Passes")) {
				currentPlayer.setPasses(currentPlayer.getPasses() + str);
			} else if (activeTag("Points")) {
				currentPlayer.setPoints(currentPlayer.getPoints() + str);
			} else if (activeTag("PlusMinus")) {
				currentPlayer.setPlusminus(currentPlayer.getPlusminus() + str);
			} else if (activeTag("PenaltyTime")) {
				currentPlayer
						.setPenaltyTime(currentPlayer.getPenaltyTime() + str);
			} else if (activeTag("GoalsMost")) {
				currentPlayer.setGoalsMost(currentPlayer.getGoalsMost() + str);
			} else if (activeTag("GoalsLeast")) {
				currentPlayer
						.setGoalsLeast(currentPlayer.getGoalsLeast() + str);
			} else if (activeTag("GoalsWin")) {
				currentPlayer.setGoalsWin(currentPlayer.getGoalsWin() + str);
			} else if (activeTag("BulletDecisive")) {
				currentPlayer.setBulletDecisive(currentPlayer
						.getBulletDecisive() + str);
			} else if (activeTag("ShotOnGoal")) {
				currentPlayer.setShotOnGoal(currentPlayer.getShotOnGoal()+str);
			} else if (activeTag("ShotOnGoalPct")) {
				currentPlayer.setShotOnGoalPct(currentPlayer.getShotOnGoalPct()+str);
			} else if (activeTag("ShotOnGoalAvg")) {
				currentPlayer.setShotOnGoalAvg(currentPlayer.getShotOnGoalAvg()+str);
			} else if (activeTag("Dropping")) {
				currentPlayer.setDropping(currentPlayer.getDropping()+str);
			} else if (activeTag("DroppingWin")) {
				currentPlayer.setDroppingWin(currentPlayer.getDroppingWin()+str);
			} else if (activeTag("AverageTime")) {
				currentPlayer.setAverageTime(currentPlayer.getAverageTime()+str);
			} else if (activeTag("AverageChanges")) {
				currentPlayer.setAverageChanges(currentPlayer.getAverageChanges()+str);
			} else if (activeTag("GoalsAllowed")) {
				// Setter names do not always match tag names, e.g. GoalsAllowed feeds
				// setGoalAllowed and SavesPercentage feeds setSavePercentage.
				currentPlayer.setGoalAllowed(currentPlayer.getGoalAllowed()+str);
			} else if (activeTag("Saves")) {
				currentPlayer.setSaves(currentPlayer.getSaves()+str);
			} else if (activeTag("SavesPercentage")) {
				currentPlayer.setSavePercentage(currentPlayer.getSavePercentage()+str);
			} else if (activeTag("GoalAgainstAverage")) {
				currentPlayer.setGoalAgainstAverage(currentPlayer.getGoalAgainstAverage()+str);
			}
		}

	}

	@Override
	public void storeSuperObject() {
		// The list holds the same object as currentPlayer, not a copy, so later changes made
		// through currentPlayer show in the list until createSuperObject replaces it.
		getPlayers().add(currentPlayer);
	}

	@Override
	public String superObjectTag() {
		return "Player";
	}

	public ArrayList<PlayerItem> getPlayers() {
		return players;
	}
}
