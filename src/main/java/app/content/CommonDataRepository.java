package app.content;

import ec.c_2;

import java.util.concurrent.atomic.AtomicReference;

import mn.a_2;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;

import ym.f_2;
import ym.j_2;

/**
 * Loads common data once per instance and shares it with all subscribers, with a cached copy for
 * later calls.
 */
public final class CommonDataRepository implements ContentSource {

    private final KhlApi api;

    private final j_2 sharedStream;

    private c_2 stateSubject = c_2.q1();
    private AtomicReference cachedData = new AtomicReference<>();

    public CommonDataRepository(KhlApi api) {
        this.api = api;
        sharedStream = createSharedStream();
    }

    private f_2 deferCached() {
        return f_2.A(this::currentCached);
    }

    /**
     * Network result is written to the cache and the subject before being replayed; C0(1) and the
     * sharing calls keep one request for all subscribers.
     */
    private j_2 createSharedStream() {
        return api.loadCommonDataAsync()
                .A(a_2.d())
                .h(cachedData::set)
                .h(stateSubject::d)
                .G()
                .C0(1)
                .r1()
                .k1();
    }

    /**
     * Identity check used to drop the same object emitted twice, such as a cached value echoed
     * again by the subject.
     */
    private boolean isSameReference(Object a, Object b) {
        return a == b;
    }

    /**
     * Empty stream when nothing is cached yet, so load falls through to the network stream.
     */
    private f_2 currentCached() {
        CommonData data = (CommonData) cachedData.get();
        return data == null ? f_2.R() : f_2.h0(data);
    }

    private f_2 wrapData(CommonData data) {
        return f_2.h0(data).t(stateSubject);
    }

    @Override
    public f_2 load(boolean forceNetworkRequest) {
        f_2 network = sharedStream
                .G()
                .t(stateSubject)
                .J(this::isSameReference);

        f_2 local = deferCached()
                .W(data -> wrapData((CommonData) data))
                .J(this::isSameReference);

        // Forced loads skip the cache; otherwise the cached value, with later updates, comes
        // first.
        return forceNetworkRequest ? network : local.T0(network);
    }
}
