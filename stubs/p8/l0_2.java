// Stand-in for the Cast client implementation that the served play-services-cast keeps internal.
// No Cast device can be reached here, so no instance of it is ever handed out; it only names the
// calls ClientCallback makes.
package p8;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import t8.q0_2;

public abstract class l0_2 implements h1_2 {

    public abstract Task doWrite(TaskApiCall call);

    /**
     * Stops the application of the given session.
     */
    public abstract void v(String sessionId, q0_2 remote, TaskCompletionSource completion);

    /**
     * Launches the given application.
     */
    public abstract void r(String applicationId, LaunchOptions options, q0_2 remote, TaskCompletionSource completion);
}
