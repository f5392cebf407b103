/*
 * Mutable Lombok data holder with a single player URL string.
 */
package ru.vellanix.apps.khl.model;

import lombok.Data;

@Data
public class PromocodeInfo {

    private String playerUrl;
}
