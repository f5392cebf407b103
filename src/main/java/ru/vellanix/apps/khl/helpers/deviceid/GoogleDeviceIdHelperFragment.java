/*
 * Sets a device id from a Google account name and asks the user for whatever Android requires
 * along the way. checkDeviceId tries the lookup quietly and reports whether an id exists.
 * resolveDeviceId does the same lookup, but on failure it launches the choose-account contract,
 * the GET_ACCOUNTS permission request, or the app's settings screen. The launcher results come
 * back to callbacks that retry, and on success they signal the parent through onDeviceIdAssigned.
 */
package ru.vellanix.apps.khl.helpers.deviceid;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.deviceid.google.AccountHelper;
import ru.vellanix.apps.khl.providers.deviceid.google.DeviceIdProvider;
import ru.vellanix.apps.khl.providers.deviceid.google.NoAccountsException;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.utils.activityresult.ActivityResult;
import ru.vellanix.apps.khl.utils.activityresult.ChooseAccountResultContract;

public final class GoogleDeviceIdHelperFragment extends DeviceIdHelperFragment {

    /**
     * This preference is set once the permission has been requested. Together with the rationale
     * check, it tells a first request apart from a permanent denial.
     */
    private static final String PREFERENCE_KEY_GET_ACCOUNTS_REQUESTED = "getAccountsRequested";
    private static final String KEY_ACCOUNT_PERMISSION = "GoogleDeviceIdHelperFragment.accountPermission";
    private static final String KEY_CHOOSE_ACCOUNT = "GoogleDeviceIdHelperFragment.chooseAccount";

    private ActivityResultLauncher<String> mAccountPermissionLauncher;
    private ActivityResultLauncher<String[]> mChooseAccoutLauncher;

    private String mTargetAccountType;
    private DeviceIdProvider mDeviceIdProvider;

    public GoogleDeviceIdHelperFragment() {
        // The instance is kept across activity recreation. onDetach drops the launchers, and
        // onAttach registers them again with the new activity.
        setRetainInstance(true);
        setHasOptionsMenu(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The provider from the factory must be this Google DeviceIdProvider, or the cast throws.
        mDeviceIdProvider = (DeviceIdProvider) KhlProvidersFactory.getInstance(getContext()).deviceIdProvider();
        mTargetAccountType = mDeviceIdProvider.getAccountType();

        // onAttach runs before onCreate, so this call normally finds both launchers already set
        // and does nothing.
        registerForActivityResultResultIfNeeded();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        registerForActivityResultResultIfNeeded();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterForActivityResultResultIfNeeded();
    }

    @Override
    public void onDestroy() {
        mDeviceIdProvider = null;
        unregisterForActivityResultResultIfNeeded();
        super.onDestroy();
    }

    @Override
    boolean checkDeviceId() {
        // An existing id returns true at once, without touching accounts or notifying the parent.
        if (mDeviceIdProvider.getId() == null) {
            try {
                String account = AccountHelper.getAvailableAccountNameByType(getContext(), mTargetAccountType);
                mDeviceIdProvider.setIdFromAccountName(account);

                onDeviceIdAssigned();

            } catch (Throwable e) {
                return false;
            }
        }

        return true;
    }

    @Override
    void resolveDeviceId() {
        try {
            String account = AccountHelper.getAvailableAccountNameByType(getContext(), mTargetAccountType);
            mDeviceIdProvider.setIdFromAccountName(account);

            onDeviceIdAssigned();

        } catch (SecurityException e) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mChooseAccoutLauncher.launch(Utils.toArray(mTargetAccountType));

            } else {
                // If the permission was asked for before and no rationale is shown now, the user
                // has chosen never to be asked again, so only the app details settings screen is
                // left. On a first call the flag is false, so the permission is requested instead.
                // Nothing here observes the return from settings.
                if (isGetAccountsRequested() && !shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                    startActivity(intent);

                } else {
                    // The flag is saved before launching, so the next denial can be told apart
                    // from a first request.
                    commitGetAccountsRequested();
                    mAccountPermissionLauncher.launch(Manifest.permission.GET_ACCOUNTS);
                }
            }

        } catch (NoAccountsException e) {
            mChooseAccoutLauncher.launch(Utils.toArray(mTargetAccountType));
        }
    }

    private boolean isGetAccountsRequested() {
        return PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean(PREFERENCE_KEY_GET_ACCOUNTS_REQUESTED, false);
    }

    private void commitGetAccountsRequested() {
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit()
                .putBoolean(PREFERENCE_KEY_GET_ACCOUNTS_REQUESTED, true)
                .apply();
    }

    /**
     * Registers with the current activity's registry under fixed keys, so a result that comes back
     * to a recreated activity reaches the launchers registered again on attach.
     */
    private void registerForActivityResultResultIfNeeded() {
        // The null checks keep the calls from onAttach and onCreate from registering twice under
        // the same key.
        if (mAccountPermissionLauncher == null) {
            mAccountPermissionLauncher = requireActivity().getActivityResultRegistry().register(KEY_ACCOUNT_PERMISSION,
                    new ActivityResultContracts.RequestPermission(), this::onAccountsPermissionResult);
        }

        if (mChooseAccoutLauncher == null) {
            mChooseAccoutLauncher = requireActivity().getActivityResultRegistry().register(KEY_CHOOSE_ACCOUNT,
                    new ChooseAccountResultContract(), this::onChooseAccountResult);
        }
    }

    private void unregisterForActivityResultResultIfNeeded() {
        if (mAccountPermissionLauncher != null) {
            mAccountPermissionLauncher.unregister();
            mAccountPermissionLauncher = null;
        }

        if (mChooseAccoutLauncher != null) {
            mChooseAccoutLauncher.unregister();
            mChooseAccoutLauncher = null;
        }
    }

    /**
     * A granted permission retries the lookup. A denial, or a SecurityException despite the grant,
     * is dropped without notifying the parent.
     */
    private void onAccountsPermissionResult(Boolean permitted) {
        if (permitted) {
            try {
                String account = AccountHelper.getAvailableAccountNameByType(getContext(), mTargetAccountType);
                mDeviceIdProvider.setIdFromAccountName(account);

                onDeviceIdAssigned();

            } catch (NoAccountsException e) {
                mChooseAccoutLauncher.launch(Utils.toArray(mTargetAccountType));

            } catch (SecurityException e) {
                // NOOP
            }
        }
    }

    /**
     * Only an OK result carries an account name. A cancelled chooser leaves the id unset and sends
     * nothing.
     */
    private void onChooseAccountResult(ActivityResult<String> result) {
        if (result.isOk()) {
            String account = result.getData();
            mDeviceIdProvider.setIdFromAccountName(account);

            onDeviceIdAssigned();
        }
    }

}
