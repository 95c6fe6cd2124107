/*
 * Listens on a free loopback port chosen at start, so read url() after construction; an empty date
 * is answered as 200 with no body.
 */
package com.red.betterfly.billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the account server (billing is not rebuilt here): a small HTTP server on this
 * machine that answers GET /expiredate with the account's VIP expiry date, none (unpaid) unless a
 * test's own call gives it one with setExpireDate. Point the setting account_server at url().
 */
public class AccountServer {
    private final HttpServer server;
    private volatile String expireDate = "";

    public AccountServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/expiredate", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = expireDate.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void setExpireDate(String date) {
        expireDate = date;
    }

    public void stop() {
        server.stop(0);
    }
}
