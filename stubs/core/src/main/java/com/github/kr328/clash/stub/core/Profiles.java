/*
 * The profiles of the core stand-in (see Main). A profile is a folder <database>/profiles/<id>
 * with profile.json ({"attributes": ..., "userInfo": ...}), config.yaml and
 * providers/<proxies|rules>/<name>. An editing session is a copy of such a folder (or a new one,
 * from a URL downloaded with a plain HTTP client or from a file sent as base64 of gzip) under
 * <cache>/sessions/<id>; storing it fetches its HTTP providers, checks the config and copies the
 * folder back. An update of a remote profile ends with a notification when the updater's settings
 * ask for one.
 */
package com.github.kr328.clash.stub.core;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.eclipse.jetty.websocket.api.Callback;
import org.eclipse.jetty.websocket.api.Session;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import static com.github.kr328.clash.stub.core.Api.JSON;

final class Profiles {
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .followRedirects(HttpClient.Redirect.NORMAL)
            .connectTimeout(Duration.ofSeconds(30))
            .build();

    private record EditSession(UUID profileId, Path dir) {
    }

    private final Core core;
    private final Path profiles;
    private final Path sessionsDir;
    private final Map<UUID, EditSession> sessions = new ConcurrentHashMap<>();

    Profiles(Core core, Api api, Path database, Path cache) throws IOException {
        this.core = core;
        this.profiles = Files.createDirectories(database.resolve("profiles"));
        this.sessionsDir = cache.resolve("sessions");

        delete(sessionsDir);

        api.endpoint("GET", "/profiles", call -> Map.of("profiles", list()));
        api.endpoint("GET", "/profiles/config", call -> Map.of("updater", core.setting("updater")));
        api.endpoint("PATCH", "/profiles/config", call -> core.patchUpdater(call.json()));
        api.endpoint("GET", "/profiles/{id}", call -> profile(dir(call.param("id"))));
        api.endpoint("PUT", "/profiles/{id}", call -> update(call.param("id")));
        api.endpoint("DELETE", "/profiles/{id}", call -> remove(call.param("id")));
        api.endpoint("POST", "/profiles/sessions", call -> create(call.json()));
        api.endpoint("DELETE", "/profiles/sessions/{s}", call -> {
            delete(session(call.param("s")).dir());
            sessions.remove(UUID.fromString(call.param("s")));
            return null;
        });
        api.endpoint("GET", "/profiles/sessions/{s}/config",
                call -> Files.readAllBytes(session(call.param("s")).dir().resolve("config.yaml")));
        api.endpoint("PUT", "/profiles/sessions/{s}/config", call -> {
            Files.write(session(call.param("s")).dir().resolve("config.yaml"), call.body());
            return null;
        });
        api.endpoint("POST", "/profiles/sessions/{s}/config/update", call -> {
            Path dir = session(call.param("s")).dir();
            fetch(dir, attributes(dir).path("remoteURL").asText());
            return null;
        });
        api.endpoint("GET", "/profiles/sessions/{s}/attributes", call -> attributes(session(call.param("s")).dir()));
        api.endpoint("PUT", "/profiles/sessions/{s}/attributes", call -> {
            Path dir = session(call.param("s")).dir();
            ObjectNode profile = (ObjectNode) JSON.readTree(dir.resolve("profile.json").toFile());
            profile.set("attributes", call.json());
            JSON.writeValue(dir.resolve("profile.json").toFile(), profile);
            return null;
        });
        api.endpoint("GET", "/profiles/sessions/{s}/providers", call -> Map.of("providers",
                providers(session(call.param("s")).dir()).stream().map(p -> Map.of(
                        "type", p.kind().equals("proxies") ? "Proxy" : "Rule",
                        "name", p.name(),
                        "vehicleType", p.vehicle(),
                        "length", p.file().toFile().length())).toList()));
        api.endpoint("GET", "/profiles/sessions/{s}/providers/{kind}/{name}", call -> {
            Path file = providerFile(call);
            return Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
        });
        api.endpoint("PUT", "/profiles/sessions/{s}/providers/{kind}/{name}", call -> {
            Path file = providerFile(call);
            Files.createDirectories(file.getParent());
            Files.write(file, call.body());
            return null;
        });
        api.stream("/profiles/sessions/{s}/store", (ws, call) -> {
            EditSession session = session(call.param("s"));
            new Thread(() -> store(ws, session)).start();
        });
    }

    Path dir(UUID id) {
        return profiles.resolve(id.toString());
    }

