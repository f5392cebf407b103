package ru.vellanix.apps.khl.screens.tournament;

/**
 * The event fired when current tournament changed.
 */
public final class TournamentChangedEvent {}
