/*
 * Builds the desktop app's top-level composition. It provides the core manager, preference store,
 * starter context and two i18n objects to all descendants, then keeps one window-visibility flag.
 * Three sources change that flag: incoming channel messages, the tray notifier callbacks, and the
 * window's close and back actions. When the tray reports it is shown, closing or going back only
 * hides the window; otherwise the application exits.
 */
package com.github.kr328.clash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.rememberWindowState
import com.github.kr328.clash.app.context.LocalStarterContext
import com.github.kr328.clash.app.context.StarterContext
import com.github.kr328.clash.app.core.LocalCoreManager
import com.github.kr328.clash.app.pref.LocalStoreProvider
import com.github.kr328.clash.app.text.LocalI18n
import com.github.kr328.clash.app.text.LocalI18nComposable
import com.github.kr328.clash.app.window.navigation.OnBackPressedHandlerNode
import com.github.kr328.clash.app.window.navigation.UseRootBackPressedHandler
import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.env.Messenger
import com.github.kr328.clash.i18n.I18n
import com.github.kr328.clash.i18n.I18nComposable
import com.github.kr328.clash.i18n.I18nImpl
import com.github.kr328.clash.i18n.createI18n
import com.github.kr328.clash.pref.Store
import com.github.kr328.clash.window.AppNotifier
import com.github.kr328.clash.window.WindowHolder
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import java.util.Locale
import java.util.ResourceBundle

@Composable
fun ApplicationScope.ShellContent(
    starter: StarterContext,
    messages: ReceiveChannel<Messenger.Message>,
    hideWindow: Boolean
) {
    // Both i18n objects read the default locale once, and remember keeps them for the
    // composition's life, so a later locale change is not picked up.
    val i18n = remember {
        I18nComposable(I18nImpl(ResourceBundle.getBundle("com.github.kr328.clash.i18n.i18n", Locale.getDefault())))
    }
    val i18nRuntime = remember { I18n(createI18n(Locale.getDefault())) }

    CompositionLocalProvider(
        LocalCoreManager provides Clash,
        LocalStoreProvider provides Store,
        LocalStarterContext provides starter,
        LocalI18nComposable provides i18n,
        LocalI18n provides i18nRuntime
    ) {
        // This flag alone decides whether AppWindow is composed. It starts false when hideWindow
        // is true.
        val windowVisible = remember { mutableStateOf(!hideWindow) }
        val windowHolder = remember { WindowHolder() }

        // Keyed on the channel, so the loop restarts only if a different channel is passed;
        // consumeEach cancels the channel when the loop ends. Messages other than ShowWindow are
        // ignored.
        LaunchedEffect(messages) {
            messages.consumeEach {
                if (it == Messenger.Message.ShowWindow) {
                    windowVisible.value = true
                    // Raises a window that is already open; when the holder has no primary window,
                    // only the flag change brings it up.
                    windowHolder.primaryWindow?.toFront()
                }
            }
        }

        // AppNotifier reports whether the tray is shown, and that result picks between hiding and
        // exiting below. It receives the current flag, so it recomposes whenever visibility
        // changes.
        val trayShown = AppNotifier(
            onExitRequested = ::exitApplication,
            onOpenRequested = {
                windowVisible.value = true
                windowHolder.primaryWindow?.toFront()
            },
            onHideRequested = {
                windowVisible.value = false
            },
            windowOpen = windowVisible.value
        )

        val onBackPressed: () -> Unit = {
            if (trayShown) {
                windowVisible.value = false
            } else {
                exitApplication()
            }
        }

        // The root node is created once and keeps the first back handler.
        val onBackPressedNode = remember { OnBackPressedHandlerNode(onBackPressed) }

        UseRootBackPressedHandler(onBackPressedNode) {
            // Remembered outside the visibility branch, so the 800 by 600 state is not recreated
            // each time the window is hidden and shown again.
            val windowStateInstance = rememberWindowState(size = DpSize(800.dp, 600.dp))

            if (windowVisible.value) {
                AppWindow(
                    state = windowStateInstance,
                    onCloseRequest = {
                        if (trayShown) {
                            windowVisible.value = false
                        } else {
                            exitApplication()
                        }
                    },
                    onBackPressed = {
                        onBackPressedNode.dispatch()
                    },
                    holder = windowHolder,
                    showBackButton = onBackPressedNode.hasChildren
                )
            }
        }
    }
}
