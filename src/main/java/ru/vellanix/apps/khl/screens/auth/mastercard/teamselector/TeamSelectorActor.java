package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.content.Context;

import java.io.Serializable;

/**
 * Действие, выполняемое для выбранной команды
 */
public interface TeamSelectorActor extends Serializable {
    /**
     * @param context контекст
     * @param teamId id команды
     */
    void execute(Context context, int teamId);
}
