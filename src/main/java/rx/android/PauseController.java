package rx.android;

import ec.a_2;

public final class PauseController {

  private final a_2 paused = a_2.r1(false);

  public PauseController() {
  }

  /**
   * Held values and errors are let through only once paused carries true; see GateOperator.
   */
  private ym.j_2 gate(ym.j_2 source) {
    return GateOperator.gateUntil(source, this.paused);
  }

  public void pause() {
    this.paused.d(true);
  }

  public void resume() {
    this.paused.d(false);
  }

  public ym.j_2.n_2 asTransformer() {
    return o -> gate((ym.j_2) o);
  }
}
