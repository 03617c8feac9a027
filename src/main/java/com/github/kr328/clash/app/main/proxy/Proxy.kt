/*
 * Draws the proxy screen with Compose. ProxyBody wraps the data model in a UI model and shows
 * either a warning or ProxyFrame. ProxyFrame works out padding from the window insets and measures
 * layout hints from sample content, then passes both on. ProxyList turns the groups into layout
 * holders and hands them to ProxyListLayout with a shared pair of blinking colours.
 * GroupListLayout puts a filter button, a scrollbar and a pop-out group list over the content; all
 * three read the same ProxyListLayoutState and hints.
 */
package com.github.kr328.clash.app.main.proxy

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FilterList
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

import com.github.kr328.clash.app.component.Warning
import com.github.kr328.clash.app.main.proxy.layout.LayoutHints
import com.github.kr328.clash.app.main.proxy.layout.LayoutHolder
import com.github.kr328.clash.app.main.proxy.layout.MeasuredLayoutHints
import com.github.kr328.clash.app.main.proxy.layout.ProxyListLayout
import com.github.kr328.clash.app.main.proxy.layout.ProxyListLayoutState
import com.github.kr328.clash.app.main.proxy.vm.DataViewModel
import com.github.kr328.clash.app.main.proxy.vm.UIViewModel
import com.github.kr328.clash.app.vm.createViewModel
import com.github.kr328.clash.app.window.insets.LocalLayoutInsets

import java.util.concurrent.TimeUnit

@Composable
internal fun ProxyFrame(model: UIViewModel) {
    val layout = LocalLayoutInsets.current
    // The padding is recreated only when the insets change.
    val padding = remember(layout) {
        // Each edge gets its inset plus 5dp, and the end edge gets 28dp more. With every inset at
        // 0, start, top and bottom are 5dp and end is 33dp.
        PaddingValues(
            start = layout.start + 5.dp,
            top = layout.top + 5.dp,
            end = layout.end + 5.dp + 28.dp,
            bottom = layout.bottom + 5.dp
        )
    }

    // The header and item samples are an empty group header and an empty proxy item, so the
    // hints get their full heights, never a real group or proxy name.
    MeasuredLayoutHints(
        modifier = Modifier.fillMaxSize(),
        contentPadding = padding,
        header = ProxyBodyContents.emptyHeader,
        item = ProxyBodyContents.emptyProxy,
        content = { ProxyFrameContent(model, padding)(it) }
    )
}

@Composable
fun ProxyBody(model: DataViewModel) {
    // The factory builds the UI model from the data model. The delegate gives the current instance
    // on each read.
    val ui by createViewModel(ProxyModelFactory(model))

    // With no groups at all, only the centred warning is shown, and ProxyFrame is never built.
    if (ui.groups.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Warning(message = ProxyBodyContents.noGroupMessage)
        }
    } else {
        ProxyFrame(ui)
    }
}

@Composable
internal fun ProxyList(model: UIViewModel, state: ProxyListLayoutState, hints: LayoutHints) {
    // Holders are rebuilt only when the group list instance itself changes
    val holders = remember(System.identityHashCode(model.groups)) {
        // Each holder starts with the group's visibility at creation time and the current hints.
        model.groups.map { LayoutHolder(it, model.isVisible(it), hints) }
    }

    // This runs on every recomposition. Holders kept by the remember above still follow later
    // visibility changes through an animated height.
    for (holder in holders) {
        holder.animateHeight(hints, model.isVisible(holder.group))
    }

    // One transition drives both colours, so they blink in step. Each fades from its theme colour
    // to transparent over 1000 ms, then back again because the mode is Reverse.
    val transition = rememberInfiniteTransition()
    val primaryBlink = transition.animateColor(
        initialValue = MaterialTheme.colorScheme.primary,
        targetValue = Color.Transparent,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = TimeUnit.SECONDS.toMillis(1).toInt()),
            repeatMode = RepeatMode.Reverse
        )
    )
    val onSecondaryBlink = transition.animateColor(
        initialValue = MaterialTheme.colorScheme.onSecondary,
        targetValue = Color.Transparent,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = TimeUnit.SECONDS.toMillis(1).toInt()),
            repeatMode = RepeatMode.Reverse
        )
    )

    // Headers and items get their content per group and per proxy. Items are given both blink
    // colours.
    ProxyListLayout(
        state,
        holders,
        hints,
        { group ->
            ProxyListHeaderContent(model)(group)
        },
        { group, proxy ->
            ProxyListItemContent(model, onSecondaryBlink, primaryBlink)(group, proxy)
        }
    )
}

@Composable
internal fun ProxyStickerHeader(model: UIViewModel, index: Int) {
    // If the index is out of range, nothing is drawn; with 3 groups, index 3 gives null.
    val group = model.groups.getOrNull(index)

    if (group != null) {
        Surface(
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colorScheme.primaryContainer,
            shadowElevation = 5.dp,
        ) {
            // GroupHeader returns a composable lambda, which the trailing parentheses call
            // straight away inside the surface.
            GroupHeader(model = model, group = group)()
        }
    }
}

@Composable
internal fun GroupList(model: UIViewModel, state: ProxyListLayoutState, hints: LayoutHints) {
    Surface(
        modifier = Modifier.padding(10.dp),
        shape = MaterialTheme.shapes.medium,
        shadowElevation = 5.dp,
    ) {
        // GroupListContent also returns a lambda that is called at once, with the same state and
        // hints as the list.
        GroupListContent(model, state, hints)()
    }
}

@Composable
internal fun GroupListLayout(
    model: UIViewModel,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    state: ProxyListLayoutState,
    hints: LayoutHints,
    content: @Composable () -> Unit,
) {
    Box {
        // The content is drawn first, so the row below is laid over it.
        content()

        // The row fills the whole box inside the insets and pushes its children to the end edge.
        // While the list is expanded, taps anywhere in it go to the detector.
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .fillMaxSize()
                .padding(LocalLayoutInsets.current.asPaddingValues())
                .padding(end = 2.dp)
                .then(
                    if (expanded) {
                        // Tapping outside the group list closes it
                        Modifier.pointerInput(Unit) {
                            detectTapGestures { onExpandedChange(false) }
                        }
                    } else {
                        Modifier
                    }
                ),
            horizontalArrangement = Arrangement.End,
        ) {
            // The group list slides in to the left of the icon column and is only shown while
            // expanded.
            AnimatedVisibility(visible = expanded) {
                GroupList(model, state, hints)
            }

            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The icon has no content description. Its clip comes before clickable, so the
                // touch ripple stays within the circle.
                Icon(
                    imageVector = Icons.Outlined.FilterList,
                    contentDescription = null,
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable { onExpandedChange(!expanded) }
                        .padding(5.dp)
                        .size(24.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )

                Spacer(modifier = Modifier.height(5.dp))

                // The scrollbar shows state.offset out of state.maxOffset. Dragging it writes a
                // new value back into the same state that the list layout was given.
                Scrollbar(
                    state.offset,
                    { state.offset = it },
                    state.maxOffset,
                    Modifier.fillMaxHeight().width(15.dp),
                )
            }
        }
    }
}
