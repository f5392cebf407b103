package recycling;

/**
 * A view holder that releases what its bound views hold when the adapter recycles it.
 */
public interface Recyclable {

    /**
     * The holder is reused after this, so it must leave its views ready for rebinding.
     */
    void recycle();
}
