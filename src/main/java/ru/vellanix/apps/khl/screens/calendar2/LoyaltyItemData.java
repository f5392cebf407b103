/*
 * Item data holding one mode value. Its Lombok equals and hashCode also include ItemData's.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public final class LoyaltyItemData extends ItemData {

	private final int mode;

	public LoyaltyItemData(int mode) {
		this.mode = mode;
	}

}
