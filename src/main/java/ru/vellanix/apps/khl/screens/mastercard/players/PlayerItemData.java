/*
 * Data for one player row, with text already formatted as strings and an optional logo URL;
 * equality and hash cover these fields only, not the base class.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lombok.Builder;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Builder
final class PlayerItemData extends BaseItemData {

	final long playerId;

	@NonNull
	final String position;

	@NonNull
	final String name;

	@NonNull
	final String role;

	@Nullable
	final String logoUrl;

	@NonNull
	final String points;
}
