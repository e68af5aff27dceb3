// Stand-in for the report server (not served): an HTTP server on 127.0.0.1 that opens each posted envelope, records its text, and answers with a ReportResponse (status 1 and a config), or, when silent, closes the connection without an answer.
package com.talmetec.upload;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.thrift.TSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportServerStandIn {

    public static final int DEFAULT_PORT = 8765;
    static final int MAX_BODY = 1024 * 1024;
    static final Map<String, String> CONFIG;

    static {
        Map<String, String> config = new LinkedHashMap<String, String>();
        config.put("report_interval", "3600");
        CONFIG = Collections.unmodifiableMap(config);
    }

    private final HttpServer server;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean silent;

    private ReportServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    /**
     * Starts a server on the given port (0: any free one) and points ReportSender at it.
     */
    public static ReportServerStandIn start(int port) throws IOException {
        ReportServerStandIn standIn = new ReportServerStandIn(port);
        standIn.server.start();
        System.setProperty(ReportSender.ADDRESS_PROPERTY, standIn.getAddress());
        return standIn;
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
    }

    /** When silent, each post is recorded but gets no answer. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** The texts of the envelopes received so far. */
    public List<String> getReceived() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(ReportSender.ADDRESS_PROPERTY);
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            byte[] text = EnvelopeBuilder.open(readBody(exchange.getRequestBody()));
            received.add(new String(text, Charset.forName("UTF-8")));
            if (silent) {
                return;
            }
            ReportResponse response = new ReportResponse();
            response.status = 1;
            response.message = "ok";
            response.config = CONFIG;
            byte[] reply = new TSerializer().serialize(response);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            // Closing before any headers were sent drops the connection unanswered.
            exchange.close();
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            if (body.size() + n > MAX_BODY) {
                throw new IOException("body too large");
            }
            body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }

    /** Runs on 127.0.0.1 (port args[0], default 8765) for args[1] seconds (default 600). */
    public static void main(String[] args) throws Exception {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        long seconds = (args.length > 1) ? Long.parseLong(args[1]) : 600;
        ReportServerStandIn standIn = start(port);
        System.out.println("report server stand-in at " + standIn.getAddress() + " for " + seconds + " s");
        Thread.sleep(seconds * 1000);
        standIn.stop();
    }
}
