/*
 * Display operations the presenter drives: the score header for an event with its subscription and
 * score flags, and the full list of rows.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import java.util.List;

import ru.vellanix.apps.khl.model.Event;

import mvp.MvpView;

interface LineUpView extends MvpView {

    void showScore(Event event, boolean hasSubscriptions, boolean isScoreVisible);

    void showItems(final List items);
}
