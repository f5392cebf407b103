/*
 * Flattens the list of raw shootout rounds into display rows, two per round in order A then B.
 * Each round is given the round before it so that side A can show the earlier score.
 */
package ru.mirerix.khl.matches;

import java.util.ArrayList;

public class Bullets {

	public static ArrayList<BulletItem> getItems(ArrayList<BulletRaw> bulletRaw, ArrayList<PlayerItem> itemsFirst, 
            ArrayList<PlayerItem> itemsSecond) {
		ArrayList<BulletItem> res = new ArrayList<BulletItem>();
		for (int i = 0; i < bulletRaw.size(); i++) {
			BulletRaw prevRow = null;
			if (i > 0) {
				prevRow = bulletRaw.get(i - 1);
			}
			// getPair is called twice per round and builds both items each time. Only one item is
			// kept from each call. Both calls pass the same predecessor, so the results agree.
			res.add(bulletRaw.get(i).getPair(prevRow, itemsFirst, itemsSecond).first);
			res.add(bulletRaw.get(i).getPair(prevRow, itemsFirst, itemsSecond).second);
		}
		return res;
	}
	
}
