/*
 * Holds the editor's schedule mode and inner text as Compose state, seeded from an expression.
 */
package com.github.kr328.clash.app.main.profiles.editor

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class AutoUpdateState(expr: AutoUpdateExpr) {
    var mode by mutableStateOf(expr.mode)
    var innerExpr by mutableStateOf(expr.innerExpr)
}
