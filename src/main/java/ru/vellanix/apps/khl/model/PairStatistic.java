/*
 * Head-to-head record of two teams: how many matches they played and both Team objects.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

/**
 * Статистика взаимных матчей
 */
@Data
public final class PairStatistic implements Serializable {
    /**
     * Количество матчей
     */
    private int eventsCount;
    private Team teamA;
    private Team teamB;
}
