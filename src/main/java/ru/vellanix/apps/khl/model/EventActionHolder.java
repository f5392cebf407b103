/*
 * Serializable wrapper around one EventAction, with Lombok-generated accessors.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class EventActionHolder implements Serializable {
    private EventAction eventAction;
}
