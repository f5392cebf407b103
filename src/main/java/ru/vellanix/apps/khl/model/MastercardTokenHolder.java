/*
 * Serializable value object wrapping one token string, with Lombok-generated constructor, getter,
 * equality and string form.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@AllArgsConstructor @Getter @EqualsAndHashCode @ToString
public class MastercardTokenHolder implements Serializable {

    private String token;
}