    private Path dir(String id) {
        try {
            Path dir = dir(UUID.fromString(id));
            if (Files.isDirectory(dir))
                return dir;
        } catch (IllegalArgumentException ignored) {
        }

        throw new Api.Failure(404, "No profile " + id);
    }

    private EditSession session(String id) {
        EditSession session;

        try {
            session = sessions.get(UUID.fromString(id));
        } catch (IllegalArgumentException e) {
            session = null;
        }

        if (session == null)
            throw new Api.Failure(404, "No session " + id);

        return session;
    }

    private Path providerFile(Api.Call call) {
        String kind = call.param("kind");

        if (!kind.equals("proxies") && !kind.equals("rules"))
            throw new Api.Failure(404, "No provider kind " + kind);

        return session(call.param("s")).dir().resolve("providers").resolve(kind).resolve(call.param("name")).normalize();
    }

    private static JsonNode attributes(Path dir) throws IOException {
        return JSON.readTree(dir.resolve("profile.json").toFile()).get("attributes");
    }

    private static ObjectNode profile(Path dir) throws IOException {
        ObjectNode profile = (ObjectNode) JSON.readTree(dir.resolve("profile.json").toFile());
        profile.put("id", dir.getFileName().toString());
        return profile;
    }

    private List<ObjectNode> list() throws IOException {
        List<ObjectNode> list = new ArrayList<>();

        try (Stream<Path> dirs = Files.list(profiles)) {
            for (Path dir : dirs.toList())
                list.add(profile(dir));
        }

        list.sort(Comparator.comparing(p -> p.path("attributes").path("name").asText().toLowerCase()));
        return list;
    }

    private Object create(JsonNode spec) throws Exception {
        UUID id = UUID.randomUUID();
        Path dir = Files.createDirectories(sessionsDir.resolve(id.toString()));
        String type = spec.path("type").asText();

        try {
            if (type.equals("Edit")) {
                UUID profileId = UUID.fromString(spec.path("profileId").asText());
                copy(dir(profileId.toString()), dir);
                sessions.put(id, new EditSession(profileId, dir));
                return Map.of("sessionId", id);
            }

            ObjectNode attributes = JSON.createObjectNode();
            ObjectNode profile = JSON.createObjectNode().set("attributes", attributes);

            if (type.equals("NewURL")) {
                URI url = URI.create(spec.path("url").asText());
                attributes.put("name", url.getHost() == null ? url.toString() : url.getHost());
                attributes.put("remoteURL", url.toString());
            } else if (type.equals("NewFile")) {
                byte[] gzip = Base64.getDecoder().decode(spec.path("fileContent").asText());
                Files.write(dir.resolve("config.yaml"), new GZIPInputStream(new ByteArrayInputStream(gzip)).readAllBytes());
                attributes.put("name", spec.path("fileName").asText().replaceFirst("\\.[^.]*$", ""));
                attributes.put("remoteURL", "");
            } else {
                throw new Api.Failure(400, "Unknown session type " + type);
            }

            attributes.put("updatedAt", Instant.now().toString());
            attributes.put("updateExpr", "");
            JSON.writeValue(dir.resolve("profile.json").toFile(), profile);

            if (type.equals("NewURL"))
                fetch(dir, attributes.path("remoteURL").asText());

            sessions.put(id, new EditSession(UUID.randomUUID(), dir));
            return Map.of("sessionId", id);
        } catch (Exception e) {
            delete(dir);
            throw e;
        }
    }

