/*
 * Draws a header row with the logo icon, a 14 dp gap, and the localized app name, using the
 * theme's primary color for both the icon and the name.
 */
package com.github.kr328.clash.app.main.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.icons.appicons.logo
import com.github.kr328.clash.app.text.t
import com.github.kr328.clash.i18n.I18nComposable

@Composable()
internal fun AppBanner() {
    // The row is at least 72 dp tall (a 42 dp icon plus 15 dp of padding above and below), and
    // CenterVertically centres the title against the icon.
    Row(
        modifier = Modifier.padding(horizontal = 24.0.dp, vertical = 15.0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val i18n = t
        // The description is recomputed only when the object read from t changes, not on every
        // recomposition.
        val overviewLogoDescription = remember(i18n) {
            i18n.overview_logo_description()
        }
        // The tint replaces the vector's black fill with the primary color, so the icon matches
        // the title.
        Icon(
            imageVector = logo,
            contentDescription = overviewLogoDescription,
            modifier = Modifier.size(42.0.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(modifier = Modifier.width(14.0.dp))
        // The app name is not wrapped in remember, so this lookup runs on each recomposition.
        Text(
            text = I18nComposable(t).app_name(),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.primary
        )
    }
}
