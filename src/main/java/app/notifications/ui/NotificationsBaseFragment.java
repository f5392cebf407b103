/*
 * Multiselector screen base that shows notifications in a vertical list with dividers and routes a
 * tapped item to the presenter. The adapter lives as long as the fragment, with its click listener
 * set from onCreate to onDestroy. It is attached to the content list each time the view is
 * created.
 */
package app.notifications.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import ru.vellanix.apps.khl.screens.multiselector.Item;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorFragment;

public abstract class NotificationsBaseFragment extends MultiselectorFragment<Item> {

    private final NotificationsAdapter adapter = new NotificationsAdapter();

    private void onItemSelected(Item notification) {

        this.presenter.showNotification(notification);
    }

    /**
     * ВНИМАНИЕ!<p/>
     * Метод 'showNotifications(List)' находится в основной иерархии!
     */
    @Override
    public void showNotifications(List data) {

        // Replaces the adapter's items; rows with equal getId are treated as the same row.
        this.adapter.setItems(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set once per fragment instance, so it is already in place when the view is created and
        // the adapter attached.
        this.adapter.setListener(
                notification -> onItemSelected(notification));
    }

    @Override
    public void onDestroy() {

        // Clearing the listener stops clicks from reaching the presenter after destruction.
        this.adapter.setListener(null);

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        this.mContentView.setLayoutManager(
                new LinearLayoutManager(this.mContentView.getContext()));

        this.mContentView.addItemDecoration(
                new DividerItemDecoration(view.getContext()));

        // The adapter outlives views, so a recreated view reattaches the same instance with its
        // items.
        this.mContentView.setAdapter(this.adapter);
    }
}
