package com.github.kr328.clash.app.window.overlays

/**
 * Surface overlays dim what is behind them; popups don't.
 */
enum class OverlayType {
    Surface, Popup
}
