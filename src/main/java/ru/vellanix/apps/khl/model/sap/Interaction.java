package ru.vellanix.apps.khl.model.sap;

import lombok.Builder;
import lombok.Value;

/**
 * Immutable; build instances through the generated builder, and any field left unset stays null.
 */
@Value
@Builder
public class Interaction {
    /**
     * Источник данных, из которого вызван интерфейс
     */
    private String interactionContactOrigin;

    /**
     * Unlike the other fields this one has no comment; it is paired with the origin above.
     */
    private String interactionContactId;

    /**
     * Канал, через который было сделано взаимодействие
     */
    private String communicationMedium;

    /**
     * Тип взаимодействия
     */
    private String interactionType;

    /**
     * Время события по UTC
     */
    private String interactionTimeStampUTC;

    /**
     * Маркетинговые области (интересы)
     */
    private String marketingArea;

    /**
     * Широта события
     */
    private String interactionLatitude;

    /**
     * Долгота события
     */
    private String interactionLongitude;

    /**
     * Устройство с которого вызван интерфейс
     */
    private String interactionDeviceName;
}
