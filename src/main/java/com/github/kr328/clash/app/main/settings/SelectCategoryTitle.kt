/*
 * Displays T's select-category settings string as Text.
 */
package com.github.kr328.clash.app.main.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.github.kr328.clash.app.text.T

@Composable
fun SelectCategoryTitle() {
    // The string is looked up once per distinct T, not on every recomposition.
    Text(remember(T) { T.settings_select_category() })
}
