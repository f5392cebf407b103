/*
 * Base of the voting list rows. It holds the key and row kind, and equality and hashing are built
 * on these two values.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
abstract class VotingListItem {

  private final String itemKey;
  private final VotingItemType viewType;

  /**
   * Subclasses report whether other may equal them. equals asks the other object, which keeps
   * equality symmetric across subclasses.
   */
  protected abstract boolean canEqual(Object other);

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof VotingListItem)) {
      return false;
    }
    VotingListItem other = (VotingListItem) o;
    if (!other.canEqual(this)) {
      return false;
    }
    String key = getItemKey();
    String otherKey = other.getItemKey();
    if (key == null ? otherKey != null : !key.equals(otherKey)) {
      return false;
    }
    VotingItemType type = getViewType();
    VotingItemType otherType = other.getViewType();
    if (type == null ? otherType != null : !type.equals(otherType)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    String key = getItemKey();
    // A null key and a null type each count as 43, and the parts are combined with the multiplier
    // 59.
    int result = (key == null ? 43 : key.hashCode()) + 59;
    VotingItemType type = getViewType();
    return result * 59 + (type != null ? type.hashCode() : 43);
  }
}
