package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;

import lombok.Builder;
import lombok.EqualsAndHashCode;

/**
 * One list entry: id feeds stable ids, type picks the view holder and data is cast to match it.
 */
@EqualsAndHashCode
@Builder
final class Item {

	static final int TYPE_HEADER = 1;
	static final int TYPE_TEAM = 2;
	static final int TYPE_PLAYER = 3;
	static final int TYPE_PROGRESS = 4;

	final long id;

	final int type;

	// Progress rows (type 4) carry no data, so null is allowed here.
	final BaseItemData data;
}
