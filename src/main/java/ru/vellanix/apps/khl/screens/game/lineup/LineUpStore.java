/*
 * Holds line-up snapshots: dispatch publishes one built from a game item, observe streams them,
 * and refresh forwards to the callback source.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

import rx.Observable;

interface LineUpStore {

    void refresh();

    void dispatch(GameItem action);

    Observable observe();
}
