/*
 * Voting row kinds; each ordinal serves as the RecyclerView view type.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

enum VotingItemType {
  MATCH, PLAYERS_PAIR;

  public static VotingItemType fromOrdinal(int ordinal) {
    return values()[ordinal];
  }

  public int getViewType() {
    return ordinal();
  }
}
