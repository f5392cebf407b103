/*
 * Channel details that also carry their source, through Sourced.
 */
package api.content;

import core.Sourced;

public interface ChannelSource extends Sourced, ChannelDetails {
}
