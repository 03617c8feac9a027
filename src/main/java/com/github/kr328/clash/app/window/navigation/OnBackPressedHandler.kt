package com.github.kr328.clash.app.window.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * A back handler in the tree of composed handlers. A back press goes to the newest child, and to
 * this node's own handler only when it has none.
 */
class OnBackPressedHandlerNode(private val onBackPressed: () -> Unit) {
    private val children = mutableStateListOf<OnBackPressedHandlerNode>()

    val hasChildren: Boolean
        get() = children.isNotEmpty()

    fun dispatch() {
        children.lastOrNull()?.dispatch() ?: onBackPressed()
    }

    internal fun attach(child: OnBackPressedHandlerNode) {
        children.add(child)
    }

    internal fun detach(child: OnBackPressedHandlerNode) {
        children.remove(child)
    }
}

private val LocalOnBackPressedHandlerNode = staticCompositionLocalOf<OnBackPressedHandlerNode?> { null }

@Composable
fun UseRootBackPressedHandler(node: OnBackPressedHandlerNode, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalOnBackPressedHandlerNode provides node, content = content)
}

/**
 * Takes the back presses while composed, before every handler composed earlier.
 */
@Composable
fun OnBackPressedHandler(onBackPressed: () -> Unit, content: @Composable () -> Unit) {
    val parent = LocalOnBackPressedHandlerNode.current
    val handler by rememberUpdatedState(onBackPressed)
    val node = remember { OnBackPressedHandlerNode { handler() } }

    DisposableEffect(parent, node) {
        parent?.attach(node)

        onDispose {
            parent?.detach(node)
        }
    }

    CompositionLocalProvider(LocalOnBackPressedHandlerNode provides node, content = content)
}
