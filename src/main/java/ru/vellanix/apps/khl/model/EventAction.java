/*
 * Serializable record of one match event: time, score, period, status and its abbreviation, the
 * scoring player, optional assistants and an optional quote. Lombok @Data supplies every accessor
 * except the hand-written assistants getter.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

import ru.vellanix.apps.khl.utils.AndroidUtils;

/**
 * Событие
 */
@Data
public final class EventAction implements Serializable {
    private long    time        ;
    private String  score       ;
    private String  period      ;
    private String  status      ;
    private String  statusAbbr  ;
    private Player  author      ;
    /** Могут отсутствовать */
    private Player  assistants[];
    /** Могут отсутствовать*/
    private Quote   quote       ;

    public Player[] getAssistants() {
        // отсутствующий список заменяется пустым массивом
        if (this.assistants == null) {
            this.assistants = AndroidUtils.arrayOf(new Player[0]);
        }
        return this.assistants;
    }
}
