/*
 * Immutable pair of start and end strings, with Lombok-generated getters, equality and a
 * constructor whose parameters are named for bean-style binding.
 */
package ru.vellanix.apps.khl.screens.gamer;

import java.beans.ConstructorProperties;

import lombok.Data;
import lombok.RequiredArgsConstructor;

@Data
@RequiredArgsConstructor(onConstructor = @__(@ConstructorProperties({"start", "end"})))
class Interval implements Comparable<Interval> {
    private final String start;
    private final String end;

    @Override
    public int compareTo(Interval another) {
        // Ordering compares only the end strings, character by character, and ignores start.
        return end.compareTo(another.getEnd());
    }
}
