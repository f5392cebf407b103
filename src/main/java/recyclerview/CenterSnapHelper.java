package recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * SnapHelper, который выравнивает элементы по концу контейнера, а последний элемент - по началу контейнера.
 */
public final class CenterSnapHelper extends LinearSnapHelper {

    /** Вспомогательный класс, позволяющий получить инфу по scroll'у в горизонтальном направлении. */
    @Nullable
    private OrientationHelper horizontalHelper;
    /** Вспомогательный класс, позволяющий получить инфу по scroll'у в вертикальном направлении. */
    @Nullable
    private OrientationHelper verticalHelper;

    /**
     * Возвращает горизонтальный вспомогательный помощник.
     *
     * @param layoutManager текущий LayoutManager.
     * @return {@link OrientationHelper} для горизонтального направления.
     */
    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // The helper is cached but rebuilt when the layout manager changes, otherwise distances
        // would be measured against a stale manager.
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * Возвращает вертикальный вспомогательный помощник.
     *
     * @param layoutManager текущий LayoutManager.
     * @return {@link OrientationHelper} для вертикального направления.
     */
    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Positive when the view starts after the container's start edge, negative when it starts
     * before it.
     */
    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Отделяемся от начала контейнера.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /**
     * Positive when the view ends past the container's end edge; used to align ordinary items by
     * their end.
     */
    private int distanceToEnd(View targetView, OrientationHelper helper) {
        // Отделяемся от конца контейнера.
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    /**
     * Ищем View, конец которой ближе всего к концу контейнера (для последнего элемента учитывается и его начало).
     *
     * @param layoutManager текущий LayoutManager.
     * @param helper        OrientationHelper.
     * @return найденный View. Если view нет - null.
     */
    private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View closestView = null;
        final int end = helper.getEndAfterPadding();
        final int start = helper.getStartAfterPadding();
        // Adapter position of the last item, so its start edge can also count as a snap point.
        final int lastIndex = layoutManager.getItemCount() - 1;
        int absClosest = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int childEnd = helper.getDecoratedEnd(child);
            int absDistance = Math.abs(childEnd - end);
            // The last item may snap by its start, so whichever of its two edges is nearer wins;
            // e.g. end 300 px away but start 20 px away gives 20.
            if (layoutManager.getPosition(child) == lastIndex) {
                absDistance = Math.min(absDistance, Math.abs(helper.getDecoratedStart(child) - start));
            }
            // Strict comparison keeps the first child on ties.
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestView = child;
            }
        }
        return closestView;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] distances = new int[2];
        // The last item is aligned to the container start, every other item to the container end,
        // matching findCenterView.
        boolean notLastItem = layoutManager.getPosition(targetView) != layoutManager.getItemCount() - 1;
        // An axis that cannot scroll gets distance 0, so only the scrollable direction moves.
        if (layoutManager.canScrollHorizontally()) { // isHorizontalScrollAllow
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            distances[0] = (notLastItem ? distanceToEnd(targetView, helper) : distanceToStart(targetView, helper));
        } else {
            distances[0] = 0;
        }
        if (layoutManager.canScrollVertically()) { // isVerticalScrollAllow
            OrientationHelper helper = getVerticalHelper(layoutManager);
            distances[1] = (notLastItem ? distanceToEnd(targetView, helper) : distanceToStart(targetView, helper));
        } else {
            distances[1] = 0;
        }
        return distances;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical is checked first, so a manager scrolling both ways snaps only by its vertical
        // edges here.
        OrientationHelper helper;
        if (layoutManager.canScrollVertically()) { // isVerticalScrollAllow
            helper = getVerticalHelper(layoutManager);
        } else if (layoutManager.canScrollHorizontally()) { // isHorizontalScrollAllow
            helper = getHorizontalHelper(layoutManager);
        } else {
            return null;
        }
        return findCenterView(layoutManager, helper);
    }
}
