/*
 * The HTTP/WebSocket API of the core stand-in (see Main), on a Unix socket. Every request, a
 * WebSocket upgrade too, must carry "Authorization: Bearer <token>". An endpoint is a method and
 * path mapped to a handler whose result goes out as JSON (null: 204 No Content); an error goes out
 * as {"message": ...}. A stream is a WebSocket path whose sessions get one JSON value per text
 * frame and stay open until the client closes them.
 */
package com.github.kr328.clash.stub.core;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.unixdomain.server.UnixDomainServerConnector;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Api {
    private static final ObjectMapper JSON = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);

    interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final Map<String, Set<Session>> streams = new LinkedHashMap<>();
    private final Server server = new Server();
    private final Path listenPath;
    private final String token;

    Api(Path listenPath, String token) {
        this.listenPath = listenPath;
        this.token = token;

        endpoint("GET", "/status", request -> status());
        stream("/events");
    }

    private void endpoint(String method, String path, Endpoint endpoint) {
        endpoints.put(method + " " + path, endpoint);
    }

    private void stream(String path) {
        streams.put(path, ConcurrentHashMap.newKeySet());
    }

    /**
     * No profile is active while none exists, so the core is idle.
     */
    private Map<String, Object> status() {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("type", "Idle");
        return status;
    }

    /**
     * Sends value to every open session of the stream at path.
     */
    void push(String path, Object value) throws Exception {
        String text = JSON.writeValueAsString(value);

        for (Session session : streams.get(path))
            session.sendText(text, null);
    }

    void start() throws Exception {
        Files.createDirectories(listenPath.getParent());
        Files.deleteIfExists(listenPath);

        UnixDomainServerConnector connector = new UnixDomainServerConnector(server);
        connector.setUnixDomainPath(listenPath);
        server.addConnector(connector);

        WebSocketUpgradeHandler upgrade = WebSocketUpgradeHandler.from(server, container -> {
            container.setIdleTimeout(Duration.ZERO);
            streams.forEach((path, sessions) ->
                    container.addMapping(path, (request, response, callback) -> new Stream(sessions)));
        });

        upgrade.setHandler(new Handler.Abstract() {
            @Override
            public boolean handle(Request request, Response response, Callback callback) {
                Endpoint endpoint = endpoints.get(request.getMethod() + " " + Request.getPathInContext(request));

                try {
                    if (endpoint == null)
                        reply(response, callback, 404, Map.of("message", "Not found"));
                    else
                        reply(response, callback, 200, endpoint.handle(request));
                } catch (Exception e) {
                    reply(response, callback, 500, Map.of("message", String.valueOf(e.getMessage())));
                }

                return true;
            }
        });

        server.setHandler(new Handler.Wrapper(upgrade) {
            @Override
            public boolean handle(Request request, Response response, Callback callback) throws Exception {
                if (!("Bearer " + token).equals(request.getHeaders().get(HttpHeader.AUTHORIZATION))) {
                    reply(response, callback, 401, Map.of("message", "Unauthorized"));
                    return true;
                }

                return super.handle(request, response, callback);
            }
        });

        server.start();
    }

    /**
     * One session of a stream, kept in the stream's set while it is open. Jetty calls it through
     * method handles, so the class is public.
     */
    public static final class Stream implements Session.Listener.AutoDemanding {
        private final Set<Session> sessions;
        private Session session;

        Stream(Set<Session> sessions) {
            this.sessions = sessions;
        }

        @Override
        public void onWebSocketOpen(Session session) {
            this.session = session;
            sessions.add(session);
        }

        @Override
        public void onWebSocketClose(int code, String reason) {
            sessions.remove(session);
        }
    }

    private static void reply(Response response, Callback callback, int code, Object value) {
        if (value == null) {
            response.setStatus(204);
            callback.succeeded();
            return;
        }

        try {
            response.setStatus(code);
            response.getHeaders().put(HttpHeader.CONTENT_TYPE, "application/json");
            Content.Sink.write(response, true, JSON.writeValueAsString(value), callback);
        } catch (Exception e) {
            callback.failed(e);
        }
    }
}
