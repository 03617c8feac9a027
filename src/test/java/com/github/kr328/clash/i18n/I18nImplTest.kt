/*
 * Calls every public method of I18nImpl by reflection, with English strings and a distinct value
 * for each parameter. Each result must not be blank and must contain every String, AnnotatedString
 * and Long argument, so a missing key or a dropped placeholder fails.
 */
package com.github.kr328.clash.i18n

import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Modifier
import java.util.Locale

class I18nImplTest {
    @Test
    fun everyAccessorFindsItsKeyAndFormatsItsArguments() {
        val impl = createI18n(Locale.ENGLISH)
        val accessors = I18nImpl::class.java.declaredMethods.filter { Modifier.isPublic(it.modifiers) }

        // Guards against reflection finding almost nothing, which would let the loop pass
        // vacuously.
        assertTrue(accessors.size > 300)

        for (method in accessors) {
            val shown = mutableListOf<String>()
            val arguments = method.parameterTypes.mapIndexed { index, type ->
                when (type) {
                    // Formatter arguments are not added to shown, since they shape the output
                    // rather than appear in it.
                    Formatter::class.java -> DefaultFormatter
                    AnnotatedString::class.java -> AnnotatedString("styled$index").also { shown += it.text }
                    String::class.java -> "text$index".also { shown += it }
                    // The index keeps two Long parameters distinct, for example 40 and 41.
                    Long::class.javaPrimitiveType -> (40L + index).also { shown += it.toString() }
                    else -> throw AssertionError("${method.name}: unexpected $type")
                }
            }

            val result = method.invoke(impl, *arguments.toTypedArray()).toString()

            assertTrue(method.name, result.isNotBlank())
            shown.forEach { assertTrue("${method.name}: $it in \"$result\"", result.contains(it)) }
        }
    }
}
