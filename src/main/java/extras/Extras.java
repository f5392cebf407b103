package extras;

/**
 * Extra data attached to a channel's details (ChannelDetails); it declares no members of its own.
 */
public interface Extras {
}
