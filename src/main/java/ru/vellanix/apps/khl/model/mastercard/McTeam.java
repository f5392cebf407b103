/*
 * Plain team record whose Lombok annotations supply getters, field-by-field equals, hashCode and
 * toString, and a no-arg constructor; no setters are declared, so code shown here never assigns
 * these fields.
 */
package ru.vellanix.apps.khl.model.mastercard;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

import ru.vellanix.apps.khl.model.Conference;

@Getter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
public final class McTeam implements Serializable {
	private int id;
	private int khlId;
	private String name;
	private String city;
	private Conference conferenceKey;
	private String divisionKey;
	private String avatarUrl;
	/**
	 * A full user object, included in this team's equals and hashCode.
	 */
	private McUser recordsman;
	private boolean playoffParticipate;
}
