/*
 * Header row data: a title, with equality and hash computed from the title alone.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;

import lombok.Builder;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Builder
final class HeaderItemData extends BaseItemData {

	@NonNull
	final String title;
}
