package ru.vellanix.apps.khl.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager with customizable smooth scroller
 */
public class CustomizableScrollerLinearLayoutManager extends LinearLayoutManager {
    /**
     * Defaults to the stock LinearSmoothScroller until a factory is set.
     */
    private SmoothScrollerFactory smoothScrollerFactory = LinearSmoothScroller::new;

    public CustomizableScrollerLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Constructor used when the manager is declared in XML layout attributes.
     */
    public CustomizableScrollerLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for every call, since a smooth scroller is meant for a single
        // run.
        final RecyclerView.SmoothScroller smoothScroller = smoothScrollerFactory.createSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * @param smoothScrollerFactory Factory to create a smooth scroller
     */
    public void setSmoothScrollerFactory(SmoothScrollerFactory smoothScrollerFactory) {
        // Null is rejected so smoothScrollToPosition never has to check the factory.
        if (smoothScrollerFactory == null) {
            throw new NullPointerException("smoothScrollerFactory mustn't be null");
        }
        this.smoothScrollerFactory = smoothScrollerFactory;
    }

    /**
     * Factory to create a smooth scroller
     */
    public interface SmoothScrollerFactory {
        /**
         * Implement this method to change default "smooth" scrolling behaviour.
         *
         * @param context Context to create a smooth scroller
         * @return The smooth scroller object.
         */
        RecyclerView.SmoothScroller createSmoothScroller(Context context);
    }
}
