package channel;

/**
 * Part of a channel's details (ChannelDetails); it declares no members of its own.
 */
public interface StreamList {
}
