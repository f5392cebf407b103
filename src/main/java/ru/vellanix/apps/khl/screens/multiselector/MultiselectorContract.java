package ru.vellanix.apps.khl.screens.multiselector;

import java.util.List;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

public interface MultiselectorContract {

    interface Model<T, I> {

        Observable<SaveOperationState> saveOperationState();

        void clearSaveError();

        Observable<VariantsNotification<T>> variantNotification();

        /**
         * Ids currently selected; a fresh list is emitted on each change.
         */
        Observable<List<I>> selectionIds();

        /**
         * Used to decide whether the apply button is enabled.
         */
        boolean isValidSelection(List<I> ids);

        void toggleAllItemsSelection();

        void toggleItemSelection(I id);

        void saveItemSelection();

        void reloadVariants();

        void start();

        void stop();

        /**
         * Called only when the user closes the screen, unlike stop, which also runs on lifecycle
         * changes.
         */
        void onDestroyedByUser();
    }

    interface Presenter<T> extends BasePresenter {

        void onToggleClick();

        void onItemClick(T item);

        void onApplyClick();

        void onClosedByUser();

        void onErrorButtonClick();
    }

    interface View<T> extends BaseView<Presenter<T>> {
        void setItems(List<T> items);

        void setToggleButtonChecked(boolean checked);

        void setOkButtonEnabled(boolean enabled);

        void showContent();

        void showProgress();

        void showError(String message);

        void showText(String text);

        void close();
    }

    interface ItemFactory<T, I, R> {

        I getItemId(R item);

        /**
         * Builds rows from all variants, marking those whose id is in selectedIds.
         */
        List<R> createItems(List<T> variants, List<I> selectedIds);
    }
}
