/*
 * Row model for the playoff list: either a stage header built from a title or a pair row carrying
 * one playoff pair. Each row has an id taken from its first game or its title, and only the
 * collapsed flag changes after construction.
 */
package ru.vellanix.apps.khl.screens.table;

import java.io.Serializable;

import ru.vellanix.apps.khl.model.PlayoffPair;
import ru.vellanix.apps.khl.widgets.playoff.EventStateChecker;

 final class PlayoffTablesItem implements Serializable {

     private static final long serialVersionUID = 459407873247249428L;

     public static final int TYPE_HEADER = 0;
     public static final int TYPE_PAIR = 1;

     public final long id; // event id of first game of pair, or title hash for header
     public final PlayoffPair pair;
     public final String title;
     public final boolean finalPair;
     public final int type;
     /**
      * The only mutable field; the adapter flips it when a stage is toggled.
      */
     public boolean collapsed = true;

     public PlayoffTablesItem(String title, PlayoffPair pair, boolean finalPair, boolean collapsed) {
         this.id = findId(pair);
         this.pair = pair;
         this.title = title;
         this.finalPair = finalPair;
         this.type = TYPE_PAIR;
         this.collapsed = collapsed;
     }

     // create header of stage
     public PlayoffTablesItem(String title, boolean finalPair, boolean collapsed) {
         // Requires a non-null title; equal titles give equal header ids.
         this.id = title.hashCode();
         this.title = title;
         this.pair = null;
         this.finalPair = finalPair;
         this.type = TYPE_HEADER;
         this.collapsed = collapsed;
     }

     public static long findId(PlayoffPair pair) {
         // A pair with no games gets -1, so all such pairs share that id.
         return pair.getGames().length > 0 ? pair.getGames()[0].getEventId() : -1;
     }

     public interface Display {
         void display(PlayoffTablesItem item, EventStateChecker eventStateChecker);
     }
 }
