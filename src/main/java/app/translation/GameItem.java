/*
 * Immutable, serializable bundle of the data for one game: the event, both teams, stage table,
 * match, common data, and flags for subscriptions and score visibility. Instances come from the
 * Lombok-generated Builder, either directly or through create, and toBuilder copies one with
 * changes.
 */
package app.translation;

import java.io.Serializable;
import java.util.List;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McMatch;

/**
 * Класс содержит полную инфу по игре
 */
public final class GameItem implements Serializable
{
	public final boolean hasSubscriptions;

	public final Event event;
	public final Team teamA;
	public final Team teamB;
	public final StageTable table;
	public final McMatch match;
	public final CommonData commonData;

	/**
	 * Marked transient, so products comes back null after deserialization; create never sets it
	 * either.
	 */
	public final transient List products;
	public final boolean isScoreVisible;

	@lombok.Builder(builderClassName = "Builder", toBuilder = true)
	GameItem(Event event, Team teamA, Team teamB, StageTable table, McMatch match,
	CommonData commonData, boolean hasSubscriptions, boolean isScoreVisible,
	List products)
	{
		this.event = event;
		this.teamA = teamA;
		this.teamB = teamB;
		this.table = table;
		this.match = match;
		this.commonData = commonData;
		this.hasSubscriptions = hasSubscriptions;
		this.isScoreVisible = isScoreVisible;
		this.products = products;
	}

	/**
	 * Here data comes before match, which is the reverse of the builder's commonData and match
	 * order.
	 */
	public static GameItem create(Event event, Team teamA, Team teamB, StageTable table,
	CommonData data, McMatch match, boolean hasSubscriptions, boolean isScoreVisible)
	{
		return builder().event(event)
		.teamA(teamA)
		.teamB(teamB)
		.table(table)
		.match(match)
		.commonData(data)
		.hasSubscriptions(hasSubscriptions)
		.isScoreVisible(isScoreVisible)
		.build();
	}
}
