/*
 * Binds the title filter fragment's fields to views found under the given root. It routes the two
 * button clicks and title text edits to the fragment's handler methods. The constructor looks up
 * each view by id, casts it into the fragment field and attaches listeners. It keeps its own
 * references to those views and listeners so unbind can later detach the same listeners and null
 * every field. Each instance can be unbound once.
 */
package ru.vellanix.apps.khl.screens.videosearch.titlefilter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class TitleFilterFragment_ViewBinding implements Unbinder {
  private TitleFilterFragment target;

  private View discardButton;

  private View applyButton;

  private View titleEditText;

  private TextWatcher titleWatcher;

  @Override
  public void unbind() {
    final TitleFilterFragment target = this.target;
    if (target == null) {
      // A second unbind finds target already null and fails here, because the first call clears it
      // before doing anything else.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbarLayout = null;
    target.mDiscardButton = null;
    target.mApplyButton = null;
    target.mTitleEditText = null;

    // Listeners are removed so the views stop holding the fragment through the anonymous classes
    // that capture target.
    discardButton.setOnClickListener(null);
    discardButton = null;
    applyButton.setOnClickListener(null);
    applyButton = null;
    ((TextView) titleEditText).removeTextChangedListener(titleWatcher);
    titleWatcher = null;
    titleEditText = null;
  }

  public TitleFilterFragment_ViewBinding(final TitleFilterFragment target, View source) {
    this.target = target;

    // findRequiredView throws, with the description text, when the id is absent from the layout. A
    // layout missing any of these four views therefore cannot be bound.
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    View discardButton;
    discardButton = Utils.findRequiredView(source, R.id.toolbar_discard_button, "field 'mDiscardButton' and method 'onDiscardButtonClick'");
    target.mDiscardButton = Utils.castView(discardButton, R.id.toolbar_discard_button, "field 'mDiscardButton'", Button.class);
    this.discardButton = discardButton;
    // DebouncingOnClickListener ignores rapid repeat taps instead of calling the handler again, so
    // one tap on Discard or Apply is not run twice.
    discardButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDiscardButtonClick();
      }
    });
    View applyButton;
    applyButton = Utils.findRequiredView(source, R.id.apply_button, "field 'mApplyButton' and method 'onApplyButtonClick'");
    target.mApplyButton = Utils.castView(applyButton, R.id.apply_button, "field 'mApplyButton'", Button.class);
    this.applyButton = applyButton;
    applyButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onApplyButtonClick();
      }
    });
    View titleEditText;
    titleEditText = Utils.findRequiredView(source, R.id.title_edit_text, "field 'mTitleEditText' and method 'onTitleChanged'");
    target.mTitleEditText = Utils.castView(titleEditText, R.id.title_edit_text, "field 'mTitleEditText'", EditText.class);
    this.titleEditText = titleEditText;
    // Only afterTextChanged forwards an event, passing the Editable as a CharSequence; the
    // fragment then converts it to a String. It also fires on setText called from code, which is
    // why the fragment checks its own flag.
    titleWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        target.onTitleChanged(Utils.castParam(editable, "afterTextChanged", 0, "onTitleChanged", 0, CharSequence.class));
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }
    };
    ((TextView) titleEditText).addTextChangedListener(titleWatcher);
  }
}
