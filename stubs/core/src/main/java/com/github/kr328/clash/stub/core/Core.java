/*
 * The state of the core stand-in (see Main), served through Api: the settings (active profile,
 * mode, profile updater, listener configs and which listeners are on, network settings), kept in
 * <database>/settings.json; the status of the active profile and its proxy groups (Groups); the
 * listeners, of which HTTP/SOCKS5 runs a real HTTP proxy (HttpProxy) whose traffic, bandwidth and
 * connection counts it reports each second; and an event on /events for every change. System
 * proxy points the desktop's proxy at its address through the app (Main.setSystemProxy). The other
 * listeners are settings only: the stand-in opens no TUN device, DNS server or controller.
 */
package com.github.kr328.clash.stub.core;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static com.github.kr328.clash.stub.core.Api.JSON;

final class Core {
    private static final String DEFAULTS = """
            {
              "mode": "rule",
              "updater": {"notify": {"onSuccess": true, "onFailure": true}, "maxRetryCount": 3, "withTunnel": false},
              "enabled": [],
              "listeners": {
                "VPN": {"type": "VPN", "dnsHijack": true, "routeMode": "AsDefault", "accessControl": {"mode": "AllowAll", "packages": []},
                  "systemProxy": false, "systemProxyExcludes": []},
                "TUN": {"type": "TUN", "address": "198.18.0.1/30", "autoRoute": true, "dnsHijack": true, "boost": false},
                "SYSTEM_PROXY": {"type": "SYSTEM_PROXY", "listenAddr": "127.0.0.1:7890", "excludes": ["localhost", "127.0.0.0/8"]},
                "HTTP_AND_SOCKS5": {"type": "HTTP_AND_SOCKS5", "listenAt": "127.0.0.1:7890", "users": {}},
                "TRANSPORT_PROXY": {"type": "TRANSPORT_PROXY", "listenAt": "127.0.0.1:7892"},
                "REDIRECT": {"type": "REDIRECT", "listenAt": "127.0.0.1:7891"},
                "EXTERNAL_CONTROLLER": {"type": "EXTERNAL_CONTROLLER", "listenAt": "127.0.0.1:9090", "secret": ""},
                "DNS": {"type": "DNS", "listenAt": "127.0.0.1:1053", "ipv6": false, "useHosts": true}
              },
              "network": {
                "outbound": {"ipv6": false},
                "fakeip": {"enabled": false, "range": "198.18.0.1/16", "filter": []},
                "hosts": {},
                "interface": {"name": "", "autoDetect": true},
                "resolver": {"primaryServers": [], "fallbackServers": [], "bootstrapServers": [],
                  "fallbackFilter": {"geoip": true, "geoipCode": "CN", "ipcidr": [], "domains": []},
                  "nameServerPolicy": {}}
              }
            }
            """;
    private static final Set<String> MODES = Set.of("direct", "global", "rule", "script");

    private final Api api;
    private final Path file;
    private final ObjectNode settings;
    private final Profiles profiles;
    private final HttpProxy proxy;
    private final Set<String> changedWhileOn = new HashSet<>();
    private volatile Groups groups = new Groups();
    private String error;
    private String proxyAddress;
    private long lastUp, lastDown, baseUp, baseDown, baseConnections;

