/*
 * Runs the app under Robolectric with native graphics against the server that StandIn starts. The
 * splash screen gets three seconds of looper time. MainActivity is then built from the intent the
 * splash started, and the test polls until the welcome title holds text. Last, it prints every
 * shown text and draws the whole window into a PNG under target.
 */
package com.zalnolia.siwistore

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import com.zalnolia.siwistore.ui.activities.MainActivity
import com.zalnolia.siwistore.ui.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** The app started as its host starts it: the launcher, then the home tabs filled from the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun theLauncherOpensTheHomeTabFilledFromTheServer() {
        // Reading the lazy property starts the server and sets siwistore.server before any
        // activity builds its requests.
        StandIn.server
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Moves the main looper's clock forward so work the splash screen posted with a delay can
        // run before the started intent is read.
        shadowOf(splash.mainLooper).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val title = StandIn.until { main.findViewById<TextView>(R.id.welcome_title)?.text?.toString().orEmpty().ifEmpty { null } }
        assertEquals("Welcome to SiwiStore", title)

        val root = main.window.decorView
        StandIn.texts(root).filter { it.isNotBlank() }.forEach { println("shown: $it") }
        // coerceAtLeast(1) stops createBitmap from throwing when the window has a zero width or
        // height.
        val shot = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        File("target/app-start.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
