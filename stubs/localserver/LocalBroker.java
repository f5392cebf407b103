/*
 * Stand-in for the live-score MQTT broker for local runs and tests: Debian's mosquitto, started on a
 * free loopback port with a throw-away config. setSystemProperty makes the local server's data.json
 * announce it to the app (LocalServer.MQTT_BROKER_PROPERTY).
 */
package localserver;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class LocalBroker {

    private static final long START_TIMEOUT_MS = 20_000;

    private final Process process;
    private final File dir;
    private final String host;
    private final int port;

    private LocalBroker(Process process, File dir, String host, int port) {
        this.process = process;
        this.dir = dir;
        this.host = host;
        this.port = port;
    }

    /**
     * Starts mosquitto and waits until it accepts connections.
     */
    public static LocalBroker start() throws IOException, InterruptedException {
        final String host = InetAddress.getLoopbackAddress().getHostAddress();
        final int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        final File dir = Files.createTempDirectory("mosquitto").toFile();
        final File config = new File(dir, "mosquitto.conf");
        Files.write(config.toPath(), ("listener " + port + " " + host + "\n"
                + "allow_anonymous true\n"
                + "persistence false\n").getBytes(StandardCharsets.UTF_8));
        final String binary = new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto";
        final Process process = new ProcessBuilder(binary, "-c", config.getPath())
                .redirectErrorStream(true)
                .redirectOutput(new File(dir, "mosquitto.log"))
                .start();
        final LocalBroker broker = new LocalBroker(process, dir, host, port);
        final long deadline = System.currentTimeMillis() + START_TIMEOUT_MS;
        while (process.isAlive() && System.currentTimeMillis() < deadline) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), 200);
                return broker;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        broker.stop();
        throw new IOException("mosquitto did not start");
    }

    /** The broker's address as MQTT clients take it, e.g. tcp://127.0.0.1:1883 */
    public String url() {
        return "tcp://" + host + ":" + port;
    }

    /** Makes data.json announce this broker. */
    public void setSystemProperty() {
        System.setProperty(LocalServer.MQTT_BROKER_PROPERTY, host + ":" + port);
    }

    public void stop() throws InterruptedException {
        System.clearProperty(LocalServer.MQTT_BROKER_PROPERTY);
        process.destroy();
        process.waitFor();
        for (File file : dir.listFiles()) {
            file.delete();
        }
        dir.delete();
    }
}
