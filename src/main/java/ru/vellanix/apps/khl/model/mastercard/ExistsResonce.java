/*
 * Wraps a single boolean exists flag, with Lombok-generated accessors and equality.
 */
package ru.vellanix.apps.khl.model.mastercard;

import java.io.Serializable;

import lombok.Data;

@Data
public class ExistsResonce implements Serializable {
    private boolean exists;
}
