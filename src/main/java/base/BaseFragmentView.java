package base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * View part of a fragment: binds its annotated views to the fragment's view and releases them
 * when the view goes away.
 */
public abstract class BaseFragmentView {

    private Unbinder unbinder;

    /**
     * The views are bound before onViewCreated runs, so the bound fields can be used there.
     */
    public final void bindView(View view) {
        unbinder = ButterKnife.bind(this, view);
        onViewCreated(view);
    }

    /**
     * onDestroy runs while the views are still bound. Calling this before bindView, or twice,
     * throws NullPointerException, because the unbinder is null then.
     */
    public final void unbindView() {
        onDestroy();
        unbinder.unbind();
        unbinder = null;
    }

    public void onViewCreated(View view) {
    }

    public void onDestroy() {
    }
}
