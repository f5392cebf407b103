/*
 * Generated ButterKnife binding for TextpageFragment. The constructor looks up the three required
 * views in source and stores them on the target, and unbind sets them back to null. A binder can
 * be unbound once only.
 */
package ru.vellanix.apps.khl.screens.textpage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public class TextpageFragment_ViewBinding implements Unbinder {
    private TextpageFragment target;

    @Override
    public void unbind() {
        TextpageFragment target = this.target;
        // A second unbind throws, so the owner must call it exactly once and drop the reference
        // afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarLayout = null;
        target.mTextView = null;
        target.mHeaderTextView = null;
    }

    public TextpageFragment_ViewBinding(TextpageFragment target, View source) {
        this.target = target;

        // Fails with an error that names the field if the id is missing from the layout or the
        // view has another type.
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
        target.mHeaderTextView = Utils.findRequiredViewAsType(source, R.id.text_header, "field 'mHeaderTextView'", TextView.class);
    }
}
