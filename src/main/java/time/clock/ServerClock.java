/*
 * Clock that reports wall time as the monotonic elapsed-realtime counter plus an offset. The
 * offset starts as device wall time minus elapsed time and can be replaced once with a server
 * time, after which device clock changes no longer affect now().
 */
package time.clock;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class ServerClock implements Clock {

    private static final ServerClock INSTANCE = new ServerClock();

    public static ServerClock getInstance() {
        return INSTANCE;
    }

    private final AtomicLong offsetMillis = new AtomicLong();
    private final AtomicBoolean offsetSet = new AtomicBoolean();

    public ServerClock() {
        offsetMillis.set(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    @Override
    public long now() {
        return SystemClock.elapsedRealtime() + offsetMillis.get();
    }

    /**
     * Sets server clock offset. Only the first call takes effect.
     */
    public void setOffset(long time, TimeUnit unit) {
        // compareAndSet lets exactly one caller win even when calls race.
        if (offsetSet.compareAndSet(false, true)) {
            // For example server time 1,000,000 ms at elapsed 200,000 gives offset 800,000, so
            // now() at elapsed 205,000 returns 1,005,000.
            offsetMillis.set(unit.toMillis(time) - SystemClock.elapsedRealtime());
        }
    }
}
