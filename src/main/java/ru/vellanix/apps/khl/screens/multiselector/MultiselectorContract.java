/*
 * Declares the parts of a multi-select screen: a Model owning the variants, selection and save
 * state, a Presenter reacting to toggle, item, apply, close and error-button events, a View that
 * shows items, progress and errors and can close, and an ItemFactory that builds rows from
 * variants and selected ids. Model and ItemFactory satisfy the notifications UI interfaces through
 * default methods that each forward to a method declared here, so both names of a call do the same
 * thing.
 */
package ru.vellanix.apps.khl.screens.multiselector;

import java.util.List;

import app.notifications.ui.ListTransformer;
import app.notifications.ui.NotificationsLifecycleView;
import app.notifications.ui.NotificationsPresenter;
import app.notifications.ui.NotificationsProgressView;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

public interface MultiselectorContract {

    /**
     * The NotificationsPresenter names are this contract under the names MultiselectorPresenter
     * calls.
     */
    interface Model<T, I> extends NotificationsPresenter {

        @Override
        default Observable getLoadingState() {
            return variantNotification();
        }

        @Override
        default Observable getErrorState() {
            return saveOperationState();
        }

        @Override
        default Observable getEmptyState() {
            return selectionIds();
        }

        @Override
        default void showItem(Object item) {
            // The Object argument is cast to the type variable I, which is erased, so no type
            // check happens at this line.
            toggleItemSelection((I) item);
        }

        @Override
        default void showProgress() {
            saveItemSelection();
        }

        @Override
        default void showEmpty() {
            toggleAllItemsSelection();
        }

        @Override
        default void hideAll() {
            reloadVariants();
        }

        @Override
        default boolean hasItems(List data) {
            return isValidSelection(data);
        }

        /**
         * Retry is routed to onDestroyedByUser rather than to reloadVariants; reloading is reached
         * through hideAll.
         */
        @Override
        default void onRetry() {
            onDestroyedByUser();
        }

        Observable<SaveOperationState> saveOperationState();

        void clearSaveError();

        Observable<VariantsNotification<T>> variantNotification();

        Observable<List<I>> selectionIds();

        boolean isValidSelection(List<I> ids);

        void toggleAllItemsSelection();

        void toggleItemSelection(I id);

        void saveItemSelection();

        void reloadVariants();

        void start();

        void stop();

        void onDestroyedByUser();
    }

    interface Presenter<T> extends BasePresenter, NotificationsLifecycleView {

        void onToggleClick();

        void onItemClick(T item);

        void onApplyClick();

        void onClosedByUser();

        void onErrorButtonClick();
    }

    interface View<T> extends BaseView<Presenter<T>>, NotificationsProgressView<T> {
        void setItems(List<T> items);

        void setToggleButtonChecked(boolean checked);

        void setOkButtonEnabled(boolean enabled);

        void showContent();

        void showProgress();

        void showError(String message);

        void showText(String text);

        void close();
    }

    interface ItemFactory<T, I, R> extends ListTransformer<T, I, R> {

        @Override
        default I transform(R item) {
            return getItemId(item);
        }

        /**
         * transform maps a row back to its id, and merge builds the rows from the variant list
         * together with the ids currently selected.
         */
        @Override
        default List<R> merge(List<T> variants, List<I> selectedIds) {
            return createItems(variants, selectedIds);
        }

        I getItemId(R item);

        List<R> createItems(List<T> variants, List<I> selectedIds);
    }
}
