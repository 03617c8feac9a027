/*
 * Lays out a preference screen as a scrolling column. The top and bottom layout insets pad the
 * column itself. The start and end insets reach the rows only through ScreenScope.contentPadding,
 * because the children run under zero insets.
 */
package com.github.kr328.clash.app.main.settings.preference

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.window.insets.LayoutInsets
import com.github.kr328.clash.app.window.insets.LocalLayoutInsets
import com.github.kr328.clash.app.window.insets.UseInsets
import com.github.kr328.clash.app.window.insets.acquireDrawingUnderInsets

/**
 * The column of a preference screen, with the horizontal insets its rows pad by.
 */
interface ScreenScope : ColumnScope {
    /**
     * Holds only the horizontal insets; its top and bottom are always zero here.
     */
    val contentPadding: PaddingValues
}

typealias PreferenceScope = ScreenScope

@Composable
fun Screen(
    modifier: Modifier = Modifier,
    content: @Composable ScreenScope.() -> Unit,
) {
    val scrollState = rememberScrollState()

    // Runs on each recomposition while the column is scrolled away from its top.
    if ( scrollState.value > 0 ) {
        acquireDrawingUnderInsets()
    }

    // Vertical insets are left to the children, horizontal ones are applied to the column
    val contentPadding = LocalLayoutInsets.current.copy(top = 0.dp, bottom = 0.dp).asPaddingValues()

    // Scroll comes before padding, so the space left for the vertical insets scrolls with the rows
    // rather than staying fixed.
    Column (
        modifier = modifier
            .verticalScroll(scrollState)
            .padding(LocalLayoutInsets.current.copy(start = 0.dp, end = 0.dp).asPaddingValues()),
        verticalArrangement = Arrangement.Top,
    ) {

        UseInsets(LayoutInsets.Zero) {
            // Copied into a local because, inside the object below, contentPadding names the
            // overriding property itself, and the getter would call itself.
            val padding = contentPadding
            val scope = object : ScreenScope, ColumnScope by this@Column {
                override val contentPadding: PaddingValues
                    get() = padding
            }

            content.invoke(scope)
        }
    }
}
