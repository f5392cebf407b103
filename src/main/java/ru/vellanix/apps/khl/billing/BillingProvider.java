package ru.vellanix.apps.khl.billing;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps one controller for each activity, held only weakly on both sides so that neither the
 * activity nor its fragment is kept alive by this map.
 */
public abstract class BillingProvider {
    private static final Map providers = new WeakHashMap<>();

    @NonNull
    public static BillingController getProvider(@NonNull FragmentActivity activity) {
        PurchaseFragment controller;
        synchronized (providers) {
            WeakReference reference = (WeakReference) providers.get(activity);
            controller = reference == null ? null : (PurchaseFragment) reference.get();
            if (controller == null) {
                controller = createProvider(activity);
                providers.put(activity, new WeakReference(controller));
            }
        }
        return controller;
    }

    private static PurchaseFragment createProvider(@NonNull FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // A fragment that was restored under the tag is reused, so a recreated activity does not
        // get a second billing fragment.
        Fragment fragment = manager.l0("BillingProviderFragment");
        if (!(fragment instanceof PurchaseFragment)) {
            fragment = new PurchaseFragment();
            manager
                    .p()
                    .d(fragment, "BillingProviderFragment")
                    .j();
        }
        return (PurchaseFragment) fragment;
    }
}
