package ru.vellanix.apps.khl.model;

import json.JsonKey;

/**
 * Maps the "true", "false" and "error" string values to constants.
 */
public enum YandexPlusAvailability {
    @JsonKey("true")
    TRUE,
    @JsonKey("false")
    FALSE,
    @JsonKey("error")
    ERROR
}
