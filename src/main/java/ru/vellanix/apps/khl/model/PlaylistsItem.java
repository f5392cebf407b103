/*
 * Non-final base item with an id, an order id, a name and a type; Lombok generates the
 * constructor, getters and equality.
 */
package ru.vellanix.apps.khl.model;

import lombok.Data;
import lombok.RequiredArgsConstructor;

@Data
@RequiredArgsConstructor
public class PlaylistsItem {

    private final long id;

    private final long orderId;

    private final String name;

    private final String type;

}
