/*
 * Serializable bean with one string per network, plus Lombok getters, setters and equality.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public final class SocialNetworks implements Serializable {

    private String tw;
    private String vk;
    private String ok;

    private String fb;
    private String instagram;
    private String youtube;
	private String telegram;
}
