package rx.android;

import com.jakewharton.rxrelay.BehaviorRelay;
import rx.Single;

public final class PauseController {

  private final BehaviorRelay paused = BehaviorRelay.create(false);

  public PauseController() {
  }

  /**
   * Held values and errors are let through only once paused carries false; see GateOperator.
   */
  private Single gate(Single source) {
    return GateOperator.gateUntil(source, this.paused.map(p -> !(Boolean) p));
  }

  public void pause() {
    this.paused.call(true);
  }

  public void resume() {
    this.paused.call(false);
  }

  public Single.Transformer asTransformer() {
    return o -> gate((Single) o);
  }
}
