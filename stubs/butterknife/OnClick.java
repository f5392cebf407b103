/*
 * Stand-in for the ButterKnife runtime (com.jakewharton:butterknife): the @OnClick annotation. It is
 * only read by the annotation processor, which does not run here (the generated binders are sources).
 */
package butterknife;

import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.CLASS;

/** Bind a method to an OnClickListener on the view for each ID specified. */
@Retention(CLASS) @Target(METHOD)
public @interface OnClick {
  int[] value() default { View.NO_ID };
}
