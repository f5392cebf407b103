/*
 * Picks a server at random with probability proportional to its weight, by drawing a number below
 * the total weight and walking the cumulative sums until one exceeds it.
 */
package ru.vellanix.apps.khl.providers.realtimemessage.websocket;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Random;

import ru.vellanix.apps.khl.model.realtimemessage.ws.Server;
import ru.vellanix.apps.khl.utils.Impossibru;

final class ServerChooseHelper {

    /**
     * Throws so that this static-only helper cannot be instantiated.
     */
    private ServerChooseHelper() {
        throw new Impossibru();
    }

    public static @Nullable Server chooseServer(final @NonNull Server[] servers, final @NonNull Random random) {
        final long weightSum = calcWeightSum(servers);
        // остаток от деления может быть отрицательным, берём модуль
        final long chooser = Math.abs(random.nextLong() % weightSum);
        return chooseServer(servers, chooser);
    }

    private static long calcWeightSum(final @NonNull Server[] servers) {
        long sum = 0L;
        for (Server server : servers) {
            sum += server.getWeight();
        }
        return sum;
    }

    private static @Nullable Server chooseServer(final @NonNull Server[] servers, final long chooser) {
        long sum = 0L;
        for (Server server : servers) {
            sum += server.getWeight();
            // Uses >, so with weights {1,3} chooser 0 picks the first server and 1..3 pick the
            // second, keeping selection proportional to weight.
            if (sum > chooser) {
                return server;
            }
        }
        // Fallback for when no cumulative sum exceeds the chooser; it returns null only for an
        // empty array.
        return servers.length == 0 ? null : servers[servers.length - 1];
    }
}
