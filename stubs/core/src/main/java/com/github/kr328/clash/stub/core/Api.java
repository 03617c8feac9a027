/*
 * The HTTP/WebSocket API of the core stand-in (see Main), on a Unix socket. Every request, a
 * WebSocket upgrade too, must carry "Authorization: Bearer <token>". An endpoint is a method and
 * path ({name} matches one percent-decoded segment) mapped to a handler whose result goes out as
 * JSON (byte[]: as it is; null: 204 No Content); an error goes out as {"message": ...}. A stream is
 * a WebSocket path whose sessions get one JSON value per text frame and stay open until the client
 * closes them, unless its open handler closes them.
 */
package com.github.kr328.clash.stub.core;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.unixdomain.server.UnixDomainServerConnector;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.URIUtil;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeHandler;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {
    static final ObjectMapper JSON = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);

    interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    interface Opened {
        void open(Session session, Call call) throws Exception;
    }

    /**
     * A request's path parameters and body.
     */
    record Call(Map<String, String> params, byte[] body) {
        String param(String name) {
            return params.get(name);
        }

        JsonNode json() throws Exception {
            return JSON.readTree(body);
        }
    }

    /**
     * A handler's failure with the HTTP status it answers with.
     */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private record Route(String method, Pattern pattern, List<String> names, Endpoint endpoint) {
    }

    private final List<Route> endpoints = new ArrayList<>();
    private final Map<String, Set<Session>> streams = new LinkedHashMap<>();
    private final Map<String, Opened> opened = new LinkedHashMap<>();
    private final Server server = new Server();
    private final Path listenPath;
    private final String token;

    Api(Path listenPath, String token) {
        this.listenPath = listenPath;
        this.token = token;
    }

    void endpoint(String method, String path, Endpoint endpoint) {
        List<String> names = new ArrayList<>();
        endpoints.add(new Route(method, pattern(path, names), names, endpoint));
    }

    void stream(String path, Opened onOpen) {
        streams.put(path, ConcurrentHashMap.newKeySet());
        opened.put(path, onOpen);
    }

    /**
     * The regular expression of a path with {name} segments, whose names go to names in order.
     */
    private static Pattern pattern(String path, List<String> names) {
        Matcher matcher = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuilder regex = new StringBuilder();
        int last = 0;

        while (matcher.find()) {
            regex.append(Pattern.quote(path.substring(last, matcher.start()))).append("([^/]+)");
            names.add(matcher.group(1));
            last = matcher.end();
        }

        return Pattern.compile(regex.append(Pattern.quote(path.substring(last))).toString());
    }

    private static Map<String, String> params(Matcher matcher, List<String> names) {
        Map<String, String> params = new LinkedHashMap<>();

        for (int i = 0; i < names.size(); i++)
            params.put(names.get(i), URIUtil.decodePath(matcher.group(i + 1)));

        return params;
    }

    /**
     * Sends value to every open session of the stream at path.
     */
    void push(String path, Object value) throws Exception {
        String text = JSON.writeValueAsString(value);

        for (Session session : streams.get(path))
            send(session, text);
    }

    static void send(Session session, String text) {
        synchronized (session) {
            session.sendText(text, null);
        }
    }

    void start() throws Exception {
        Files.createDirectories(listenPath.getParent());
        Files.deleteIfExists(listenPath);

        UnixDomainServerConnector connector = new UnixDomainServerConnector(server);
        connector.setUnixDomainPath(listenPath);
        server.addConnector(connector);

        WebSocketUpgradeHandler upgrade = WebSocketUpgradeHandler.from(server, container -> {
            container.setIdleTimeout(Duration.ZERO);
            streams.forEach((path, sessions) -> {
                List<String> names = new ArrayList<>();
                Pattern pattern = pattern(path, names);

                container.addMapping("^" + pattern.pattern() + "$", (request, response, callback) -> {
                    Matcher matcher = pattern.matcher(request.getHttpURI().getPath());
                    return new Stream(sessions, opened.get(path),
                            new Call(matcher.matches() ? params(matcher, names) : Map.of(), new byte[0]));
                });
            });
        });

        upgrade.setHandler(new Handler.Abstract() {
            @Override
            public boolean handle(Request request, Response response, Callback callback) {
                try {
                    for (Route route : endpoints) {
                        Matcher matcher = route.pattern().matcher(request.getHttpURI().getPath());

                        if (route.method().equals(request.getMethod()) && matcher.matches()) {
                            byte[] body = Content.Source.asInputStream(request).readAllBytes();
                            reply(response, callback, 200, route.endpoint().handle(new Call(params(matcher, route.names()), body)));
                            return true;
                        }
                    }

                    reply(response, callback, 404, Map.of("message", "Not found"));
                } catch (Failure e) {
                    reply(response, callback, e.code, Map.of("message", e.getMessage()));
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
        private final Opened onOpen;
        private final Call call;
        private Session session;

        Stream(Set<Session> sessions, Opened onOpen, Call call) {
            this.sessions = sessions;
            this.onOpen = onOpen;
            this.call = call;
        }

        @Override
        public void onWebSocketOpen(Session session) {
            this.session = session;
            sessions.add(session);

            try {
                if (onOpen != null)
                    onOpen.open(session, call);
            } catch (Exception e) {
                session.close(1011, String.valueOf(e.getMessage()), null);
            }
        }

        @Override
        public void onWebSocketClose(int code, String reason) {
            sessions.remove(session);
        }

        /**
         * A client that goes away without a close handshake only ends its session.
         */
        @Override
        public void onWebSocketError(Throwable cause) {
            sessions.remove(session);
        }
    }

    private static void reply(Response response, Callback callback, int code, Object value) {
        if (value == null) {
            response.setStatus(204);
            callback.succeeded();
            return;
        }

        if (value instanceof byte[] bytes) {
            response.setStatus(code);
            response.getHeaders().put(HttpHeader.CONTENT_TYPE, "application/octet-stream");
            response.write(true, ByteBuffer.wrap(bytes), callback);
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
