/*
 * Listens for the launch task that ClientCallback.e1 submits and passes the finished task,
 * labelled "launchApplication", to e_2.x on the ClientCallback's owner.
 */
package app.cast.session;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LaunchCallback implements OnCompleteListener {
    public final ClientCallback owner;

    public LaunchCallback(ClientCallback clientCallback) {
        this.owner = clientCallback;
    }

    @Override // OnCompleteListener
    public final void onComplete(Task task) {
        e_2.x(this.owner.owner, "launchApplication", task);
    }
}
