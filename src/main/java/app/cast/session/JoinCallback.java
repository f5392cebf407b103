/*
 * Listens for the join task that ClientCallback.e2 submits and passes the finished task, labelled
 * "joinApplication", to e_2.x on the ClientCallback's owner.
 */
package app.cast.session;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class JoinCallback implements OnCompleteListener {
    public final ClientCallback owner;

    public JoinCallback(ClientCallback clientCallback) {
        this.owner = clientCallback;
    }

    @Override // OnCompleteListener
    public final void onComplete(Task task) {
        e_2.x(this.owner.owner, "joinApplication", task);
    }
}
