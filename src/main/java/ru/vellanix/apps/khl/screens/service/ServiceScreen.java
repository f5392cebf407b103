/*
 * Fills a diagnostic screen with values read once when the view is created, and with three live
 * streams. Build type, flavor, device id, install id and IP address are set directly. The two
 * messaging token streams and the realtime connection state are observed on the main thread, and
 * each writes either its value or the error's text into its own field. The subscriptions and the
 * ButterKnife bindings last only while the view exists and are released in onDestroyView.
 */
package ru.vellanix.apps.khl.screens.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.nav.ToolbarFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import ru.vellanix.apps.khl.BuildConfig;
import ru.vellanix.apps.khl.DeviceIdProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

/**
 * Hidden service screen (opened by tapping "about" in the settings): build, device and install
 * ids, the device's IP address, the push tokens and the realtime connection state; the terminate
 * button kills the app's process.
 */
public final class ServiceScreen extends ToolbarFragment {

    @BindView(R.id.build_type) TextView mBuildType;
    @BindView(R.id.flavor) TextView mFlavor;
    @BindView(R.id.device_id) TextView mDeviceId;
    @BindView(R.id.install_id) TextView mInstallId;
    @BindView(R.id.ip) TextView mIp;
    @BindView(R.id.token) TextView mToken;
    @BindView(R.id.konnektu_token) TextView mKonnektuToken;
    @BindView(R.id.ws_status) TextView mWsStatus;
    @BindView(R.id.toolbar_layout) ToolbarLayout mToolbarLayout;

    private Unbinder unbinder;
    /**
     * Holds the current view's stream subscriptions; because they are cleared rather than
     * unsubscribed, a recreated view can add new ones.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.service_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every field set below is a bound view.
        unbinder = ButterKnife.bind(this, view);

        Context context = view.getContext();
        mBuildType.setText(BuildConfig.BUILD_TYPE);
        mFlavor.setText(BuildConfig.FLAVOR);
        mDeviceId.setText(DeviceIdProvider.getDeviceId(context));
        mInstallId.setText(AndroidUtils.getInstallId(context).getId());
        // getIpAddress may return null, and TextView then shows empty text.
        mIp.setText(getIpAddress());

        ProvidersFactory providers = KhlProvidersFactory.getInstance(context);
        // An error does not end the screen: the error's string form is shown in the token's place,
        // so a failing provider is visible here.
        subscriptions.add(providers.messagingTokenProvider().token()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> mToken.setText(token.getToken()),
                        error -> mToken.setText(String.valueOf(error))));
        subscriptions.add(providers.konnektuMessagingTokenProvider().token()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> mKonnektuToken.setText(token.getToken()),
                        error -> mKonnektuToken.setText(String.valueOf(error))));
        // The connection state is shown as "true" or "false" through String.valueOf, once for each
        // value the stream emits.
        subscriptions.add(providers.realtimeMessageProvider().connected()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connected -> mWsStatus.setText(String.valueOf(connected)),
                        error -> mWsStatus.setText(String.valueOf(error))));
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cleared before unbinding, so no late value writes into a view
        // ButterKnife has already released.
        subscriptions.clear();
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @OnClick(R.id.terminate)
    void onTerminateClick() {
        // Killing its own process ends the app at once, without the usual lifecycle callbacks.
        Process.killProcess(Process.myPid());
    }

    /**
     * The first non-loopback address of the device's interfaces, or null without network.
     */
    private static String getIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and the
            // first non-loopback one is returned, which may be an IPv6 address as well as an IPv4
            // one.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address to show
        }
        // Reached when no interface has a non-loopback address, or when the listing fails:
        // getNetworkInterfaces may return null, which makes Collections.list throw, and the catch
        // above takes that too.
        return null;
    }
}
