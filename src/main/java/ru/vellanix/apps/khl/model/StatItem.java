/*
 * Stat entry holding a value with its min and max bounds. It is built through a Lombok builder
 * that can also copy an instance.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;

@Data
@Builder(toBuilder = true)
public final class StatItem implements Serializable {

	public static final String ID_MASTERCARD_MONTHLY_RATING = "mastercard_monthly_rating";

	private String id;
	private String title;
	private float val;
	private float min;
	private float max;
	private boolean leading;

	private Boolean showLabel;

	/**
	 * A missing showLabel counts as true, so the label is hidden only when it is explicitly false.
	 */
	public boolean getShowLabel() {
		return showLabel == null || showLabel;
	}
}
