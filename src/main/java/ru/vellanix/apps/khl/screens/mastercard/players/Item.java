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

	final long id;

	final int type;

	@NonNull
	final BaseItemData data;
}
