// Stand-in for the server that queued batches are uploaded to: the JDK's HTTP server on 127.0.0.1 with a port
// of its own, keeping each body it is sent and answering with status.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UploadServer implements AutoCloseable {

    public final List<byte[]> received = Collections.synchronizedList(new ArrayList<>());
    public volatile int status = 204;
    private final HttpServer server;

    public UploadServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestBody().readAllBytes());
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    public String uri() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