    Core(Api api, Path database, Path cache) throws IOException {
        this.api = api;
        this.file = Files.createDirectories(database).resolve("settings.json");
        this.settings = (ObjectNode) JSON.readTree(Files.exists(file) ? Files.readString(file) : DEFAULTS);
        this.proxy = new HttpProxy(host -> HttpProxy.resolve(host, hosts(), network("outbound").path("ipv6").asBoolean()));
        this.profiles = new Profiles(this, api, database, cache);

        api.endpoint("GET", "/status", call -> status());
        api.endpoint("GET", "/executor/config", call -> executorConfig());
        api.endpoint("PATCH", "/executor/config", call -> patchExecutorConfig(call.json()));
        api.endpoint("GET", "/general", call -> Map.of("mode", setting("mode").asText()));
        api.endpoint("PATCH", "/general", call -> patchMode(call.json().path("mode").asText()));
        api.endpoint("GET", "/listeners", call -> listeners());
        api.endpoint("PATCH", "/listeners/config", call -> patchListener(call.json()));
        api.endpoint("PATCH", "/listeners/{type}", call -> setEnabled(call.param("type"), call.json().path("enabled").asBoolean()));
        api.endpoint("GET", "/listeners/{type}/config", call -> listener(call.param("type")));
        api.endpoint("GET", "/network/{name}", call -> network(call.param("name")));
        api.endpoint("PATCH", "/network/{name}", call -> patchNetwork(call.param("name"), call.json()));
        api.endpoint("GET", "/proxies", call -> groups.global());
        api.endpoint("PUT", "/proxies/{group}", call -> {
            groups.select(call.param("group"), call.json().path("name").asText());
            return null;
        });
        api.endpoint("GET", "/providers/{kind}", call -> groups.providers(kind(call.param("kind"))));
        api.endpoint("GET", "/providers/proxies/{name}", call -> groups.provider("proxies", call.param("name")));
        api.endpoint("PUT", "/providers/{kind}/{name}", call -> updateProvider(kind(call.param("kind")), call.param("name")));
        api.endpoint("GET", "/providers/proxies/{name}/healthcheck", call -> {
            groups.test(groups.members(call.param("name")));
            return null;
        });
        api.endpoint("GET", "/providers/proxies/{provider}/{proxy}/healthcheck", call -> {
            Groups current = groups;
            List<Object> members = new ArrayList<>(current.members(call.param("provider")));
            members.removeIf(m -> !current.json(m).get("name").equals(call.param("proxy")));
            if (members.isEmpty())
                throw new Api.Failure(404, "No proxy " + call.param("proxy"));
            current.test(members);
            return null;
        });
        api.endpoint("DELETE", "/bandwidth", call -> resetBandwidth());
        api.endpoint("DELETE", "/connections/count", call -> resetConnections());
        api.stream("/events", null);
        api.stream("/traffic", null);
        api.stream("/bandwidth", (ws, call) -> Api.send(ws, JSON.writeValueAsString(bandwidth())));
        api.stream("/connections/count", (ws, call) -> Api.send(ws, JSON.writeValueAsString(connections())));

        load();

        if (enabled("HTTP_AND_SOCKS5")) {
            try {
                startProxy();
            } catch (Api.Failure e) {
                System.err.println("core: " + e.getMessage());
                ((ArrayNode) settings.get("enabled")).removeAll();
            }
        }

        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "traffic");
            thread.setDaemon(true);
            return thread;
        });
        timer.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    JsonNode setting(String name) {
        return settings.get(name);
    }

    private void save() throws IOException {
        JSON.writerWithDefaultPrettyPrinter().writeValue(file.toFile(), settings);
    }

    void event(String source, Map<String, Object> event) {
        try {
            api.push("/events", Map.of("source", source, "event", event));
        } catch (Exception e) {
            System.err.println("core: event: " + e);
        }
    }

    private UUID active() {
        return settings.hasNonNull("activeProfile") ? UUID.fromString(settings.get("activeProfile").asText()) : null;
    }

    /**
     * Reads the active profile's proxy groups; a config that can't be read is the status's error.
     */
    private synchronized void load() {
        UUID active = active();

        try {
            groups = active == null ? new Groups() : new Groups(profiles.dir(active));
            error = null;
        } catch (Exception e) {
            groups = new Groups();
            error = String.valueOf(e.getMessage());
        }

        event("Executor", Map.of("type", "StatusChanged"));
    }

    private synchronized Map<String, Object> status() {
        UUID active = active();
        Map<String, Object> status = new LinkedHashMap<>();

        status.put("type", active == null ? "Idle" : error == null ? "Loaded" : "Error");
        if (active != null)
            status.put("profileId", active.toString());
        if (active != null && error != null)
            status.put("error", error);

        return status;
    }

    synchronized void profileChanged(UUID id, String type) throws IOException {
        event("Profile", Map.of("type", type, "uuid", id.toString()));

        if (id.equals(active())) {
            if (type.equals("Removed")) {
                settings.remove("activeProfile");
                save();
                event("Executor", Map.of("type", "ConfigChanged"));
            }

            load();
        }
    }

    synchronized Object patchUpdater(JsonNode config) throws IOException {
        settings.set("updater", config.get("updater"));
        save();
        event("Profile", Map.of("type", "Reconfigured"));
        return null;
    }

    private synchronized Map<String, Object> executorConfig() {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("activeProfile", active() == null ? null : active().toString());
        config.put("externalController", listener("EXTERNAL_CONTROLLER").path("listenAt").asText());
        config.put("externalControllerSecret", listener("EXTERNAL_CONTROLLER").path("secret").asText());
        return config;
    }

    /**
     * A null field keeps its value.
     */
    private synchronized Object patchExecutorConfig(JsonNode config) throws IOException {
        String active = config.path("activeProfile").asText(null);
        ObjectNode controller = (ObjectNode) listener("EXTERNAL_CONTROLLER");

        if (active != null && !Files.isDirectory(profiles.dir(UUID.fromString(active))))
            throw new Api.Failure(404, "No profile " + active);
        if (active != null)
            settings.put("activeProfile", active);
        if (config.hasNonNull("externalController"))
            controller.put("listenAt", config.get("externalController").asText());
        if (config.hasNonNull("externalControllerSecret"))
            controller.put("secret", config.get("externalControllerSecret").asText());

        save();
        event("Executor", Map.of("type", "ConfigChanged"));

        if (config.hasNonNull("externalController") || config.hasNonNull("externalControllerSecret"))
            listenerChanged("EXTERNAL_CONTROLLER", "ConfigChanged");
        if (active != null)
            load();

        return null;
    }

    private synchronized Object patchMode(String mode) throws IOException {
        if (!MODES.contains(mode))
            throw new Api.Failure(400, "Unknown mode " + mode);

        settings.put("mode", mode);
        save();
        event("Executor", Map.of("type", "GeneralChanged"));
        return null;
    }

    private synchronized JsonNode listener(String type) {
        JsonNode config = settings.get("listeners").get(type);

        if (config == null)
            throw new Api.Failure(404, "No listener " + type);

        return config;
    }

    private boolean enabled(String type) {
        for (JsonNode on : settings.get("enabled"))
            if (on.asText().equals(type))
                return true;

        return false;
    }

    private synchronized Map<String, Object> listeners() {
        Map<String, Object> listeners = new LinkedHashMap<>();

        settings.get("listeners").fieldNames().forEachRemaining(type -> {
            Map<String, Object> listener = new LinkedHashMap<>();
            listener.put("enabled", enabled(type));
            if (enabled(type))
                listener.put("status", listenerStatus(type));
            listeners.put(type, listener);
        });

        return listeners;
    }

    private Map<String, Object> listenerStatus(String type) {
        JsonNode config = listener(type);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("type", type);

        switch (type) {
            case "VPN" -> {
                status.put("hasChanges", changedWhileOn.contains(type));
                status.put("dnsHijacked", config.path("dnsHijack").asBoolean());
                status.put("systemProxyListening", config.path("systemProxy").asBoolean());
            }
            case "TUN" -> {
                status.put("address", config.path("address").asText());
                status.put("routeInserted", config.path("autoRoute").asBoolean());
                status.put("dnsHijacked", config.path("dnsHijack").asBoolean());
                status.put("boosted", config.path("boost").asBoolean());
            }
            case "SYSTEM_PROXY" -> status.put("listenAt", config.path("listenAddr").asText());
            case "HTTP_AND_SOCKS5" -> {
                List<String> users = new ArrayList<>();
                config.path("users").fieldNames().forEachRemaining(users::add);
                status.put("listenAt", proxyAddress);
                status.put("users", users);
            }
            case "TRANSPORT_PROXY" -> {
                status.put("listenAt", config.path("listenAt").asText());
                status.put("udp", false);
            }
            case "DNS" -> {
                status.put("listenAt", config.path("listenAt").asText());
                status.put("ipv6", config.path("ipv6").asBoolean());
                status.put("useHosts", config.path("useHosts").asBoolean());
                status.put("enable", true);
                status.put("fakeIpRange", network("fakeip").path("range").asText());
            }
            default -> {
                status.put("listenAt", config.path("listenAt").asText());
                if (config.has("secret"))
                    status.put("secret", config.path("secret").asText());
            }
        }

        return status;
    }

    private void listenerChanged(String type, String event) {
        event("Listener", Map.of("type", event, "listenerType", type));
    }

    private void startProxy() throws IOException {
        JsonNode config = listener("HTTP_AND_SOCKS5");
        Map<String, String> users = new LinkedHashMap<>();

        config.path("users").fields().forEachRemaining(user -> users.put(user.getKey(), user.getValue().asText()));
        proxyAddress = proxy.start(config.path("listenAt").asText(), users);
    }

    private synchronized Object setEnabled(String type, boolean on) throws IOException {
        listener(type);

        if (type.equals("HTTP_AND_SOCKS5") && on)
            startProxy();
        if (type.equals("HTTP_AND_SOCKS5") && !on)
            proxy.stop();
        if (type.equals("SYSTEM_PROXY"))
            setSystemProxy(on);

        ArrayNode enabled = (ArrayNode) settings.get("enabled");
        for (int i = enabled.size() - 1; i >= 0; i--)
            if (enabled.get(i).asText().equals(type))
                enabled.remove(i);
        if (on)
            enabled.add(type);

        changedWhileOn.remove(type);
        save();
        listenerChanged(type, "StatusChanged");
        return null;
    }

    /**
     * The config's "type" names its listener. A running HTTP proxy restarts with it.
     */
    private synchronized Object patchListener(JsonNode config) throws IOException {
        String type = config.path("type").asText();
        listener(type);

        ((ObjectNode) settings.get("listeners")).set(type, config);
        if (enabled(type))
            changedWhileOn.add(type);
        save();

        listenerChanged(type, "ConfigChanged");
        listenerChanged(type, "StatusChanged");
        if (type.equals("EXTERNAL_CONTROLLER"))
            event("Executor", Map.of("type", "ConfigChanged"));
        if (type.equals("HTTP_AND_SOCKS5") && enabled(type))
            startProxy();
        if (type.equals("SYSTEM_PROXY") && enabled(type))
            setSystemProxy(true);

        return null;
    }

    private void setSystemProxy(boolean on) throws IOException {
        String listenAddr = listener("SYSTEM_PROXY").path("listenAddr").asText();
        int colon = listenAddr.lastIndexOf(':');

        Main.setSystemProxy(on, listenAddr.substring(0, colon), Integer.parseInt(listenAddr.substring(colon + 1)));
    }

    private synchronized JsonNode network(String name) {
        JsonNode value = settings.get("network").get(name);

        if (value == null)
            throw new Api.Failure(404, "No network setting " + name);

        return value;
    }

    private Map<String, String> hosts() {
        Map<String, String> hosts = new LinkedHashMap<>();
        network("hosts").fields().forEachRemaining(host -> hosts.put(host.getKey(), host.getValue().asText()));
        return hosts;
    }

    private synchronized Object patchNetwork(String name, JsonNode value) throws IOException {
        network(name);
        ((ObjectNode) settings.get("network")).set(name, value);
        save();
        event("Network", Map.of());
        return null;
    }

    private static String kind(String kind) {
        if (!kind.equals("proxies") && !kind.equals("rules"))
            throw new Api.Failure(404, "No provider kind " + kind);

        return kind;
    }

    /**
     * Downloads an HTTP provider again, or reads a file provider's file again.
     */
    private Object updateProvider(String kind, String name) throws Exception {
        Groups current = groups;
        Groups.Provider provider = (kind.equals("proxies") ? current.proxyProviders : current.ruleProviders).get(name);

        if (provider == null || provider.vehicle().equals("Compatible"))
            throw new Api.Failure(400, "Provider " + name + " can't be updated");
        if (provider.vehicle().equals("HTTP"))
            Profiles.download(provider.url(), provider.file());
        else if (!Files.exists(provider.file()))
            throw new Api.Failure(400, "Provider " + name + " has no file");

        if (kind.equals("proxies"))
            current.reload(provider);

        return null;
    }

    private static Map<String, Object> bytes(long up, long down) {
        Map<String, Object> bytes = new LinkedHashMap<>();
        bytes.put("up", up);
        bytes.put("down", down);
        bytes.put("directUp", up);
        bytes.put("directDown", down);
        bytes.put("proxyUp", 0);
        bytes.put("proxyDown", 0);
        return bytes;
    }

    private synchronized Map<String, Object> bandwidth() {
        return bytes(proxy.up.get() - baseUp, proxy.down.get() - baseDown);
    }

    private synchronized Map<String, Object> connections() {
        return Map.of("now", proxy.open.get(), "history", proxy.connections.get() - baseConnections);
    }

    private synchronized Object resetBandwidth() {
        baseUp = proxy.up.get();
        baseDown = proxy.down.get();
        return null;
    }

    private synchronized Object resetConnections() {
        baseConnections = proxy.connections.get();
        return null;
    }

    /**
     * Each second: the bytes of that second, the totals and the connection counts.
     */
    private synchronized void tick() {
        long up = proxy.up.get();
        long down = proxy.down.get();

        try {
            api.push("/traffic", bytes(up - lastUp, down - lastDown));
            api.push("/bandwidth", bandwidth());
            api.push("/connections/count", connections());
        } catch (Exception e) {
            System.err.println("core: traffic: " + e);
        }

        lastUp = up;
        lastDown = down;
    }
}
