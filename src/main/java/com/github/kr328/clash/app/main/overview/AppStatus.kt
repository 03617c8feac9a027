/*
 * A closed set of app states: four singletons plus Error, which carries a reason string. Because
 * the set is closed, a when over it can be exhaustive without else.
 */
package com.github.kr328.clash.app.main.overview

sealed class AppStatus {
    object Unknown : com.github.kr328.clash.app.main.overview.AppStatus()

    object NoProfile : com.github.kr328.clash.app.main.overview.AppStatus()

    object Idle : com.github.kr328.clash.app.main.overview.AppStatus()
    object Running : com.github.kr328.clash.app.main.overview.AppStatus()

    data class Error(val reason: String) : com.github.kr328.clash.app.main.overview.AppStatus() {

    }

}
