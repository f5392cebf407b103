/*
 * Turns a store purchase receipt and its signature into an immutable, serializable record. It
 * reads the token, order id and purchase time from the receipt JSON, and a purchase type and event
 * id from the JSON in the receipt's developer payload. toPayload builds that developer payload
 * before a purchase. from and stub build records afterwards through the private constructor, which
 * decodes the payload with fromPayload. The event id field also records the kind of purchase
 * through NO_ID and SUBSCRIPTION_ID, which getEventId, equals and hashCode read back.
 */
package ru.vellanix.apps.khl.billing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.vellanix.apps.khl.model.Purchase;

public final class IABTransaction implements Serializable {

	/**
	 * Event id kept when the developer payload is null or empty; getEventId returns it as -2,
	 * unlike SUBSCRIPTION_ID.
	 */
	public static final int NO_ID = -2;
	/**
	 * Event id for any payload whose type is not "inapp", and the fallback when an "inapp" payload
	 * has no readable id; getEventId maps it to null.
	 */
	public static final int SUBSCRIPTION_ID = -1;

	private static final long serialVersionUID = 5913585553398960091L;
	private final String mPurchaseToken, mOrderId;
	private final long mPurchaseTimeMs;
	private final int mEventId;
	private final String mReceipt, mSignature, mPurchaseType;

	public String getReceipt() {
		return mReceipt;
	}

	public String getPurchaseType() {
		return mPurchaseType;
	}

	public String getSignature() {
		return mSignature;
	}

