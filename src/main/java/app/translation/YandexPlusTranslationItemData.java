/*
 * Immutable value with broadcast details: HD quality, infographics with a comment, and
 * commentators. It has the same first five fields as TranslationItemData but no state or purchase
 * data, and Lombok derives equals, hashCode and toString from them.
 */
package app.translation;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Класс содержит данные
 * для трансляции Яндекс.Плюса
 */
@EqualsAndHashCode
@ToString
public final class YandexPlusTranslationItemData
{
	private final boolean isHdQuality;
	private final boolean isInfographicsAvailable;

	private final String infographicsComment;

	private final boolean isCommentatorsAvailable;

	private final String commentators;

	public YandexPlusTranslationItemData(boolean isHdQuality,
	boolean isInfographicsAvailable,
	String infographicsComment,
	boolean isCommentatorsAvailable,
	String commentators)
	{
		// Arguments are stored as given, with no null checks, so both string getters can return
		// null.
		this.isHdQuality = isHdQuality;
		this.isInfographicsAvailable = isInfographicsAvailable;
		this.infographicsComment = infographicsComment;
		this.isCommentatorsAvailable = isCommentatorsAvailable;
		this.commentators = commentators;
	}

	public String getCommentators()
	{
		return commentators;
	}

	public String getInfographicsComment()
	{
		return infographicsComment;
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
}
