/*
 * Turns b0_2 callbacks into write tasks on the client that e_2.q returns for the owner. D1, e1 and
 * e2 each run only when that client exists and its w() is true, then submit a TaskApiCall with its
 * own method key. Launch and join results return to the owner through LaunchCallback and
 * JoinCallback, which call e_2.x, while V hands its error code straight to e_2.w.
 */
package app.cast.session;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import p8.h1_2;

final class ClientCallback extends b0_2 {
    /**
     * Shared with LaunchCallback and JoinCallback, which reach the owner through this field.
     */
    final e_2 owner;

    ClientCallback(e_2 castController, s1_2 marker) {
        this.owner = castController;
    }

    @Override // q8.b0_2
    public final void D1(String id) {
        if (e_2.q(this.owner) != null && e_2.q(this.owner).w()) {
            h1_2 castApi = e_2.q(this.owner);
            TaskApiCall.Builder builder = TaskApiCall.builder();
            p8.l0_2 castClient = (p8.l0_2) castApi;
            // Unlike e1 and e2, no completion listener is attached here, so this task's outcome
            // never reaches e_2.x.
            castClient.doWrite(builder.run((remote, completion) -> castClient.v(id, (t8.q0_2) remote, (TaskCompletionSource) completion)).setMethodKey(8409).build());
        }
    }

    @Override // q8.b0_2
    public final void V(int error) {
        e_2.w(this.owner, error);
    }

    @Override // q8.b0_2
    public final void e1(String applicationId, LaunchOptions options) {
        if (e_2.q(this.owner) == null || !e_2.q(this.owner).w()) {
            return;
        }
        h1_2 castApi = e_2.q(this.owner);
        TaskApiCall.Builder builder = TaskApiCall.builder();
        p8.l0_2 castClient = (p8.l0_2) castApi;
        castClient.doWrite(builder.run((remote, completion) -> castClient.r(applicationId, options, (t8.q0_2) remote, (TaskCompletionSource) completion)).setMethodKey(8406).build())
                .addOnCompleteListener(new LaunchCallback(this));
    }

    @Override // q8.b0_2
    public final void e2(String applicationId, String sessionId) {
        if (e_2.q(this.owner) == null || !e_2.q(this.owner).w()) {
            return;
        }
        h1_2 castApi = e_2.q(this.owner);
        TaskApiCall.Builder builder = TaskApiCall.builder();
        p8.l0_2 castClient = (p8.l0_2) castApi;
        castClient.doWrite(builder.run(new p8.w_2(castClient, applicationId, sessionId, null)).setMethodKey(8407).build()).addOnCompleteListener(new JoinCallback(this));
    }
}
