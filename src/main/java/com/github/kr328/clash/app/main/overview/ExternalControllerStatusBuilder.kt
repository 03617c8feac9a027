/*
 * Implements a StatusScope builder as a class. When invoked, it checks the listener's current
 * status and, for an external controller, adds a listen-address row and a secret row in that
 * order.
 */
package com.github.kr328.clash.app.main.overview

import com.github.kr328.clash.app.api.Listeners

// Adds the status rows shown only for an external controller listener.
internal class ExternalControllerStatusBuilder(
    private val listener: Listeners.Listener,
    private val model: ViewModel,
):(StatusScope) -> Unit{
    override fun invoke(scope : StatusScope) {
        // Any other status type adds no rows.
        if(listener.status is Listeners.Listener.Status.ExternalController){
            scope.item(ListenerFieldTitles.externalControllerListenAtTitle, ExternalControllerListenAtContent(listener))
            scope.item(ListenerFieldTitles.externalControllerSecretTitle, ExternalControllerSecretContent(listener, model))
        }
    }
}
