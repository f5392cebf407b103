/*
 * Holds a list of Video values as passed, with Lombok getter, equality and toString.
 */
package ru.vellanix.apps.khl.model;

import java.util.List;

import lombok.Data;

@Data
public class Videos {
    private final List<Video> video;

    public Videos(List<Video> video) {
        this.video = video;
    }
}
