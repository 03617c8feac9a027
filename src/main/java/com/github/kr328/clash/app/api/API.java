/*
 * Bundles a coroutine scope, an HTTP client and a WebSocket client with thirteen feature objects
 * that the constructor builds. Each feature is handed this same instance, so it can reach the
 * shared scope, the clients and its sibling features through the getters. Every field is final and
 * set once, so each getter returns the same object for the life of the instance.
 */
package com.github.kr328.clash.app.api;

import com.github.kr328.clash.app.api.client.Http;
import com.github.kr328.clash.app.api.client.WebSocket;

import kotlinx.coroutines.CoroutineScope;

public final class API {
    private final CoroutineScope coroutineScope;
    private final Http http;
    private final WebSocket ws;

    private final Events events;

    public API(CoroutineScope coroutineScope, Http http, WebSocket ws) {
        this.coroutineScope = coroutineScope;
        this.http = http;
        this.ws = ws;

        // The scope and both clients are assigned first because each feature receives this
        // instance while it is still being constructed. A feature that read a sibling getter
        // inside its own constructor would get null for any feature created later in this list.
        this.events = new Events(this);
        this.executor = new Executor(this);
        this.general = new General(this);
        this.network = new Network(this);
        this.traffic = new Traffic(this);
        this.bandwidth = new Bandwidth(this);
        this.connections = new Connections(this);
        this.listeners = new Listeners(this);
        this.profiles = new Profiles(this);
        this.sessions = new Sessions(this);
        this.proxies = new Proxies(this);
        this.proxyProviders = new ProxyProviders(this);
        this.ruleProviders = new RuleProviders(this);
    }

    public final CoroutineScope getCoroutineScope() {
        return coroutineScope;
    }

    public final Http getHttp() {
        return http;
    }

    public final WebSocket getWs() {
        return ws;
    }

    public final Events getEvents() {
        return events;
    }


    /**
     * This field is declared below the constructor but is still assigned there. Java allows that
     * for a final field.
     */
    private final Executor executor;

    public final Executor getExecutor() {
        return executor;
    }


    private final General general;

    public final General getGeneral() {
        return general;
    }


    private final Network network;

    public final Network getNetwork() {
        return network;
    }


    private final Traffic traffic;

    public final Traffic getTraffic() {
        return traffic;
    }


    private final Bandwidth bandwidth;

    public final Bandwidth getBandwidth() {
        return bandwidth;
    }


    private final Connections connections;

    public final Connections getConnections() {
        return connections;
    }


    private final Listeners listeners;

    public final Listeners getListeners() {
        return listeners;
    }


    private final Profiles profiles;

    public final Profiles getProfiles() {
        return profiles;
    }


    private final Sessions sessions;

    public final Sessions getSessions() {
        return sessions;
    }


    private final Proxies proxies;

    public final Proxies getProxies() {
        return proxies;
    }


    private final ProxyProviders proxyProviders;

    public final ProxyProviders getProxyProviders() {
        return proxyProviders;
    }


    private final RuleProviders ruleProviders;

    public final RuleProviders getRuleProviders() {
        return ruleProviders;
    }


}
