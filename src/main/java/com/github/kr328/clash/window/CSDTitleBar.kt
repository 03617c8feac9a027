/*
 * Draws a client-side window title bar with three parts: an optional back button on the left, the
 * app name in the middle, and minimize and close buttons on the right. The bar's background fades
 * and gains a shadow based on the insets controller's state. Each button reports its on-screen
 * bounds to the WindowCompat context whenever it is laid out, so the window layer knows where each
 * control sits. All buttons are square cells sized by the bar height.
 */
package com.github.kr328.clash.window

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Minimize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.github.kr328.clash.app.text.LocalI18nComposable
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.app.window.insets.LocalInsetsController
import com.github.kr328.clash.compat.WindowCompat

/**
 * Button clicks are forwarded to the three callbacks. The height value sets both the bar height
 * and each button cell's width and height.
 */
@Composable
fun CSDTitleBar(
    onBackClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    onMinimizeClicked: () -> Unit,
    showBackButton: Boolean,
    windowContext: WindowCompat.Context,
    height: Dp
) {
    val insetsController = LocalInsetsController.current

    // When the insets controller reports drawing under the insets, the background animates to 0.95
    // alpha and a 2.dp shadow, so the bar changes smoothly instead of jumping.
    val backgroundAlpha by animateFloatAsState(if (insetsController.hasDrawingUnderInsets) 0.95f else 1f)
    val backgroundElevation by animateDpAsState(if (insetsController.hasDrawingUnderInsets) 2.dp else 0.dp)

    Surface(
        color = MaterialTheme.colorScheme.background.copy(alpha = backgroundAlpha),
        contentColor = MaterialTheme.colorScheme.onBackground,
        shadowElevation = backgroundElevation,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The left box always takes a height-by-height square, even when the back button is
            // hidden, so with SpaceBetween the title keeps its place instead of shifting left.
            Box(
                modifier = Modifier.size(height),
                contentAlignment = Alignment.Center,
            ) {
                // The Crossfade fades the back button in and out as showBackButton changes. When
                // it is false, the box stays empty.
                Crossfade(
                    targetState = showBackButton
                ) {
                    if (it) {
                        CSDTitleBarButton(
                            height = height,
                            windowContext = windowContext,
                            type = WindowCompat.WindowControl.BACK_BUTTON,
                            contentDescription = "Back",
                            icon = Icons.Outlined.ArrowBack,
                            onClick = onBackClicked,
                        )
                    }
                }
            }

            // The title is centred only because the left box and the two-button group sit on
            // either side under SpaceBetween.
            Text(
                text = LocalI18nComposable.current.app_name(),
                style = MaterialTheme.typography.titleSmall,
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                CSDTitleBarButton(
                    height = height,
                    windowContext = windowContext,
                    type = WindowCompat.WindowControl.MINIMIZE_BUTTON,
                    contentDescription = "Minimize",
                    icon = Icons.Outlined.Minimize,
                    onClick = onMinimizeClicked,
                )

                // The close label is cached per t and looked up again only when t changes. The
                // minimize label is a fixed string.
                CSDTitleBarButton(
                    height = height,
                    windowContext = windowContext,
                    type = WindowCompat.WindowControl.CLOSE_BUTTON,
                    contentDescription = remember(t) { t.window_close() },
                    icon = Icons.Outlined.Close,
                    onClick = onCloseClicked,
                )
            }
        }
    }

}

/**
 * Renders one circular icon button and reports its bounds to windowContext under the given control
 * type.
 */
@Composable
private fun CSDTitleBarButton(
    height: Dp,
    windowContext: WindowCompat.Context,
    type: WindowCompat.WindowControl,
    contentDescription: String,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    // Size comes before the 5.dp padding, so a 48.dp cell gives a 38.dp circle. Clipping comes
    // before clickable, so the click feedback is drawn inside that circle.
    Box (
        modifier = Modifier
            .size(height)
            .padding(5.dp)
            .clip(CircleShape)
            .clickable(
                onClick = onClick,
            )
            .onGloballyPositioned {
                // These are window-space pixels as floats, and toInt truncates them. For example,
                // a left edge of 12.7 is reported as 12.
                val rect = it.boundsInWindow()

                // This runs again every time the button's global position changes, so the reported
                // rectangle follows layout changes and animations.
                windowContext.setControlPosition(
                    type = type,
                    left = rect.left.toInt(),
                    top = rect.top.toInt(),
                    right = rect.right.toInt(),
                    bottom = rect.bottom.toInt(),
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // The 16.dp icon is centred within the padded circle.
        Icon(
            icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(16.dp),
        )
    }
}
