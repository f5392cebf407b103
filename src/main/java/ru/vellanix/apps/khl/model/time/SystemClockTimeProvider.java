/*
 * Clock based on wall-clock time, which moves whenever the device time is changed.
 */
package ru.vellanix.apps.khl.model.time;

public final class SystemClockTimeProvider implements TimeProvider {

    @Override
    public long getTimeMs() {
        return System.currentTimeMillis();
    }
}
