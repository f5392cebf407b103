/*
 * Read-only channel contract combining description and versioning with summary, streams, info item
 * and extras accessors.
 */
package api.content;

import core.Described;
import core.Versioned;

import channel.StreamList;
import channel.Summary;

import extras.Extras;

public interface ChannelDetails extends Described, Versioned {

    Summary getSummary();

    StreamList getStreams();

    NamedItem getInfo();

    Extras getExtras();
}
