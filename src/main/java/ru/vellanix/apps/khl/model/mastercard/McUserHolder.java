/*
 * Serializable wrapper around one user, which stays null until set; Lombok's @Data adds accessors
 * and equality.
 */
package ru.vellanix.apps.khl.model.mastercard;

import java.io.Serializable;

import lombok.Data;

@Data
public class McUserHolder implements Serializable {
	private McUser user;
}
