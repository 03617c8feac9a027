/*
 * The proxies, proxy groups and providers of a profile's config.yaml (proxies, proxy-groups,
 * proxy-providers, rule-providers) for the core stand-in (see Main): the selection of selector
 * groups, and URL-test delays measured as the TCP connect time to each proxy's server:port. Every
 * group, GLOBAL too, lists its own members through a Compatible provider of its name; a
 * proxy-provider's proxies are read from its file providers/proxies/<name> beside config.yaml.
 */
package com.github.kr328.clash.stub.core;

import org.yaml.snakeyaml.Yaml;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.util.Map.entry;

final class Groups {
    private static final Map<String, String> TYPES = Map.ofEntries(
            entry("direct", "Direct"), entry("reject", "Reject"), entry("http", "Http"),
            entry("socks5", "Socks5"), entry("ss", "Shadowsocks"), entry("ssr", "ShadowsocksR"),
            entry("snell", "Snell"), entry("vmess", "Vmess"), entry("vless", "Vless"),
            entry("trojan", "Trojan"), entry("hysteria", "Hysteria"), entry("hysteria2", "Hysteria2"),
            entry("wireguard", "WireGuard"), entry("tuic", "Tuic"),
            entry("select", "Selector"), entry("url-test", "URLTest"), entry("fallback", "Fallback"),
            entry("load-balance", "LoadBalance"), entry("relay", "Relay"));

    static final String GLOBAL = "GLOBAL";

    record Proxy(String name, String type, String server, int port, List<int[]> history) {
    }

    static final class Group {
        final String name;
        final String type;
        final List<String> members;
        final List<String> uses;
        String now;

        Group(String name, String type, List<String> members, List<String> uses) {
            this.name = name;
            this.type = type;
            this.members = members;
            this.uses = uses;
        }
    }

    record Provider(String name, String kind, String vehicle, String url, Path file, Map<String, Proxy> proxies) {
    }

    final Map<String, Proxy> proxies = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Provider> proxyProviders = new LinkedHashMap<>();
    final Map<String, Provider> ruleProviders = new LinkedHashMap<>();

    /**
     * Only DIRECT, REJECT and GLOBAL: no profile is loaded.
     */
    Groups() {
        this(Map.of(), null);
    }

    Groups(Path dir) throws IOException {
        this(parse(Files.readString(dir.resolve("config.yaml"))), dir);
    }

    private Groups(Map<?, ?> config, Path dir) {
        proxies.put("DIRECT", new Proxy("DIRECT", "Direct", null, 0, new ArrayList<>()));
        proxies.put("REJECT", new Proxy("REJECT", "Reject", null, 0, new ArrayList<>()));

        for (Map<?, ?> proxy : maps(config.get("proxies"))) {
            Proxy p = proxy(proxy);
            proxies.put(p.name(), p);
        }

        proxyProviders.putAll(providers(config, dir, "proxies"));
        ruleProviders.putAll(providers(config, dir, "rules"));

        for (Provider provider : proxyProviders.values())
            reload(provider);

        List<String> all = new ArrayList<>(proxies.keySet());

        for (Map<?, ?> group : maps(config.get("proxy-groups"))) {
            String name = string(group, "name");
            Group g = new Group(name, type(group), strings(group.get("proxies")), strings(group.get("use")));
            groups.put(name, g);
            all.add(name);
        }

        groups.put(GLOBAL, new Group(GLOBAL, "Selector", all, List.of()));

        for (Group group : groups.values()) {
            for (String member : group.members)
                if (!proxies.containsKey(member) && !groups.containsKey(member))
                    throw new IllegalArgumentException("proxy group " + group.name + ": unknown proxy " + member);
            for (String use : group.uses)
                if (!proxyProviders.containsKey(use))
                    throw new IllegalArgumentException("proxy group " + group.name + ": unknown provider " + use);

            // Every group starts on its first choice, and only a Selector's choice can change (see
            // select). Unlike the core, a url-test or fallback group here never switches to
            // another proxy by its delays.
            group.now = choices(group).stream().findFirst().orElse(null);
        }
    }

