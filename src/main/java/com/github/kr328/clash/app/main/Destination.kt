package com.github.kr328.clash.app.main

/**
 * The main page's tabs; the order is the pager's page order.
 */
enum class Destination {
    Overview, Profiles, Proxy, Settings;

    companion object {
        val available: List<Destination> = entries
    }
}
