/*
 * Builds a page column from a top bar and a content area that fills the remaining height. The bar
 * pads itself with the current insets minus the bottom one. UseInsets passes the same insets to
 * the content with the top set to zero, so only the bar applies the top inset and the content must
 * pad the rest itself.
 */
package com.github.kr328.clash.app.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.window.insets.LayoutInsets
import com.github.kr328.clash.app.window.insets.UseInsets

/**
 * A full page with a top bar (navigation button, title, actions) above the content. The bar takes
 * the top insets; the content gets the rest to pad.
 */
@Composable
fun SubpageLayout(
    title: @Composable () -> Unit,
    navigation: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    val insets = LayoutInsets.current

    Column(modifier = Modifier.fillMaxSize()) {
        // The insets padding is applied before height(56.dp), so the 56dp is the bar's height
        // inside that padding: with a 24dp top inset the row is 80dp tall.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(insets.copy(bottom = 0.dp).asPaddingValues())
                .height(56.dp)
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            navigation()

            // weight(1f) gives the title all the width not used by navigation and actions, which
            // pushes actions to the end of the row.
            Box(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
                ProvideTextStyle(MaterialTheme.typography.titleLarge, title)
            }

            actions()
        }

        UseInsets(insets.copy(top = 0.dp)) {
            // weight(1f) makes the content fill the column's height left below the bar.
            Box(modifier = Modifier.fillMaxWidth().weight(1f), content = content)
        }
    }
}
