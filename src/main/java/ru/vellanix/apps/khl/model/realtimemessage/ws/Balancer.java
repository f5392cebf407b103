/*
 * Immutable, Serializable holder of a Server array, with Lombok all-args constructor, getters,
 * equals, hashCode and toString; equals compares the array by content.
 */
package ru.vellanix.apps.khl.model.realtimemessage.ws;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@AllArgsConstructor
@EqualsAndHashCode
@Getter
@ToString
public final class Balancer implements Serializable {

    private static final long serialVersionUID = 2076815349079405581L;

    private final Server[] servers;

}
