package mvp;

/**
 * A screen's view side; its wiring hands it the presenter once both are built.
 */
public interface MvpView<P> {

    /**
     * Until this is called, the view has no presenter to forward events to.
     */
    void attachPresenter(P presenter);
}
