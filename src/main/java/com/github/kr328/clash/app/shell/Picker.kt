package com.github.kr328.clash.app.shell

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import com.github.kr328.clash.app.context.LocalWindowContext
import com.github.kr328.clash.app.text.LocalI18n
import com.github.kr328.clash.compat.ShellCompat
import com.github.kr328.clash.i18n.I18n
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Picks a Clash configuration with the open-file dialog of [window].
 */
open class FilePicker(private val i18n: I18n, private val window: Long) {
    open suspend fun pick(): ShellFile? = withContext(Dispatchers.IO) {
        val filter = ShellCompat.PickerFilter(i18n.impl.components_file_picker_types_clash_configuration(), listOf("yaml", "yml"))

        ShellCompat.runOpenFile(window, i18n.impl.components_file_picker_title(), listOf(filter))?.let { ShellFile(it) }
    }
}

val LocalFilePicker = staticCompositionLocalOf<FilePicker?> { null }

/**
 * Returns a FilePicker remembered across recompositions and rebuilt only when the i18n
 * instance or the window context changes. Both come from composition locals, so this must run
 * inside composition.
 */
@Composable
fun rememberFilePicker(): FilePicker {
    // A picker provided here (tests have no window for the dialog) takes the dialog's place.
    LocalFilePicker.current?.let { return it }

    val i18n = LocalI18n.current
    val windowContext = LocalWindowContext.current

    // The values are boxed only for changed(), which compares them with those stored by the
    // previous composition.
    return remember(i18n, windowContext) { FilePicker(i18n, windowContext) }
}
