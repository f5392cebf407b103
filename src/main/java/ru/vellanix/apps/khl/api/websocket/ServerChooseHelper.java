package ru.vellanix.apps.khl.api.websocket;

import java.util.Random;

import ru.vellanix.apps.khl.model.ws.Server;
import ru.vellanix.apps.khl.utils.Impossibru;

/**
 * Static helper only; instantiation is rejected.
 */
final class ServerChooseHelper {

    private ServerChooseHelper() {
        throw new Impossibru();
    }

    // Picks a server at random, weighted by Server.getWeight()
    public static Server chooseServer(Server[] servers, Random random) {
        long weightSum = calcWeightSum(servers);
        // Math.abs keeps the remainder in 0..weightSum-1. A zero weight sum (empty array or
        // all-zero weights) makes the modulo throw ArithmeticException.
        long randomWeight = Math.abs(random.nextLong() % weightSum);

        return chooseServer(servers, randomWeight);
    }

    private static long calcWeightSum(Server[] servers) {
        long result = 0;

        for (Server server : servers) {
            result += server.getWeight();
        }

        return result;
    }

    private static Server chooseServer(Server[] servers, long randomWeight) {
        long weightCounter = 0;

        for (Server server : servers) {
            weightCounter += server.getWeight();

            // Uses >, so a draw picks the server whose weight covers it. Example: weights 1,3
            // and draw 0 pick the first; draws 1 to 3 pick the second.
            if (weightCounter > randomWeight) {
                return server;
            }
        }

        // Reached only if the weights do not cover the draw, such as negative weights; then the
        // last server is returned.
        if (servers.length == 0) {
            return null;
        } else {
            return servers[servers.length - 1];
        }
    }
}
