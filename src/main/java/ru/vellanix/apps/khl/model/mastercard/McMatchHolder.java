/*
 * A Serializable wrapper around a single McMatch, with a generated constructor, getter, equality
 * and toString.
 */
package ru.vellanix.apps.khl.model.mastercard;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@AllArgsConstructor
@Getter
@EqualsAndHashCode
@ToString
public class McMatchHolder implements Serializable {

    private McMatch match;
}
