/*
 * Holds the column count, sample header and item sizes, and padding in pixels.
 */
package com.github.kr328.clash.app.main.proxy.layout

import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize

data class LayoutHints(
    val cells: Int,
    val headerSize: IntSize,
    val itemSize: IntSize,
    val contentPadding: IntRect,
)