	public String getPurchaseToken() {
		return mPurchaseToken;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public long getPurchaseTimeMs() {
		return mPurchaseTimeMs;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof IABTransaction)) return false;
		final IABTransaction other = (IABTransaction) o;
		// Compares the boxed event id from getEventId, so SUBSCRIPTION_ID compares as null, then
		// each string with null-safe equals, and the purchase time by value.
		final Object this$mEventId = this.getEventId();
		final Object other$mEventId = other.getEventId();
		if (this$mEventId == null ? other$mEventId != null : !this$mEventId.equals(other$mEventId)) return false;
		final Object this$mReceipt = this.getReceipt();
		final Object other$mReceipt = other.getReceipt();
		if (this$mReceipt == null ? other$mReceipt != null : !this$mReceipt.equals(other$mReceipt)) return false;
		final Object this$mPurchaseType = this.getPurchaseType();
		final Object other$mPurchaseType = other.getPurchaseType();
		if (this$mPurchaseType == null ? other$mPurchaseType != null : !this$mPurchaseType.equals(other$mPurchaseType))
			return false;
		final Object this$mSignature = this.getSignature();
		final Object other$mSignature = other.getSignature();
		if (this$mSignature == null ? other$mSignature != null : !this$mSignature.equals(other$mSignature)) return false;
		final Object this$mPurchaseToken = this.getPurchaseToken();
		final Object other$mPurchaseToken = other.getPurchaseToken();
		if (this$mPurchaseToken == null ? other$mPurchaseToken != null : !this$mPurchaseToken.equals(other$mPurchaseToken))
			return false;
		final Object this$mOrderId = this.getOrderId();
		final Object other$mOrderId = other.getOrderId();
		if (this$mOrderId == null ? other$mOrderId != null : !this$mOrderId.equals(other$mOrderId)) return false;
		if (this.getPurchaseTimeMs() != other.getPurchaseTimeMs()) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Folds fields in the same order as equals with multiplier 59 and 43 for null; the long
		// time is folded by xoring its high and low 32 bits.
		final int PRIME = 59;
		int result = 1;
		final Object $mEventId = this.getEventId();
		result = result * PRIME + ($mEventId == null ? 43 : $mEventId.hashCode());
		final Object $mReceipt = this.getReceipt();
		result = result * PRIME + ($mReceipt == null ? 43 : $mReceipt.hashCode());
		final Object $mPurchaseType = this.getPurchaseType();
		result = result * PRIME + ($mPurchaseType == null ? 43 : $mPurchaseType.hashCode());
		final Object $mSignature = this.getSignature();
		result = result * PRIME + ($mSignature == null ? 43 : $mSignature.hashCode());
		final Object $mPurchaseToken = this.getPurchaseToken();
		result = result * PRIME + ($mPurchaseToken == null ? 43 : $mPurchaseToken.hashCode());
		final Object $mOrderId = this.getOrderId();
		result = result * PRIME + ($mOrderId == null ? 43 : $mOrderId.hashCode());
		final long $mPurchaseTime = this.getPurchaseTimeMs();
		result = result * PRIME + (int) ($mPurchaseTime >>> 32 ^ $mPurchaseTime);
		return result;
	}

	@Override
	public String toString() {
		return "IABTransaction(mEventId=" + this.getEventId() + ", mReceipt=" + this.getReceipt() + ", mPurchaseType=" + this.getPurchaseType() + ", mSignature=" + this.getSignature() + ", mPurchaseToken=" + this.getPurchaseToken() + ", mOrderId=" + this.getOrderId() + ", mPurchaseTimeMs=" + this.getPurchaseTimeMs() + ")";
	}

	private IABTransaction(String receipt, String signature) {
		mReceipt = receipt;
		mSignature = signature;

        // Gson maps the receipt JSON onto Purchase; malformed receipt JSON makes Gson throw, and
        // that exception leaves the constructor and from.
        Purchase purchase = new Gson().fromJson(receipt, Purchase.class);

		mPurchaseToken = purchase.getPurchaseToken();
		mPurchaseTimeMs = purchase.getPurchaseTime();
		mOrderId = purchase.getOrderId();

		// An empty payload leaves type null and id NO_ID. Otherwise payload
		// {"type":"inapp","id":42} gives type "inapp" and id 42, {"type":"subs"} gives
		// SUBSCRIPTION_ID, and text that is not a JSON object decodes to an empty object, giving
		// type null and SUBSCRIPTION_ID.
		if (TextUtils.isEmpty(purchase.getDeveloperPayload())) {
			mEventId = NO_ID;
			mPurchaseType = null;
		} else {
			final JSONObject payload = fromPayload(purchase.getDeveloperPayload());
			mPurchaseType = extractPurchaseType(payload);

			if ("inapp".equals(mPurchaseType)) {
				mEventId = extractEventId(payload);
			} else {
				mEventId = SUBSCRIPTION_ID;
			}
		}
	}

	@Nullable
	public Integer getEventId() {
		// Returns null for SUBSCRIPTION_ID, otherwise the stored id, including NO_ID as -2.
		return mEventId == SUBSCRIPTION_ID ? null : mEventId;
	}

	public boolean hasConsumable() { return "inapp".equals(mPurchaseType); }

	@Nullable
	private static String extractPurchaseType(JSONObject payload) {
		String purchaseType = null;

		try {
			// A missing key or a JSONException leaves the type null.
			if (payload.has("type")) {
				purchaseType = payload.getString("type");
			}
		} catch (JSONException ignored) {
		}

		return purchaseType;
	}

	private static int extractEventId(JSONObject payload) {
		int eventId = SUBSCRIPTION_ID;

		try {
			// A missing id, or one that cannot be read as an int, leaves SUBSCRIPTION_ID.
			if (payload.has("id")) {
				eventId = payload.getInt("id");
			}
		} catch (JSONException ignored) {
		}

		return eventId;
	}

	/**
	 * Builds the developer payload that the constructor later decodes: toPayload("inapp", 42)
	 * yields an object with type "inapp" and id 42, and a null eventId leaves out the id key.
	 */
	@NonNull
	public static String toPayload(String purchaseType, Integer eventId) {
		JSONObject payload = new JSONObject();

		try {
			payload.put("type", purchaseType);
			if (eventId != null) {
				payload.put("id", eventId.intValue());
			}
		} catch (JSONException ignored) {
		}

		return payload.toString();
	}

	/**
	 * Text that org.json cannot parse as an object yields an empty JSONObject, so callers see
	 * missing keys rather than an exception.
	 */
	@NonNull
	public static JSONObject fromPayload(String payload) {
		JSONObject parsed;

		try {
			parsed = new JSONObject(payload);
		} catch (JSONException e) {
			parsed = new JSONObject();
		}

		return parsed;
	}

	/**
	 * Returns null for a null or empty receipt; the signature is stored as given, without any
	 * check.
	 */
	@Nullable
	public static IABTransaction from(String receipt, String signature) {
		return TextUtils.isEmpty(receipt) ? null : new IABTransaction(receipt, signature);
	}

	/**
	 * Builds a record from a receipt holding only a developerPayload with the given type and no
	 * id, plus an empty signature. The event id always ends as SUBSCRIPTION_ID, whatever the type.
	 */
	public static IABTransaction stub(String purchaseType) {
		JSONObject object = new JSONObject();
		try {
			object.put("developerPayload", toPayload(purchaseType, null));
		} catch (JSONException ignored) {
		}
		return new IABTransaction(object.toString(), "");
	}
}
