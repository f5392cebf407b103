/*
 * Event carrying a set of nomination strings; Lombok generates its getter, all-args constructor,
 * equals, hashCode and toString.
 */
package ru.vellanix.apps.khl.screens.statistics;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public class StatisticsFilterEvent {
    private Set<String> nominations;
}
