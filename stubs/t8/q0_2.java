// Stand-in for the remote Cast client that the served play-services-cast keeps internal. No Cast
// device can be reached here, so no instance of it is ever made.
package t8;

public abstract class q0_2 {
}
