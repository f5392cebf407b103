/*
 * Declares the roles of the audio track screen. The view shows item lists together with their
 * diff, and the presenter receives a router and item clicks. The router closes the screen with or
 * without new parameters, and the item factory turns tracks into items.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import ru.vellanix.apps.khl.model.AudioTrack;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

public interface AudioTrackContract {

    interface Presenter extends BasePresenter {

        void setRouter(Router router);

        void onItemClick(Item item);
    }

    interface View extends BaseView<Presenter> {

        void setItems(List<Item> items, DiffUtil.DiffResult diffResult);
    }

    interface Router {

        void close();

        void closeWithResult(AudioTrackParameters parameters);
    }

    interface ItemFactory {

        List<Item> createItems(@NonNull AudioTrack[] tracks, String selectedId);
    }
}
