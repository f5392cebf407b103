/*
 * Holds one start/end pair as strings, and Lombok's @Data adds getters, equals, hashCode and
 * toString.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.support.annotation.NonNull;

import java.beans.ConstructorProperties;

import lombok.Data;

@Data
class Interval implements Comparable<Interval> {

    private final String start;
    private final String end;

    @ConstructorProperties({"start", "end"})
    public Interval(String start, String end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int compareTo(@NonNull Interval another) {
        return end.compareTo(another.getEnd());
    }
}
