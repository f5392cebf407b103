package recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.m_2;

/**
 * SnapHelper, который выравнивает элементы по концу контейнера, а последний элемент - по началу контейнера.
 */
public final class CenterSnapHelper extends m_2 {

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
        if (horizontalHelper == null || horizontalHelper.k() != layoutManager) {
            horizontalHelper = OrientationHelper.a(layoutManager);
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
        if (verticalHelper == null || verticalHelper.k() != layoutManager) {
            verticalHelper = OrientationHelper.c(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Positive when the view starts after the container's start edge, negative when it starts
     * before it.
     */
    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Отделяемся от начала контейнера.
        return helper.d(targetView) - helper.i();
    }

    /**
     * Positive when the view ends past the container's end edge; used to align ordinary items by
     * their end.
     */
    private int distanceToEnd(View targetView, OrientationHelper helper) {
        // Отделяемся от конца контейнера.
        return helper.g(targetView) - helper.n();
    }

    /**
     * Ищем View, конец которой ближе всего к концу контейнера (для последнего элемента учитывается и его начало).
     *
     * @param layoutManager текущий LayoutManager.
     * @param helper        OrientationHelper.
     * @return найденный View. Если view нет - null.
     */
    private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.T();
        if (childCount == 0) {
            return null;
        }
        View closestView = null;
        final int end = helper.n();
        final int start = helper.i();
        // Adapter position of the last item, so its start edge can also count as a snap point.
        final int lastIndex = layoutManager.i0() - 1;
        int absClosest = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.S(i);
            int childEnd = helper.g(child);
            int absDistance = Math.abs(childEnd - end);
            // The last item may snap by its start, so whichever of its two edges is nearer wins;
            // e.g. end 300 px away but start 20 px away gives 20.
            if (layoutManager.o0(child) == lastIndex) {
                absDistance = Math.min(absDistance, Math.abs(helper.d(child) - start));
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
    public int[] c(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] distances = new int[2];
        // The last item is aligned to the container start, every other item to the container end,
        // matching findCenterView.
        boolean notLastItem = layoutManager.o0(targetView) != layoutManager.i0() - 1;
        // An axis that cannot scroll gets distance 0, so only the scrollable direction moves.
        if (layoutManager.u()) { // isHorizontalScrollAllow
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            distances[0] = (notLastItem ? distanceToEnd(targetView, helper) : distanceToStart(targetView, helper));
        } else {
            distances[0] = 0;
        }
        if (layoutManager.v()) { // isVerticalScrollAllow
            OrientationHelper helper = getVerticalHelper(layoutManager);
            distances[1] = (notLastItem ? distanceToEnd(targetView, helper) : distanceToStart(targetView, helper));
        } else {
            distances[1] = 0;
        }
        return distances;
    }

    @Override
    public View h(RecyclerView.LayoutManager layoutManager) {
        // Vertical is checked first, so a manager scrolling both ways snaps only by its vertical
        // edges here.
        OrientationHelper helper;
        if (layoutManager.v()) { // isVerticalScrollAllow
            helper = getVerticalHelper(layoutManager);
        } else if (layoutManager.u()) { // isHorizontalScrollAllow
            helper = getHorizontalHelper(layoutManager);
        } else {
            return null;
        }
        return findCenterView(layoutManager, helper);
    }
}
