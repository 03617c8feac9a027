package com.github.kr328.clash.compat

import androidx.compose.ui.awt.ComposeWindow
import java.awt.AWTEvent
import java.awt.Cursor
import java.awt.Frame
import java.awt.GraphicsEnvironment
import java.awt.Point
import java.awt.Rectangle
import java.awt.Toolkit
import java.awt.event.AWTEventListener
import java.awt.event.MouseEvent
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import javax.swing.SwingUtilities

/**
 * Client-side decorations: a borderless window whose frame parts (resize edges, title band, the
 * button rectangles) are hit-tested on the window's own mouse events. A press-and-drag in the
 * title band moves the window, one within the edge band resizes it; presses on the buttons are
 * left to them.
 */
object WindowCompat {
    enum class WindowFrame {
        EDGE_INSETS, TITLE_BAR
    }

    enum class WindowControl {
        BACK_BUTTON, MINIMIZE_BUTTON, CLOSE_BUTTON
    }

    interface Context {
        fun setFrameSize(frame: WindowFrame, size: Int)
        fun setControlPosition(type: WindowControl, left: Int, top: Int, right: Int, bottom: Int)
    }

    private const val MOVE = 0
    private const val LEFT = 1
    private const val TOP = 2
    private const val RIGHT = 4
    private const val BOTTOM = 8

    private val cursors = mapOf(
        LEFT to Cursor.W_RESIZE_CURSOR, TOP to Cursor.N_RESIZE_CURSOR,
        RIGHT to Cursor.E_RESIZE_CURSOR, BOTTOM to Cursor.S_RESIZE_CURSOR,
        TOP or LEFT to Cursor.NW_RESIZE_CURSOR, TOP or RIGHT to Cursor.NE_RESIZE_CURSOR,
        BOTTOM or LEFT to Cursor.SW_RESIZE_CURSOR, BOTTOM or RIGHT to Cursor.SE_RESIZE_CURSOR,
    )

    /**
     * True where the AWT toolkit shows windows (not headless).
     */
    fun isSupported(): Boolean = !GraphicsEnvironment.isHeadless()

    /**
     * The program's window with this handle. A window closed before (hidden to the tray) stays
     * listed without a handle, so only displayable ones are asked.
     */
    internal fun findWindow(windowHandle: Long): ComposeWindow? =
        Frame.getFrames().filterIsInstance<ComposeWindow>().firstOrNull { it.isDisplayable && it.windowHandle == windowHandle }

    fun setBorderless(windowHandle: Long): Context {
        val window = findWindow(windowHandle)!!
        val context = BorderlessContext(window)
        val toolkit = Toolkit.getDefaultToolkit()

        toolkit.addAWTEventListener(context, AWTEvent.MOUSE_EVENT_MASK or AWTEvent.MOUSE_MOTION_EVENT_MASK)
        window.addWindowListener(object : WindowAdapter() {
            override fun windowClosed(e: WindowEvent) = toolkit.removeAWTEventListener(context)
        })

        return context
    }

    /**
     * Sizes and rectangles are in pixels, as Compose lays them out; AWT's points are scaled to them.
     */
    private class BorderlessContext(private val window: ComposeWindow) : Context, AWTEventListener {
        private val frames = IntArray(WindowFrame.entries.size)
        private val controls = HashMap<WindowControl, Rectangle>()

        private var dragging: Int? = null
        private var pressedAt = Point()
        private var pressedBounds = Rectangle()

        override fun setFrameSize(frame: WindowFrame, size: Int) {
            frames[frame.ordinal] = size
        }

        override fun setControlPosition(type: WindowControl, left: Int, top: Int, right: Int, bottom: Int) {
            controls[type] = Rectangle(left, top, right - left, bottom - top)
        }

        // The edges under a point as LEFT/TOP/RIGHT/BOTTOM bits, MOVE in the rest of the title band,
        // null on a button or the content.
        private fun hitTest(event: MouseEvent): Int? {
            val scale = window.graphicsConfiguration.defaultTransform.scaleX
            val point = SwingUtilities.convertPoint(event.component, event.point, window)
            val x = (point.x * scale).toInt()
            val y = (point.y * scale).toInt()
            val width = (window.width * scale).toInt()
            val height = (window.height * scale).toInt()
            val edge = frames[WindowFrame.EDGE_INSETS.ordinal]

            if (controls.values.any { it.contains(x, y) }) return null

            val edges = (if (x < edge) LEFT else 0) or (if (x >= width - edge) RIGHT else 0) or
                (if (y < edge) TOP else 0) or (if (y >= height - edge) BOTTOM else 0)

            return when {
                edges != 0 -> edges
                y < frames[WindowFrame.TITLE_BAR.ordinal] -> MOVE
                else -> null
            }
        }

        override fun eventDispatched(event: AWTEvent) {
            val e = event as? MouseEvent ?: return
            if (SwingUtilities.getRoot(e.component) !== window) return

            when (e.id) {
                // Off the edges the cursor is unset, so the one Compose sets on a parent shows.
                MouseEvent.MOUSE_MOVED -> e.component.cursor = cursors[hitTest(e)]?.let { Cursor.getPredefinedCursor(it) }
                MouseEvent.MOUSE_PRESSED -> if (e.button == MouseEvent.BUTTON1) {
                    dragging = hitTest(e)
                    pressedAt = e.locationOnScreen
                    pressedBounds = window.bounds
                }
                MouseEvent.MOUSE_RELEASED -> dragging = null
                MouseEvent.MOUSE_DRAGGED -> dragging?.let { drag(it, e.xOnScreen - pressedAt.x, e.yOnScreen - pressedAt.y) }
            }
        }

        private fun drag(edges: Int, dx: Int, dy: Int) {
            val start = pressedBounds
            val bounds = Rectangle(start)
            val min = window.minimumSize

            if (edges == MOVE) bounds.setLocation(start.x + dx, start.y + dy)
            if (edges and RIGHT != 0) bounds.width = maxOf(start.width + dx, min.width)
            if (edges and BOTTOM != 0) bounds.height = maxOf(start.height + dy, min.height)
            if (edges and LEFT != 0) {
                bounds.width = maxOf(start.width - dx, min.width)
                bounds.x = start.x + start.width - bounds.width
            }
            if (edges and TOP != 0) {
                bounds.height = maxOf(start.height - dy, min.height)
                bounds.y = start.y + start.height - bounds.height
            }

            window.bounds = bounds
        }
    }
}