    /**
     * The proxy-providers ("proxies") or rule-providers ("rules") of a config in the folder dir.
     */
    static Map<String, Provider> providers(Map<?, ?> config, Path dir, String kind) {
        Object section = config.get(kind.equals("proxies") ? "proxy-providers" : "rule-providers");
        Map<String, Provider> providers = new LinkedHashMap<>();

        if (section != null && !(section instanceof Map))
            throw new IllegalArgumentException(kind + " providers: not a map");

        if (section instanceof Map<?, ?> map) {
            map.forEach((name, value) -> {
                Map<?, ?> p = value instanceof Map<?, ?> m ? m : Map.of();
                String vehicle = switch (String.valueOf(p.get("type"))) {
                    case "http" -> "HTTP";
                    case "file" -> "File";
                    default -> "Compatible";
                };
                Path file = dir.resolve("providers").resolve(kind).resolve(String.valueOf(name));
                Object url = p.get("url");

                providers.put(String.valueOf(name), new Provider(String.valueOf(name), kind, vehicle,
                        url == null ? null : url.toString(), file, new LinkedHashMap<>()));
            });
        }

        return providers;
    }

    static Map<?, ?> parse(String yaml) {
        Object config = new Yaml().load(yaml);

        if (!(config instanceof Map<?, ?> map))
            throw new IllegalArgumentException("config: not a YAML map");

        return map;
    }

    /**
     * Reads a proxy-provider's proxies from its file, none while it has no file.
     */
    void reload(Provider provider) {
        provider.proxies().clear();

        try {
            if (Files.exists(provider.file())) {
                for (Map<?, ?> proxy : maps(parse(Files.readString(provider.file())).get("proxies"))) {
                    Proxy p = proxy(proxy);
                    provider.proxies().put(p.name(), p);
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("provider " + provider.name() + ": " + e.getMessage());
        }
    }

    private static Proxy proxy(Map<?, ?> proxy) {
        Object port = proxy.get("port");

        return new Proxy(string(proxy, "name"), type(proxy), proxy.get("server") == null ? null : proxy.get("server").toString(),
                port == null ? 0 : Integer.parseInt(port.toString()), new ArrayList<>());
    }

    private static String type(Map<?, ?> map) {
        String type = TYPES.get(String.valueOf(map.get("type")));

        if (type == null)
            throw new IllegalArgumentException(map.get("name") + ": unsupported type " + map.get("type"));

        return type;
    }

    private static String string(Map<?, ?> map, String key) {
        if (map.get(key) == null)
            throw new IllegalArgumentException("missing " + key + " in " + map);

        return map.get(key).toString();
    }

    private static List<Map<?, ?>> maps(Object list) {
        List<Map<?, ?>> maps = new ArrayList<>();

        for (Object item : list instanceof List<?> l ? l : List.of()) {
            if (!(item instanceof Map<?, ?> map))
                throw new IllegalArgumentException("not a map: " + item);
            maps.add(map);
        }

        return maps;
    }

    private static List<String> strings(Object list) {
        List<String> strings = new ArrayList<>();

        for (Object item : list instanceof List<?> l ? l : List.of())
            strings.add(String.valueOf(item));

        return strings;
    }

    /**
     * What a group can select: its members, then the proxies of the providers it uses.
     */
    List<String> choices(Group group) {
        List<String> choices = new ArrayList<>(group.members);

        for (String use : group.uses)
            choices.addAll(proxyProviders.get(use).proxies().keySet());

        return choices;
    }

    void select(String group, String proxy) {
        Group g = groups.get(group);

        if (g == null || !g.type.equals("Selector"))
            throw new Api.Failure(400, group + " is not a selector group");
        if (!choices(g).contains(proxy))
            throw new Api.Failure(400, group + " has no proxy " + proxy);

        g.now = proxy;
    }

    /**
     * The proxies of a proxy provider: a group's members or a proxy-provider's proxies.
     */
    List<Object> members(String provider) {
        Group group = groups.get(provider);
        List<Object> members = new ArrayList<>();

        if (group != null) {
            for (String member : group.members)
                members.add(proxies.containsKey(member) ? proxies.get(member) : groups.get(member));
        } else if (proxyProviders.containsKey(provider)) {
            members.addAll(proxyProviders.get(provider).proxies().values());
        } else {
            throw new Api.Failure(404, "No provider " + provider);
        }

        return members;
    }

    /**
     * Measures each proxy's TCP connect time to its server:port, in parallel; 0 when it fails.
     */
    void test(List<Object> members) {
        // The delay is the time of a direct TCP connect to the proxy's own server and port, capped
        // by the 5 s timeout. The core instead sends a request through the proxy to a test URL, so
        // this figure says nothing of whether the proxy works. DIRECT, REJECT and groups get no
        // new history entry.
        members.parallelStream().filter(m -> m instanceof Proxy p && p.server() != null).forEach(m -> {
            Proxy proxy = (Proxy) m;
            long start = System.nanoTime();
            int delay;

            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(proxy.server(), proxy.port()), 5000);
                delay = (int) Math.max(1, (System.nanoTime() - start) / 1_000_000);
            } catch (IOException e) {
                delay = 0;
            }

            synchronized (proxy.history()) {
                List<int[]> history = proxy.history();
                history.add(new int[]{delay, 0});
                if (history.size() > 10)
                    history.remove(0);

                int[] passed = history.stream().mapToInt(h -> h[0]).filter(d -> d > 0).toArray();
                history.get(history.size() - 1)[1] = passed.length == 0 ? 0 : Arrays.stream(passed).sum() / passed.length;
            }
        });
    }

