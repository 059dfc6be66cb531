// Test-side handle on the stand-in server (see Server) for every host the app talks to: starts it as
// its own process once per JVM and asks it to reload its data set between tests.
package standin;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class StandIn {
    private static Process process;

    private StandIn() {
    }

    /** Starts the server unless something already answers on its address, port 443; waits at most 30 s for it. */
    public static synchronized void ensureStarted() {
        if (answers()) return;
        String base = System.getProperty("user.dir");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        File state = stateDir();
        try {
            ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "standin.Server",
                    base + "/stubs/server/data", state.getPath());
            state.mkdirs();
            pb.redirectErrorStream(true);
            pb.redirectOutput(new File(state, "server.log"));
            process = pb.start();
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
        Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        long deadline = System.currentTimeMillis() + 30_000;
        while (!answers()) {
            if (!started.isAlive()) throw new IllegalStateException("stand-in server exited; see " + new File(state, "server.log"));
            if (System.currentTimeMillis() > deadline) throw new IllegalStateException("stand-in server did not answer in 30 s");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean answers() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(address(), 443), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The server's address: the one the hosts file gives the app's hosts. */
    static String address() {
        return Server.address(stateDir().toPath());
    }

    private static File stateDir() {
        String hosts = System.getProperty("jdk.net.hosts.file");
        return hosts != null ? new File(hosts).getAbsoluteFile().getParentFile() : new File(System.getProperty("user.dir"), "target/standin");
    }

    /** Makes the server drop all state (accounts made, baskets, orders, received events) and reload its data files. */
    public static void reset() {
        ensureStarted();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + address() + "/__reset").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write("{}".getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IllegalStateException("stand-in reset answered " + c.getResponseCode());
            c.disconnect();
        } catch (Exception e) {
            throw new IllegalStateException("cannot reset the stand-in server", e);
        }
    }
}
