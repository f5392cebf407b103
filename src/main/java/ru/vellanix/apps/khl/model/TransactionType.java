/*
 * Immutable Gson-mapped description of a purchasable transaction type, with NO_TRANSACTION_TYPE as
 * a placeholder whose id is NO_ID and whose filter rules are null.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import lombok.Value;

import com.google.gson.annotations.SerializedName;

/**
 * Модель, определяющая тип транзакции
 */
@Value
public class TransactionType implements Serializable {

	public static final int NO_ID = Integer.MIN_VALUE;
	public static final long UNKNOWN_TIME = -1;
	/**
	 * Ninety days in milliseconds, 7776000000.
	 */
	public static final long SEASON_MIN_DURATION = TimeUnit.DAYS.toMillis(90);

	public static final TransactionType NO_TRANSACTION_TYPE = new TransactionType(NO_ID, null, null, false,
			0, null, null, UNKNOWN_TIME, false);

	int id;
	@SerializedName("android_app_product_id")
	String productId;
	String name;
	boolean hd;
	int amount;
	TeamFilterRule teamsFilterRule;
	EventsFilterRule eventsFilterRule;

	long time;

	boolean season;

	/**
	 * A stored 0 means unknown; any other value is seconds, so 60 becomes 60000.
	 */
	public long getTime() {
		return time == 0 ? UNKNOWN_TIME : TimeUnit.SECONDS.toMillis(time);
	}

	/**
	 * A null rule, as in NO_TRANSACTION_TYPE, gives false.
	 */
	public boolean isSubscription() {
		return eventsFilterRule == EventsFilterRule.ALL || eventsFilterRule == EventsFilterRule.EACH_FROM_LIST;
	}
}
