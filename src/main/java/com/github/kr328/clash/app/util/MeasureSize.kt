/*
 * Measures composable content without showing it. The layout measures every child, stores the
 * largest width and height in remembered state, and reports itself as zero-sized, placing nothing.
 * The returned size is read from that state, so it starts at DpSize.Zero and updates on a later
 * recomposition.
 */
package com.github.kr328.clash.app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpSize

@Composable
fun measureSize(maxSize: DpSize = DpSize.Unspecified, content: @Composable () -> Unit): DpSize {
    var ret by remember { mutableStateOf(DpSize.Zero) }

    Layout(
        content = content,
        measurePolicy = object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints,
            ): MeasureResult {
                // An explicit maxSize replaces the parent constraints, with both minimums at zero.
                // Otherwise the parent maximums are kept but the minimums are dropped, so children
                // report their natural size.
                val childrenConstraints = if ( maxSize != DpSize.Unspecified) {
                    Constraints(
                        maxWidth = maxSize.width.roundToPx(),
                        maxHeight = maxSize.height.roundToPx(),
                    )
                }
                else {
                    constraints.copy(minWidth = 0, minHeight = 0)
                }

                val measured = measurables.map { it.measure(childrenConstraints) }

                // Width and height are taken as separate maxima. For example, children of 100x20
                // and 40x60 give 100x60, and no children give 0x0.
                val width = measured.maxOfOrNull { it.width } ?: 0
                val height = measured.maxOfOrNull { it.height } ?: 0

                ret = DpSize(width.toDp(), height.toDp())

                return this.layout(0, 0) {}
            }
        }
    )

    return ret
}
