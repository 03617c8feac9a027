/*
 * Draws one profile as a selectable card: a row whose background and content colour animate
 * between the selected and unselected states, a column with the last-update label, the name and an
 * optional usage line, and a trailing options icon. The update label is rebuilt once a minute from
 * a clock held in produceState, and shows a short date or a short time depending on how long ago
 * the update was. UserInfoLine turns traffic and quota into a progress bar, a size label and an
 * expiry date. ProfileMeasurer composes the same card with fixed placeholder data.
 */
package com.github.kr328.clash.app.main.profiles

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.github.kr328.clash.app.api.Profiles
import com.github.kr328.clash.app.api.Vehicle
import com.github.kr328.clash.app.text.T
import com.github.kr328.clash.app.util.formatSizeDivided
import com.github.kr328.clash.i18n.I18nComposable

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toLocalDateTime

@Composable
fun Profile(
    onClick: () -> Unit,
    onOptionsClick: () -> Unit,
    profile: Profiles.Profile,
    selected: Boolean,
    modifier: Modifier = Modifier,
) {
    // Selected cards fill with secondary and the rest with surface; contentColorFor is taken from
    // this same target, so the fill and the text colour animate toward a matching pair.
    val defaultProfileColor =
        if (selected) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.surface

    val profileColor by animateColorAsState(defaultProfileColor)
    val contentColor by animateColorAsState(contentColorFor(defaultProfileColor))

    // Clip comes before background and clickable, so both the fill and the ripple follow the
    // medium shape. Only unselected cards get a 1dp primaryContainer border. The outer 2dp padding
    // lies outside the border and the inner 10dp padding lies inside it.
    Row(
        modifier = modifier
            .padding(2.dp)
            .clip(MaterialTheme.shapes.medium)
            .background(profileColor)
            .clickable {
                onClick()
            }
            .then(
                if (selected) Modifier
                else Modifier.border(
                    1.dp,
                    MaterialTheme.colorScheme.primaryContainer,
                    MaterialTheme.shapes.medium
                )
            )
            .padding(10.dp)
    ) {
        // Text and Icon below read LocalContentColor, so they follow the animated content colour
        // instead of the theme default.
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // Starts at the current instant and replaces it every minute; the loop ends when
                // this card leaves composition. Each new value invalidates the remember below, so
                // the label refreshes without new profile data.
                val now by produceState(Clock.System.now()) {
                    while (true) {
                        delay(TimeUnit.MINUTES.toMillis(1))

                        value = Clock.System.now()
                    }
                }
                val updated = remember(profile, now) {
                    val dt = now - profile.attributes.updatedAt
                    val ts = profile.attributes.updatedAt
                        .toLocalDateTime(TimeZone.currentSystemDefault())
                        .toJavaLocalDateTime()

                    // inWholeDays truncates, so a gap of 23h59m still shows a time. Updated 30
                    // hours ago gives 1 day, so a short date is shown. absoluteValue makes an
                    // updatedAt in the future follow the same rule.
                    when (dt.absoluteValue.inWholeDays > 0) {
                        true -> DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
                            .format(ts)
                        else -> DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
                            .format(ts)
                    }
                }
                Text(
                    text = when (profile.attributes.vehicleType) {
                        Vehicle.Type.HTTP -> {
                            I18nComposable.Profiles.UpdatedAt(T).remote(updated)
                        }
                        Vehicle.Type.File -> {
                            I18nComposable.Profiles.UpdatedAt(T).local(updated)
                        }
                        // A profile with the Compatible vehicle type throws here, so callers must
                        // not pass one to this card.
                        Vehicle.Type.Compatible -> {
                            throw IllegalArgumentException()
                        }
                    },
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall,
                )

                val density = LocalDensity.current
                val textStyle = MaterialTheme.typography.titleMedium
                // The name box is fixed at two titleMedium lines plus 2dp, converted from sp
                // through density, so one-line and two-line names give cards of the same height; a
                // 24sp line height at font scale 1 gives 24 * 2 + 2 = 50dp.
                val textHeight = remember(density, textStyle) {
                    with(density) {
                        (textStyle.lineHeight.toDp().value * 2 + 2)
                    }.dp
                }

                Text(
                    text = profile.attributes.name,
                    maxLines = 2,
                    style = textStyle,
                    modifier = Modifier
                        .height(textHeight)
                )

                // Copied to a local so the null check below smart-casts it to non-null.
                val userInfo = profile.userInfo

                if (userInfo != null) {
                    Spacer(Modifier.height(10.dp))

                    UserInfoLine(userInfo)
                }
            }

            Spacer(Modifier.width(8.dp))

            val desc = T.profiles_more()

            // The icon has its own clickable, clipped to a circle, so a tap here calls
            // onOptionsClick and not the card's onClick. Padding placed after clickable makes the
            // touch area 32dp around the 20dp glyph.
            Icon(
                Icons.Outlined.MoreVert,
                contentDescription = desc,
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable {
                        onOptionsClick()
                    }
                    .padding(6.dp)
                    .size(20.dp)
                    .align(Alignment.CenterVertically)
            )
        }
    }
}

@Composable
fun ProfileMeasurer() {
    // Empty strings, an update time in the distant past and a zero total drive the card through
    // its date label and its usage line. remember keeps the random id stable across
    // recompositions.
    Profile(
        {},
        {},
        Profiles.Profile(
            id = remember { UUID.randomUUID() },
            attributes = Profiles.Profile.Attributes(
                "",
                Instant.DISTANT_PAST,
                "",
                "",
            ),
            userInfo = Profiles.Profile.UserInfo(
                total = 0u,
                expireAt = Instant.DISTANT_FUTURE,
            ),
        ),
        true
    )
}

@Composable
private fun UserInfoLine(userInfo: Profiles.Profile.UserInfo) {
    // Progress is (download + upload) / total as a Float: 3 GB used of 10 GB gives 0.3. A zero
    // total with some use gives infinity, which coerceIn clamps to 1. A zero total with zero use
    // gives NaN, which coerceIn passes through unchanged, so the check below maps it to 0.
    val progress by animateFloatAsState(
        targetValue = ((userInfo.download + userInfo.upload).toDouble().toFloat() /
                userInfo.total.toDouble().toFloat())
            .coerceIn(0f, 1f)
            .let {
                if (it.isNaN() || it.isInfinite()) 0f else it
            }
    )

    LinearProgressIndicator(
        progress = progress,
        modifier = Modifier
            .fillMaxWidth(),
    )

    Spacer(Modifier.height(2.dp))

    ProvideTextStyle(value = MaterialTheme.typography.labelSmall) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 2.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Shows the combined download and upload against the total, in the format chosen by
            // formatSizeDivided.
            Text(
                text = formatSizeDivided(
                    userInfo.download + userInfo.upload,
                    userInfo.total
                )
            )

            // Recomputed only when userInfo changes, and formatted as a short localized date in
            // the system time zone.
            val expire = remember(userInfo) {
                val ts = userInfo.expireAt
                    .toLocalDateTime(TimeZone.currentSystemDefault())
                    .toJavaLocalDateTime()
                DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
                    .format(ts)
            }

            Text(text = expire)
        }
    }
}
