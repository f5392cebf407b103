/*
 * Immutable value that describes an online broadcast offer: HD quality, infographics and
 * commentators, the viewing state, and whether a subscription or a single broadcast can be bought,
 * with its price. Lombok generates equals, hashCode and toString from all fields, so instances
 * with equal values compare equal.
 */
package app.translation;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Класс содержит данные
 * онлайн-трансляции
 */
@EqualsAndHashCode
@ToString
public final class TranslationItemData
{
	/**
	 * Only these three states exist, so code that switches on getTranslationState has to handle
	 * each one.
	 */
	public enum TranslationState
	{
		READY_WO_WATCH,
		PURCHASED,
		NOT_PURCHASED
	}

	private final boolean isHdQuality;
	private final boolean isInfographicsAvailable;
	private final String infographicsComment;

	private final boolean isCommentatorsAvailable;
	private final String commentators;

	private final TranslationState translationState;
	private final boolean isSubscriptionBuyingAvailable;
	private final boolean isTranslationBuyingAvailable;
	/**
	 * The price is kept as ready-made text and passed through unchanged; no parsing happens here.
	 */
	private final String translationPrice;

	public TranslationItemData(boolean isHDQuality,
	boolean isInfographicsAvailable,
	String infographicsComment,
	boolean isCommentatorsAvailable,
	String commentators,
	TranslationState translationState,
	boolean isSubscriptionBuyingAvailable,
	boolean isTranslationBuyingAvailable,
	String translationPrice)
	{
		// All nine arguments are stored as given, with no null checks, in the same order they are
		// declared; isHDQuality maps to the isHdQuality field.
		this.isHdQuality = isHDQuality;
		this.isInfographicsAvailable = isInfographicsAvailable;
		this.infographicsComment = infographicsComment;
		this.isCommentatorsAvailable = isCommentatorsAvailable;
		this.commentators = commentators;
		this.translationState = translationState;

		this.isSubscriptionBuyingAvailable = isSubscriptionBuyingAvailable;
		this.isTranslationBuyingAvailable = isTranslationBuyingAvailable;
		this.translationPrice = translationPrice;
	}

	public String getCommentators()
	{
		return commentators;
	}

	public String getInfographicsComment()
	{
		return infographicsComment;
	}

	public String getTranslationPrice()
	{
		return translationPrice;
	}

	/**
	 * Статус игры, с точки зрения
	 * доступности просмотра
	 *
	 * @return Статус игры
	 */
	public TranslationState getTranslationState()
	{
		return translationState;
	}

	public boolean isCommentatorsAvailable()
	{
		return isCommentatorsAvailable;
	}

	public boolean isHdQuality()
	{
		return isHdQuality;
	}

	public boolean isInfographicsAvailable()
	{
		return isInfographicsAvailable;
	}

	public boolean isSubscriptionBuyingAvailable()
	{
		return isSubscriptionBuyingAvailable;
	}

	public boolean isTranslationBuyingAvailable()
	{
		return isTranslationBuyingAvailable;
	}
}
