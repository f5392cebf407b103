/*
 * Flattens a Player, its McPlayer rating and a list position into one serializable value; Lombok
 * @Data supplies getters, setters, equals, hashCode and toString over all seven fields.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import java.io.Serializable;

import lombok.Data;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;

@Data
final class PlayerDescriptor implements Serializable {

	private String name;
	private int number;
	private int position;
	private int rate;
	private int id;
	private Team team;
	private String image;

	public PlayerDescriptor(Player player, McPlayer mcPlayer, int position) {
		this.name = player.getName();
		this.number = player.getShirtNumber();
		// position is the caller's rank, not read from player; PlayersAdapter shows it and treats
		// rank 1 as the top of the list.
		this.position = position;
		this.rate = mcPlayer.getRating();
		this.id = player.getId();
		this.team = player.getTeam();
		this.image = player.getImage();
	}
}
