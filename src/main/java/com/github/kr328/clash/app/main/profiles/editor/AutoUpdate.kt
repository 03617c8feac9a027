/*
 * Shows a full-screen editor where the user picks one of five auto-update modes and, for two of
 * them, types an expression. All edits go into one AutoUpdateState, which is remembered for the
 * incoming expr. Each ModeItem row sets the mode and clears the text, and the TextField writes the
 * text. The commit button rebuilds an AutoUpdateExpr from mode and text and hands it to onCommit.
 * A visual transformation draws a dimmed, mode-dependent prefix before the typed text without
 * storing it in the state.
 */
package com.github.kr328.clash.app.main.profiles.editor

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.github.kr328.clash.app.component.SubpageLayout
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.i18n.I18nComposable
import com.github.kr328.clash.app.text.LocalI18n

@Composable
fun AutoUpdatePage(onCancel: () -> Unit, onCommit: (AutoUpdateExpr) -> Unit, expr: AutoUpdateExpr) {
    // Keyed on expr, so the state survives recomposition but is rebuilt, dropping unsaved edits,
    // whenever the caller passes a different expr.
    val state = remember(expr) {
        AutoUpdateState(expr)
    }

    SubpageLayout(title = {
        AutoUpdateTitleLambda()
    }, actions = {
        TextButton(
            onClick = {
                onCommit(AutoUpdateExpr(state.mode, state.innerExpr))
            },
            enabled = AutoUpdateExpr(state.mode, state.innerExpr).valid()
        ) {
            AutoUpdateCommitLambda(this)
        }
    }, navigation = {
        TextButton(
            onClick = onCancel
        ) {
            AutoUpdateCancelLambda(this)
        }
    }) {
        Column {
            val i18n = LocalI18n.current.impl

            // Only FixedInterval and CronExpr get a note; the other modes yield an empty string,
            // so the Text below shrinks to nothing.
            val notice = when ( state.mode ) {
                AutoUpdateExpr.Mode.Disabled ->
                    ""

                AutoUpdateExpr.Mode.FixedInterval ->
                    remember(i18n) { i18n.profiles_edit_profile_auto_update_fixed_interval_note() }

                AutoUpdateExpr.Mode.Daily ->
                    ""

                AutoUpdateExpr.Mode.Weekly ->
                    ""

                AutoUpdateExpr.Mode.CronExpr ->
                    remember(i18n) { i18n.profiles_edit_profile_auto_update_cron_expr_note() }
            }

            // Half-alpha version of the current content color, used to dim the prefix inside the
            // transformation.
            val color = LocalContentColor.current.copy(alpha = 0.5f)

            // Example: in FixedInterval mode with innerExpr "x" the field shows "@every x", with
            // only "@every " dimmed; innerExpr itself stays "x".
            val prefix = when ( state.mode ) {
                AutoUpdateExpr.Mode.Disabled -> I18nComposable.Profiles.EditProfile.AutoUpdate(T).disabled()
                AutoUpdateExpr.Mode.FixedInterval -> "@every "
                AutoUpdateExpr.Mode.Daily -> "@daily"
                AutoUpdateExpr.Mode.Weekly -> "@weekly"
                AutoUpdateExpr.Mode.CronExpr -> ""
            }

            // Keyed on prefix, so the transformation is rebuilt only when the mode changes the
            // prefix string.
            val transformation = remember(prefix) {
                object : VisualTransformation {
                    override fun filter(text: AnnotatedString): TransformedText {
                        val out = buildAnnotatedString {
                            withStyle(SpanStyle(color = color)) {
                                append(prefix)
                            }
                            append(text)
                        }

                        // Shifts offsets past the dimmed prefix shown before the input
                        val mapping = object : OffsetMapping {
                            override fun originalToTransformed(offset: Int): Int {
                                // Example with prefix "@every " (length 7): original offset 0 maps
                                // to 7, so the cursor starts right after the prefix; offset 3 maps
                                // to 10.
                                return (offset + prefix.length).coerceAtLeast(0)
                            }

                            override fun transformedToOriginal(offset: Int): Int {
                                // With the same prefix, transformed offset 10 maps back to 3,
                                // while a tap inside the prefix such as offset 4 gives -3, clamped
                                // to 0, the start of the input.
                                return (offset - prefix.length).coerceAtLeast(0)
                            }
                        }

                        return TransformedText(out, mapping)
                    }
                }
            }

            // Only FixedInterval and CronExpr accept typing; the other modes make the field
            // read-only, and because a mode switch clears innerExpr, those fields show just the
            // prefix.
            val edit = when ( state.mode ) {
                AutoUpdateExpr.Mode.Disabled ->
                    false

                AutoUpdateExpr.Mode.FixedInterval ->
                    true

                AutoUpdateExpr.Mode.Daily ->
                    false

                AutoUpdateExpr.Mode.Weekly ->
                    false

                AutoUpdateExpr.Mode.CronExpr ->
                    true
            }

            TextField(
                value = state.innerExpr,
                onValueChange = { state.innerExpr = it },
                modifier = Modifier.fillMaxWidth(),
                enabled = state.mode != AutoUpdateExpr.Mode.Disabled,
                readOnly = !edit,
                label = {
                    AutoUpdateExpressionLambda()
                },
                isError = !AutoUpdateExpr(state.mode, state.innerExpr).valid(),
                visualTransformation = transformation
            )

            // animateContentSize animates the height change when the notice switches between empty
            // and a note.
            Text(text = notice, modifier = Modifier
                .padding(horizontal = 10.dp)
                .animateContentSize(), style = MaterialTheme.typography.labelMedium)

            Spacer(modifier = Modifier.height(10.dp))

            // The mode list fills the remaining space and scrolls on its own, so the field and
            // notice stay in place.
            Column(modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())) {
                // The five rows share one state, so selecting one deselects the others on the next
                // recomposition.
                ModeItem(
                    state, I18nComposable.Profiles.EditProfile.AutoUpdate(T).disabled(),
                    AutoUpdateExpr.Mode.Disabled
                )

                ModeItem(
                    state, remember(i18n) { i18n.profiles_edit_profile_auto_update_fixed_interval() },
                    AutoUpdateExpr.Mode.FixedInterval
                )

                ModeItem(
                    state, remember(i18n) { i18n.profiles_edit_profile_auto_update_daily() },
                    AutoUpdateExpr.Mode.Daily
                )

                ModeItem(
                    state, remember(i18n) { i18n.profiles_edit_profile_auto_update_weekly() },
                    AutoUpdateExpr.Mode.Weekly
                )

                ModeItem(
                    state, remember(i18n) { i18n.profiles_edit_profile_auto_update_cron_expr() },
                    AutoUpdateExpr.Mode.CronExpr
                )
            }
        }
    }
}

