/*
 * Stand-in for the ButterKnife runtime (com.jakewharton:butterknife): the @OnTextChanged annotation.
 * It is only read by the annotation processor, which does not run here (the generated binders are
 * sources).
 */
package butterknife;

import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.CLASS;

/** Bind a method to a TextWatcher on the view for each ID specified. */
@Retention(CLASS) @Target(METHOD)
public @interface OnTextChanged {
  /** View IDs to which the method will be bound. */
  int[] value() default { View.NO_ID };

  /** Listener callback to which the method will be bound. */
  Callback callback() default Callback.TEXT_CHANGED;

  /** TextWatcher callback methods. */
  enum Callback {
    /** onTextChanged(CharSequence, int, int, int) */
    TEXT_CHANGED,
    /** afterTextChanged(Editable) */
    AFTER_TEXT_CHANGED
  }
}
