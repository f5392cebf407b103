// Stand-in for the join-application call that the served play-services-cast keeps internal. No
// Cast device can be reached here, so the call fails at once.
package p8;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class w_2 implements RemoteCall {

    public w_2(l0_2 client, String applicationId, String sessionId, Object joinOptions) {
    }

    @Override
    public void accept(Object remote, Object completion) {
        ((TaskCompletionSource) completion).setException(new IllegalStateException("No Cast device"));
    }
}