    /**
     * Downloads a profile folder's config.yaml from url, with the traffic and expiry of the
     * Subscription-Userinfo header ("upload=..; download=..; total=..; expire=<epoch seconds>").
     */
    private static void fetch(Path dir, String url) throws Exception {
        if (url.isEmpty())
            throw new Api.Failure(400, "The profile has no URL");

        HttpResponse<byte[]> response = download(url, dir.resolve("config.yaml"));
        Groups.parse(new String(response.body()));

        ObjectNode profile = (ObjectNode) JSON.readTree(dir.resolve("profile.json").toFile());
        profile.remove("userInfo");
        response.headers().firstValue("subscription-userinfo").ifPresent(header -> {
            Map<String, Long> info = new LinkedHashMap<>();
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[1].trim().matches("\\d+"))
                    info.put(kv[0].trim(), Long.parseLong(kv[1].trim()));
            }
            if (info.containsKey("total") && info.containsKey("expire")) {
                profile.putObject("userInfo")
                        .put("upload", info.getOrDefault("upload", 0L))
                        .put("download", info.getOrDefault("download", 0L))
                        .put("total", info.get("total"))
                        .put("expireAt", Instant.ofEpochSecond(info.get("expire")).toString());
            }
        });
        JSON.writeValue(dir.resolve("profile.json").toFile(), profile);
    }

    /**
     * Fetches url into file.
     */
    static HttpResponse<byte[]> download(String url, Path file) throws Exception {
        HttpResponse<byte[]> response;

        try {
            response = HTTP.send(HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(60)).build(),
                    HttpResponse.BodyHandlers.ofByteArray());
        } catch (IOException | IllegalArgumentException e) {
            throw new Api.Failure(502, "Download " + url + ": " + e);
        }

        if (response.statusCode() / 100 != 2)
            throw new Api.Failure(502, "Download " + url + ": HTTP " + response.statusCode());

        Files.createDirectories(file.getParent());
        Files.write(file, response.body());
        return response;
    }

    private static List<Groups.Provider> providers(Path dir) throws IOException {
        Map<?, ?> config = Groups.parse(Files.readString(dir.resolve("config.yaml")));
        List<Groups.Provider> providers = new ArrayList<>(Groups.providers(config, dir, "proxies").values());
        providers.addAll(Groups.providers(config, dir, "rules").values());
        return providers;
    }

    /**
     * Fetches the session's HTTP providers, checks that every file provider has its file and that
     * the config loads, then copies the session over its profile.
     */
    private void store(Session ws, EditSession session) {
        try {
            List<Groups.Provider> providers = providers(session.dir());
            int completed = 0;

            for (Groups.Provider provider : providers) {
                send(ws, Map.of("stage", "CompletingProviders", "providerProgress",
                        Map.of("total", providers.size(), "completed", completed)));

                if (provider.vehicle().equals("HTTP"))
                    download(String.valueOf(provider.url()), provider.file());
                else if (provider.vehicle().equals("File") && provider.file().toFile().length() == 0)
                    throw new IllegalArgumentException("Provider " + provider.name() + " has no file");

                completed++;
            }

            send(ws, Map.of("stage", "Verifying"));
            // This check loads only the proxies, groups and providers. The rules section is never
            // read, so a config whose rules the core would reject still passes here.
            new Groups(session.dir());

            ObjectNode profile = (ObjectNode) JSON.readTree(session.dir().resolve("profile.json").toFile());
            ((ObjectNode) profile.get("attributes")).put("updatedAt", Instant.now().toString());
            JSON.writeValue(session.dir().resolve("profile.json").toFile(), profile);

            Path target = dir(session.profileId());
            boolean added = !Files.exists(target);
            delete(target);
            copy(session.dir(), target);

            core.profileChanged(session.profileId(), added ? "Added" : "Modified");
            send(ws, Map.of("stage", "Completed"));
        } catch (Exception e) {
            send(ws, Map.of("stage", "Failed", "error", String.valueOf(e.getMessage())));
        } finally {
            ws.close(1000, null, Callback.NOOP);
        }
    }

    private static void send(Session ws, Object status) {
        try {
            Api.send(ws, JSON.writeValueAsString(status));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object update(String id) throws Exception {
        Path dir = dir(id);
        String name = attributes(dir).path("name").asText();
        Path staging = Files.createDirectories(sessionsDir.resolve(UUID.randomUUID().toString()));

        try {
            copy(dir, staging);
            fetch(staging, attributes(staging).path("remoteURL").asText());

            ObjectNode profile = (ObjectNode) JSON.readTree(staging.resolve("profile.json").toFile());
            ((ObjectNode) profile.get("attributes")).put("updatedAt", Instant.now().toString());
            JSON.writeValue(staging.resolve("profile.json").toFile(), profile);

            delete(dir);
            copy(staging, dir);
        } catch (Exception e) {
            if (core.setting("updater").path("notify").path("onFailure").asBoolean())
                Main.sendNotification("Profile update failed", name + ": " + e.getMessage());
            throw e;
        } finally {
            delete(staging);
        }

        core.profileChanged(UUID.fromString(id), "Modified");
        if (core.setting("updater").path("notify").path("onSuccess").asBoolean())
            Main.sendNotification("Profile updated", name);
        return null;
    }

    private Object remove(String id) throws IOException {
        delete(dir(id));
        core.profileChanged(UUID.fromString(id), "Removed");
        return null;
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : files.toList()) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file))
                    Files.createDirectories(target);
                else
                    Files.copy(file, target);
            }
        }
    }

    private static void delete(Path dir) throws IOException {
        if (!Files.exists(dir))
            return;

        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : files.sorted(Comparator.reverseOrder()).toList())
                Files.delete(file);
        }
    }
}
