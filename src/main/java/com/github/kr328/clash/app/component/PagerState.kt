/*
 * Holds the selected page as Compose state, so changing it recomposes its readers.
 */
package com.github.kr328.clash.app.component

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class PagerState(initialPage: Int) {
    var currentPage by mutableStateOf(initialPage)
}
