// Stand-in for the Cast client API that the served play-services-cast keeps internal. No Cast
// device can be reached here, so no instance of it is ever handed out.
package p8;

public interface h1_2 {

    /**
     * Whether the client is connected to a Cast device.
     */
    boolean w();
}
