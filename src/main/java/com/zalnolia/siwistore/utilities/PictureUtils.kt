package com.zalnolia.siwistore.utilities

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import kotlin.math.roundToInt

/**
 * Decodes the image file at [path], scaled down to about the size of the activity's display.
 * Returns null if the file cannot be decoded.
 */
fun getScaledBitmap(path: String, activity: Activity): Bitmap? {
    val size = Point()
    @Suppress("DEPRECATION")
    activity.windowManager.defaultDisplay.getSize(size)

    // Read only the dimensions of the image on disk first.
    val bounds = BitmapFactory.Options()
    bounds.inJustDecodeBounds = true
    BitmapFactory.decodeFile(path, bounds)

    // Decode every n-th pixel, n being how many times the image is larger than the display.
    var inSampleSize = 1
    if (size.x > 0 && size.y > 0 && (bounds.outWidth > size.x || bounds.outHeight > size.y)) {
        val widthScale = bounds.outWidth.toFloat() / size.x
        val heightScale = bounds.outHeight.toFloat() / size.y
        inSampleSize = maxOf(widthScale, heightScale).roundToInt()
    }

    val options = BitmapFactory.Options()
    options.inSampleSize = inSampleSize
    return BitmapFactory.decodeFile(path, options)
}
