/*
 * Root screen that shows either the main UI or a startup status screen, depending on the core's
 * lifecycle stage. A produced boolean decides the branch: it turns true only after the core has
 * stayed outside Running for a while, and turns false as soon as Running is seen. The main branch
 * wraps MainContent with the core's client state. The status branch renders a per-stage message,
 * then a button that stores the Basic launch mode and a button that opens a bug report popup.
 */
package com.github.kr328.clash.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.api.WithAPI
import com.github.kr328.clash.app.component.BugReportPopup
import com.github.kr328.clash.app.core.CoreManager.Stage
import com.github.kr328.clash.app.core.LocalCoreManager
import com.github.kr328.clash.app.pref.LaunchMode
import com.github.kr328.clash.app.pref.LocalStoreProvider
import com.github.kr328.clash.app.pref.propLaunchMode
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.app.util.collectAsStateOnVisible
import com.github.kr328.clash.app.window.overlays.OverlaysHost
import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.i18n.I18nComposable.Startup.CoreStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import java.util.concurrent.TimeUnit

@Composable
fun App() {
    // The core is cast to Clash in several places, so a core manager of any other type fails with
    // a ClassCastException.
    val core = LocalCoreManager.current

    // The startup status is only rendered when the core has not been running for 500ms.
    val showStatusScreen = produceState(initialValue = false) {
        (core as Clash).stage.collectLatest {
            if (it is Stage.Running) {
                value = false
            } else {
                // collectLatest cancels this delay when a newer stage arrives. For example,
                // Initializing at 0ms followed by Running at 300ms cancels the wait, so the flag
                // stays false and the status screen never flashes.
                delay(TimeUnit.MILLISECONDS.toMillis(500))
                value = true
            }
        }
    }

    // remember(core) keeps the same client flow across recompositions and only fetches a new one
    // when the core instance changes.
    if (!showStatusScreen.value) {
        WithAPI(
            remember(core) { (core as Clash).client }.collectAsStateOnVisible().value
        ) {
            MainContent()
        }
    } else OverlaysHost {
        // The status screen's popups need a host of their own: MainContent's is not composed here.
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The stage is collected again here, apart from the gate above, so the text follows
            // live changes while the screen is visible.
            when (val status = (core as Clash).stage.collectAsStateOnVisible().value) {
                Stage.Dead -> {
                    val i18n = t
                    // The string is rebuilt only when the value read from t changes, not on every
                    // recomposition.
                    remember(i18n) { i18n.startup_core_status_dead() }.let {
                        Text(
                            text = it,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }
                }
                is Stage.Failed -> {
                    val i18n = t
                    remember(i18n) { i18n.startup_core_status_start_failed() }.let {
                        Text(
                            text = it,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))

                    // Only ElevateFailed and Unknown add a detail line under the title. Any other
                    // reason shows the title alone.
                    when (status.reason) {
                        Stage.Failed.Reason.ElevateFailed -> {
                            val privilegedI18n = t
                            remember(privilegedI18n) { privilegedI18n.startup_core_status_run_privileged_failed() }.let {
                                Text(
                                    text = it,
                                )
                            }
                        }
                        Stage.Failed.Reason.Unknown -> {
                            Text(
                                text = CoreStatus(t).message(status.message),
                            )
                        }
                        else -> {}
                    }
                }
                Stage.Initializing -> {
                    val i18n = t
                    remember(i18n) { i18n.startup_core_status_initializing() }.let {
                        Text(
                            text = it,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    LinearProgressIndicator()
                }
                // Nothing is drawn for Running, because the gate switches back to the main branch
                // once it observes Running.
                Stage.Running -> {}
                else -> {}
            }
            Spacer(modifier = Modifier.height(25.dp))
            val storeProvider = LocalStoreProvider.current

            // The click only writes LaunchMode.Basic into the store taken from LocalStoreProvider.
            // It does not change the stage or this screen's state.
            Button(onClick = {
                propLaunchMode.put(storeProvider, LaunchMode.Basic)
            }, content = resetLaunchModeLabel)

            // The popup flag survives recomposition but resets to false whenever the status screen
            // leaves composition.
            val (bugReportPopup, setBugReportPopup) = remember { mutableStateOf(false) }

            if (bugReportPopup) {
                // The popup's callback clears the flag, which removes the popup on the next
                // recomposition.
                BugReportPopup {
                    setBugReportPopup(false)
                }
            }

            Button(onClick = { setBugReportPopup(true) }, content = openBugReportLabel)
        }
    }
}
