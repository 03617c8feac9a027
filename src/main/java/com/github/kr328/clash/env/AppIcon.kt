package com.github.kr328.clash.env

import java.awt.image.BufferedImage
import javax.imageio.ImageIO

/**
 * The window and tray icon: a plain placeholder image shipped in the resources.
 */
val defaultAppIcon: BufferedImage by lazy {
    Resources::class.java.getResourceAsStream("icon.png")!!.use { ImageIO.read(it) }
}