@Composable
private fun ModeItem(
    state: AutoUpdateState, text: String, mode: AutoUpdateExpr.Mode
) {
    // The selected row uses secondary colors and the others use surface colors.
    val (containerColor, contentColor) = if ( state.mode == mode ) {
        Pair(MaterialTheme.colorScheme.secondary, MaterialTheme.colorScheme.onSecondary)
    } else {
        Pair(MaterialTheme.colorScheme.surface, MaterialTheme.colorScheme.onSurface)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
            .clip(MaterialTheme.shapes.medium)
            .background(animateColorAsState(containerColor).value)
            .clickable {
                state.mode = mode
                // The text is cleared on every click, even on the row that is already selected, so
                // an expression typed for one mode never carries over to another.
                state.innerExpr = ""
            }
            .padding(horizontal = 10.dp, vertical = 15.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label color animates along with the background, while the check icon below uses the
        // target color directly.
        Text(text = text, color = animateColorAsState(contentColor).value, style = MaterialTheme.typography.labelLarge)

        Box(contentAlignment = Alignment.TopStart) {
            if ( state.mode == mode ) {
                // Only the selected row shows the check mark, with the row label as its content
                // description.
                Icon(
                    Icons.Outlined.Check,
                    text,
                    tint = contentColor
                )
            }
        }
    }
}
