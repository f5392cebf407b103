/*
 * Turns one raw shootout round, held as a string map, into two BulletItem rows. The first row is
 * side A and the second is side B. Side A's score is taken from the previous round, which getPair
 * stores in prevRawRow before the score getters run. Names get a line break at their last space so
 * they wrap on two lines. Player positions come from matching the round's player ids against the
 * two team rosters.
 */
package ru.mirerix.khl.matches;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.mirerix.khl.KHLApp;
import ru.mirerix.khl.R;

public class BulletRaw {
	
	/**
	 * Raw fields of the round, such as "PlayerAName", "Score" and "PlayerAId". Callers fill it
	 * through getMap.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	
	public Map<String, String> getMap() {
		return map;
	}
	
	/**
	 * Missing keys yield "" rather than null, so the string calls downstream never see null.
	 */
	String getParam(String name) {
		return map.containsKey(name) ? map.get(name) : "";
	}
	
	/**
	 * Turns only the last space into a newline, so "Ivan Petrov" becomes "Ivan\nPetrov". The loop
	 * stops above index 0, so a space in the first position is never replaced. Strings with no
	 * space come back unchanged.
	 */
	String breakAtLastSpace(String s) {
		StringBuilder res = new StringBuilder(s);
		for (int i = res.length() - 1; i > 0; i--) {
			if (res.charAt(i) == ' ') {
				res.setCharAt(i, '\n');
				break;
			}
		}
		return res.toString();
	}
	
	String getPlayerAName() {
		return breakAtLastSpace(getParam("PlayerAName"));
	}
	
	String getPlayerBName() {
		return breakAtLastSpace(getParam("PlayerBName"));
	}
	
	String getKeeperAName() {
		return breakAtLastSpace(getParam("GoalKeeperAName"));
	}
	
	String getKeeperBName() {
		return breakAtLastSpace(getParam("GoalKeeperBName"));
	}
	
	/**
	 * Side A's score is the score reached after the previous round. Before any round it is 0,
	 * because prevRawRow is null for the first row.
	 */
	int getScoreA1() {
		return prevRawRow == null ? 0 : prevRawRow.getScoreB1();
	}
	
	int getScoreA2() {
		return prevRawRow == null ? 0 : prevRawRow.getScoreB2();
	}
	
	/**
	 * Parses "Score" as "left:right", so "2:1" gives (2, 1). If the colon is missing or a part is
	 * not a number, the exception is swallowed and any side not yet parsed stays 0.
	 */
	Pair<Integer, Integer> getScoreB() {
		String s = getParam("Score");
		int p1 = 0, p2 = 0;
		// try parse
		try {
			p1 = Integer.parseInt( s.substring( 0, s.indexOf(":") ) );
			p2 = Integer.parseInt( s.substring( s.indexOf(":") + 1, s.length() ) );
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		final String s1 = s + "  =  " + "p1=" + p1 + "p2=" + p2;
		return new Pair<Integer, Integer>(p1, p2);
	}
	
	/**
	 * Each call parses "Score" again from the map.
	 */
	int getScoreB1() {
		return getScoreB().first;
	}
	
	int getScoreB2() {
		return getScoreB().second;
	}
		
	/**
	 * Set only by getPair. getScoreA1 and getScoreA2 read it, so they must run after getPair has
	 * stored the previous row.
	 */
	BulletRaw prevRawRow = null;
	
	/**
	 * Both items default to the forward label. An item's label is replaced when PlayerAId or
	 * PlayerBId matches a player in that item's roster. When several players match, the last one
	 * in the list wins.
	 */
	public Pair<BulletItem, BulletItem> getPair(BulletRaw prevRawRow, ArrayList<PlayerItem> itemsFirst, 
			ArrayList<PlayerItem> itemsSecond) {
		this.prevRawRow = prevRawRow;
		BulletItem first = new BulletItem(), second = new BulletItem();
		
		first.setKeeper(getKeeperAName());
		first.setPlayerType(KHLApp.getContext().getString(R.string.forward));
		second.setPlayerType(KHLApp.getContext().getString(R.string.forward));
        String playerAId = getParam("PlayerAId");
        String playerBId = getParam("PlayerBId");
        for (int i = 0; i < itemsFirst.size(); i++) {
            if (playerAId.equals(itemsFirst.get(i).getId())) {
                first.setPlayerType(itemsFirst.get(i).getType().getRussianStr());
            }
            if (playerBId.equals(itemsFirst.get(i).getId())) {
                first.setPlayerType(itemsFirst.get(i).getType().getRussianStr());
            }
        }
		for (int i = 0; i < itemsSecond.size(); i++) {
            if (playerAId.equals(itemsSecond.get(i).getId())) {
                second.setPlayerType(itemsSecond.get(i).getType().getRussianStr());
            }
            if (playerBId.equals(itemsSecond.get(i).getId())) {
                second.setPlayerType(itemsSecond.get(i).getType().getRussianStr());
            }
        }
		second.setKeeper(getKeeperBName());
		
		first.setPlayer(getPlayerAName());
		second.setPlayer(getPlayerBName());
		
		// The score before this attempt goes on side A's row, and the score after it goes on side
		// B's row.
		first.setScore1(getScoreA1() + "");
		first.setScore2(getScoreA2() + "");
		
		second.setScore1(getScoreB1() + "");
		second.setScore2(getScoreB2() + "");
		
		return new Pair<BulletItem, BulletItem>(first, second);
		
	}
	
}
