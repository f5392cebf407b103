/*
 * Reads a playoff bracket from a SAX stream into a Playoffs object. Each "Series" element becomes
 * a PlayoffSeria whose two teams, conference flag and games are filled from text tokens, chosen by
 * which tags are active. Games are created lazily and attached to the series when a Game element
 * closes. When a series closes, storeSuperObject files it under the final, finals, semifinals or
 * quarterfinals according to the round tag around it, and getPlayOffs returns the result.
 */
package ru.mirerix.khl.parsers;

import org.xml.sax.SAXException;

import ru.mirerix.khl.tables.GameItem;
import ru.mirerix.khl.tables.PlayoffSeria;
import ru.mirerix.khl.tables.Playoffs;
import ru.mirerix.khl.tables.TeamItem;

public class PlayOffParserHandler extends CustomParserHandler {

	/**
	 * данные по серии
	 */
	private PlayoffSeria currentSeria = null;
	public void createSuperObject() {
		currentSeria = new PlayoffSeria();
	}
	/**
	 * данные по плейоффу
	 */
	private Playoffs playOffs = new Playoffs();
	/**
	 * данные по игре
	 */
	private GameItem game = null;

	protected void getToken(String str) {

		if (currentSeria != null && !str.equals("\n") && !str.equals("\r\n")
				&& !str.equals("\r")) {

			// Team fields are checked first, so an "Id" or "Name" inside a team tag never reaches
			// the game branch. Text fields are appended, since one value can arrive in several
			// pieces (e.g. around an entity reference).
			if (activeTag("FirstTeam") || activeTag("SecondTeam")) {

				TeamItem team = currentSeria.getFirstTeam();
				if (activeTag("SecondTeam")) {
					team = currentSeria.getSecondTeam();
				}

				if (activeTag("Id")) {
					team.setId(str);
				} else if (activeTag("Logo")) {
					team.setLogo(team.getLogo() + str);
				} else if (activeTag("Name")) {
					team.setName(team.getName() + str);
				} else if (activeTag("Scores")) {
					team.setScores(team.getScores() + str);
				} else if (activeTag("Conference")) {
					team.setConference(str);
				} else if (activeTag("Pos_conference")) {
					team.setPos(str);
				}

			} else if (activeTag("Games")) {

				// This local shadows the field but holds the same object, which is created on the
				// first game token and kept until endElement for Game clears it.
				GameItem game = getCurrentGame();

				if (activeTag("Id")) {
					game.setId(game.getId() + str);
				} else if (activeTag("Date")) {
					game.setDate(game.getDate() + str);
				} else if (activeTag("Status")) {
					game.setStatus(game.getStatus() + str);
				} else if (activeTag("Score")) {
					game.setScoresStr(game.getScoresStr() + str);
				} else if (activeTag("MatchEnd")) {
					game.setMatchEnd(game.getMatchEnd() + str);
				}

			} else if (activeTag("Conference")) {
				// Outside a team, Conference text "1" marks the series as west, and any other text
				// marks it as not west.
				currentSeria.setWest(str.equals("1"));
			}

		}

	}

	private GameItem getCurrentGame() {
		if (game == null) {
			game = new GameItem();
		}
		return game;
	}

	@Override
	public void storeSuperObject() {

		// Final is tested before Finals. A series under none of these four round tags is not
		// stored anywhere.
		if (activeTag("Final")) {
			getPlayOffs().setFinalSeria(currentSeria);
		} else if (activeTag("Finals")) {
			getPlayOffs().getFinals().add(currentSeria);
		} else if (activeTag("Semifinals")) {
			getPlayOffs().getSemies().add(currentSeria);
		} else if (activeTag("Quarterfinals")) {
			getPlayOffs().getQuarters().add(currentSeria);
		}

	}

	@Override
	public String superObjectTag() {
		return "Series";
	}
	public void setPlayOffs(Playoffs playOffs) {
		this.playOffs = playOffs;
	}
	public Playoffs getPlayOffs() {
		return playOffs;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		// The Game element is handled before delegating, so the next Game element starts a new
		// GameItem. A game read while no series is open is dropped.
		if (localName.equals("Game")) {
			if (game != null && currentSeria != null) {
				currentSeria.getGames().add(game);
			}
			game = null;
		}

		super.endElement(namespaceURI, localName, qName);
	}

}
