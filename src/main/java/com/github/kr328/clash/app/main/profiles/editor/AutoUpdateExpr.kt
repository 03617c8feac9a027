/*
 * Models a profile's auto-update schedule as a mode plus inner text and converts it to and from
 * one schedule string. parse and toString act as inverses, and valid checks the inner text against
 * the mode's pattern.
 */
package com.github.kr328.clash.app.main.profiles.editor

import java.util.regex.Pattern

class AutoUpdateExpr(
    val mode: Mode,
    val innerExpr: String
) {
    /**
     * The whole string must match, so Disabled, Daily and Weekly are valid only with empty inner
     * text, and FixedInterval accepts "1h30m" but not "5ms".
     */
    fun valid(): Boolean = mode.validPattern.matches(innerExpr)

    override fun toString(): String {
        return when (mode) {
            Mode.Disabled -> ""
            Mode.FixedInterval -> "@every $innerExpr"
            // The inner text is dropped here, so a Daily value with nonempty text still prints
            // "@daily".
            Mode.Daily -> "@daily"
            Mode.Weekly -> "@weekly"
            Mode.CronExpr -> innerExpr
        }
    }

    override fun hashCode(): Int {
        return mode.hashCode() * 31 + innerExpr.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutoUpdateExpr) return false

        if (mode != other.mode) return false
        if (innerExpr != other.innerExpr) return false

        return true
    }

    companion object {
        /**
         * The inverse of toString: "@every 1h30m" gives FixedInterval "1h30m", while an "@every"
         * that FixedInterval does not accept, such as "@every 5ms", stays a CronExpr.
         */
        fun parse(expr: String): AutoUpdateExpr {
            // removePrefix returns expr itself when the prefix is absent, and the interval != expr
            // test below relies on that.
            val interval = expr.removePrefix("@every ")

            return when {
                expr.isEmpty() -> AutoUpdateExpr(Mode.Disabled, "")
                expr == "@daily" -> AutoUpdateExpr(Mode.Daily, "")
                expr == "@weekly" -> AutoUpdateExpr(Mode.Weekly, "")
                interval != expr && Mode.FixedInterval.validPattern.matches(interval) ->
                    AutoUpdateExpr(Mode.FixedInterval, interval)
                else -> AutoUpdateExpr(Mode.CronExpr, expr)
            }
        }
    }

    enum class Mode(val validPattern: Regex) {
        Disabled(Pattern.compile("").toRegex()),
        FixedInterval(Pattern.compile("(\\d+[smh])+").toRegex()),
        Daily(Pattern.compile("").toRegex()),
        Weekly(Pattern.compile("").toRegex()),
        CronExpr(Pattern.compile("(@(annually|yearly|monthly|weekly|daily|hourly))|(@every (\\d+(ns|us|\u00b5s|ms|s|m|h))+)|(((((\\d+|\\*)([/\\-])\\d+)|\\d+|\\*) ?){5,7})").toRegex())
    }
}
