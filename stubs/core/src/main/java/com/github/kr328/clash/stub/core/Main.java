/*
 * The core stand-in. The real core is a native proxy engine that can't be had here; this small
 * program takes its place so that the app's own code runs against a live core. The app starts it
 * exactly as the real core (Launcher.launch with CHANNEL); the start script beside the pom hands
 * the CHANNEL socket over as standard input. Over the bridge it answers initialize and start,
 * calls the app's platform types 0 and 1 once, 6 (the system proxy) as Core switches or changes
 * the System proxy listener and 2 (a notification) as Profiles ends an update that the app asked
 * for, and exits when the socket reaches EOF; Api serves
 * the HTTP/WebSocket API on the listen path, with the state that Core keeps (profiles in Profiles,
 * proxy groups in Groups, the HTTP proxy of the HTTP/SOCKS5 listener in HttpProxy). Its data lives
 * in the folder at the database path, editing sessions under the cache path.
 */
package com.github.kr328.clash.stub.core;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class Main {
    // Message types by ordinal, as in the app's core/bridge/Message.kt
    private static final int REQUEST = 0;
    private static final int RESPONSE = 1;
    private static final int STATUS_RESPONSE = 4;

    // The app's methods (core/CoreAPI.kt)
    private static final int INITIALIZE = 0;
    private static final int START = 1;

    // The app's platform types (core/Platform.kt)
    private static final int FEATURES = 0;
    private static final int TIME_ZONE = 1;
    private static final int NOTIFICATION = 2;
    private static final int SYSTEM_PROXY = 6;

    private record Message(int type, long callId, int method, ByteBuffer data) {
    }

    /**
     * A flatbuffers table (little-endian, root offset at byte 0) read by slot.
     */
    private static final class Fields extends Table {
        Fields(ByteBuffer data) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            __reset(data.position() + data.getInt(data.position()), data);
        }

        String string(int slot) {
            int o = __offset(4 + 2 * slot);
            return o != 0 ? __string(o + bb_pos) : null;
        }

        boolean bool(int slot) {
            int o = __offset(4 + 2 * slot);
            return o != 0 && bb.get(o + bb_pos) != 0;
        }

        long int64(int slot) {
            int o = __offset(4 + 2 * slot);
            return o != 0 ? bb.getLong(o + bb_pos) : 0;
        }
    }

    private static SocketChannel channel;
    private static final AtomicLong nextCallId = new AtomicLong();
    // The calls to the app's platform waiting for their reply, by call id
    private static final Map<Long, CompletableFuture<Message>> calls = new ConcurrentHashMap<>();
    // The app's requests, answered one after another beside the loop that reads the socket
    private static final ExecutorService requests = Executors.newSingleThreadExecutor();

    private static Path cachePath;
    private static Path databasePath;
    private static Path listenPath;
    private static String token;
    private static boolean systemProxySupported;
    private static Api api;

    public static void main(String[] args) throws IOException {
        if (!(System.inheritedChannel() instanceof SocketChannel socket)) {
            System.err.println("core: standard input is not the CHANNEL socket");
            System.exit(2);
            return;
        }

        channel = socket;

        while (true) {
            Message message = read();

            if (message.type() == REQUEST)
                requests.execute(() -> answer(message));
            else if (calls.containsKey(message.callId()))
                calls.remove(message.callId()).complete(message);
        }
    }

    private static void answer(Message message) {
        try {
            try {
                write(RESPONSE, message.callId(), message.method(), handle(message.method(), message.data()));
            } catch (Exception e) {
                String error = e.getMessage() != null ? e.getMessage() : e.toString();
                write(STATUS_RESPONSE, message.callId(), message.method(), StandardCharsets.UTF_8.encode(error));
            }
        } catch (IOException e) {
            System.err.println("core: answer: " + e);
        }
    }

    private static ByteBuffer handle(int method, ByteBuffer data) throws Exception {
        switch (method) {
            case INITIALIZE -> {
                Fields init = new Fields(data);

                cachePath = Files.createDirectories(Path.of(init.string(0)));
                databasePath = Path.of(init.string(1));
                Files.createDirectories(databasePath.getParent());
                listenPath = Path.of(init.string(2));
                token = init.string(3);

                systemProxySupported = new Fields(call(FEATURES, ByteBuffer.allocate(0))).bool(2);

                Fields zone = new Fields(call(TIME_ZONE, ByteBuffer.allocate(0)));
                TimeZone.setDefault(TimeZone.getTimeZone(zone.string(0)));

                System.err.printf("core: initialized, time zone %s (%d ms), system proxy %s%n",
                        zone.string(0), zone.int64(1), systemProxySupported ? "supported" : "unsupported");
            }
            case START -> {
                if (api == null) {
                    api = new Api(listenPath, token);
                    new Core(api, databasePath, cachePath);
                    api.start();
                }
            }
            default -> throw new IllegalArgumentException("Unknown method " + method);
        }

        return ByteBuffer.allocate(0);
    }

    /**
     * Points the desktop's proxy at host:port, or turns it off, where the app said it can.
     */
    static void setSystemProxy(boolean enabled, String host, int port) throws IOException {
        if (!systemProxySupported)
            return;

        FlatBufferBuilder builder = new FlatBufferBuilder(64);
        int hostOffset = builder.createString(host);

        builder.startTable(3);
        builder.addBoolean(0, enabled, false);
        builder.addOffset(1, hostOffset, 0);
        builder.addShort(2, (short) port, 0);
        builder.finish(builder.endTable());

        call(SYSTEM_PROXY, builder.dataBuffer());
    }

    /**
     * Has the app show a notification; one it can't show is only logged.
     */
    static void sendNotification(String title, String message) {
        FlatBufferBuilder builder = new FlatBufferBuilder(128);
        int titleOffset = builder.createString(title);
        int messageOffset = builder.createString(message);

        builder.startTable(2);
        builder.addOffset(0, titleOffset, 0);
        builder.addOffset(1, messageOffset, 0);
        builder.finish(builder.endTable());

        try {
            call(NOTIFICATION, builder.dataBuffer());
        } catch (IOException e) {
            System.err.println("core: notification: " + e.getMessage());
        }
    }

    /**
     * Calls the app's platform and waits for the reply that the loop in main hands over by call
     * id.
     */
    private static ByteBuffer call(int type, ByteBuffer data) throws IOException {
        long callId = nextCallId.getAndIncrement();
        CompletableFuture<Message> reply = new CompletableFuture<>();

        calls.put(callId, reply);
        write(REQUEST, callId, type, data);

        Message message = reply.join();

        if (message.type() == STATUS_RESPONSE)
            throw new IOException("Platform " + type + ": " + StandardCharsets.UTF_8.decode(message.data()));

        return message.data();
    }

    /**
     * Reads a 20-byte big-endian header (type, call id, method, length) and its payload; exits at
     * EOF, when the app has closed its end.
     */
    private static Message read() throws IOException {
        ByteBuffer header = fill(ByteBuffer.allocate(20));
        int type = header.getInt();
        long callId = header.getLong();
        int method = header.getInt();

        return new Message(type, callId, method, fill(ByteBuffer.allocate(header.getInt())));
    }

    private static ByteBuffer fill(ByteBuffer buffer) throws IOException {
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                System.err.println("core: channel closed, exiting");
                System.exit(0);
            }
        }

        return buffer.flip();
    }

    private static synchronized void write(int type, long callId, int method, ByteBuffer data) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(20).putInt(type).putLong(callId).putInt(method).putInt(data.remaining()).flip();

        while (header.hasRemaining() || data.hasRemaining())
            channel.write(new ByteBuffer[]{header, data});
    }
}
