/*
 * Base list item holding an id and a type, with a Lombok-generated constructor and accessors.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import lombok.Data;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
@Data
abstract class Item {

    private final String id;

    private final ItemType type;
}