    Map<String, Object> json(Object member) {
        Map<String, Object> json = new LinkedHashMap<>();

        if (member instanceof Proxy proxy) {
            json.put("name", proxy.name());
            json.put("type", proxy.type());
            synchronized (proxy.history()) {
                json.put("history", proxy.history().stream().map(h -> Map.of("delay", h[0], "meanDelay", h[1])).toList());
            }
        } else if (member instanceof Group group) {
            List<String> providers = new ArrayList<>(List.of(group.name));
            providers.addAll(group.uses);

            json.put("name", group.name);
            json.put("type", group.type);
            json.put("now", group.now);
            json.put("providers", providers);
        }

        return json;
    }

    /**
     * The GLOBAL group, with every proxy and group of the profile.
     */
    Map<String, Object> global() {
        Map<String, Object> json = json(groups.get(GLOBAL));
        json.put("proxies", members(GLOBAL).stream().map(this::json).toList());
        return json;
    }

    Map<String, Object> provider(String kind, String name) {
        Provider provider = (kind.equals("proxies") ? proxyProviders : ruleProviders).get(name);
        Map<String, Object> json = new LinkedHashMap<>();

        if (provider == null && (kind.equals("rules") || !groups.containsKey(name)))
            throw new Api.Failure(404, "No provider " + name);

        json.put("name", name);
        json.put("type", kind.equals("proxies") ? "Proxy" : "Rule");
        json.put("vehicleType", provider == null ? "Compatible" : provider.vehicle());
        json.put("updatable", provider != null && !provider.vehicle().equals("Compatible"));

        try {
            if (provider != null && Files.exists(provider.file()))
                json.put("updatedAt", Files.getLastModifiedTime(provider.file()).toInstant().toString());
        } catch (IOException ignored) {
        }

        if (kind.equals("proxies"))
            json.put("proxies", members(name).stream().map(this::json).toList());

        return json;
    }

    Map<String, Object> providers(String kind) {
        Map<String, Object> providers = new LinkedHashMap<>();

        if (kind.equals("proxies"))
            groups.keySet().forEach(name -> providers.put(name, provider(kind, name)));

        (kind.equals("proxies") ? proxyProviders : ruleProviders).keySet()
                .forEach(name -> providers.put(name, provider(kind, name)));

        return Map.of("providers", providers);
    }
}
