/*
 * Immutable Gson-mapped record of one payment transaction, with enums for the payment channel and
 * the transaction status whose JSON names come from SerializedName. Lombok Value generates the
 * getters, but the three timestamp getters are written by hand: each treats a stored 0 as missing
 * and returns UNKNOWN_TIME, otherwise it converts seconds to milliseconds.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Value;

import com.google.gson.annotations.SerializedName;

/**
 * Модель, определяющая транзакцию
 *
 * @see PaymentService
 */
@Value
public class Transaction implements Serializable {

	public enum PaymentService {
		@SerializedName("android") ANDROID,
		@SerializedName("yookassa") YOOKASSA
	}

	public enum Status {
		@SerializedName("start") START,
		@SerializedName("finish") FINISH,
		@SerializedName("error") ERROR,
		@SerializedName("refund") REFUND
	}

	public static final long UNKNOWN_TIME = -1;

	int id;
	String comment;
	PaymentService paymentService;
	String outerId;

	long createdAt;
	Integer teamId;
	String teamImg;
	String title;
	boolean active;
	boolean activeForCurrentSeason;

	long accessEndTime;
	long accessStartTime;

	@SerializedName("android_app_product_id")
	String productId;
	boolean cancelable;
	/**
	 * The generated getter is suppressed so that the boxed flag is read through isRecurringActive,
	 * which returns null when the value was never set.
	 */
	@Getter(AccessLevel.NONE)
	Boolean recurringActive;

	long transactionTypeAmount;
	String season;
	Status status;
	String errorReason;


	/**
	 * Stored in seconds; for example 90 becomes 90000 milliseconds, while 0 becomes UNKNOWN_TIME.
	 */
	public long getAccessEndTime() {
		if (accessEndTime == 0) {
			return UNKNOWN_TIME;
		} else {
			return TimeUnit.SECONDS.toMillis(accessEndTime);
		}
	}

	public long getAccessStartTime() {
		if (accessStartTime == 0) {
			return UNKNOWN_TIME;
		} else {
			return TimeUnit.SECONDS.toMillis(accessStartTime);
		}
	}

	public long getCreatedAt() {
		if (createdAt == 0) {
			return UNKNOWN_TIME;
		} else {
			return TimeUnit.SECONDS.toMillis(createdAt);
		}
	}

	public Boolean isRecurringActive() {
		return recurringActive;
	}
}
