package com.zalnolia.siwistore

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.zalnolia.siwistore.data.Content
import org.robolectric.Shadows.shadowOf
import stubs.creator.CreatorServer
import java.nio.file.Paths

/** The stand-in server for the tests, started once, and the app pointed at it by its setting. */
object StandIn {
    val server: CreatorServer by lazy {
        CreatorServer.start(0, Paths.get(System.getProperty("siwistore.seed", "stubs/data/creator-seed.json"))).also {
            System.setProperty("siwistore.server", it.baseUrl())
        }
    }

    /** Runs the main looper until [data] holds a final state (success or error), and returns it. */
    fun <T> await(data: LiveData<Content<T>>): Content<T> {
        data.observeForever { }
        return until { data.value?.takeIf { it.status != Content.Status.LOADING } }
    }

    /** Runs the main looper until [check] gives a value, and returns it. */
    fun <T : Any> until(seconds: Int = 20, check: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            check()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing in $seconds s")
    }

    /** The texts shown under [view]. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper until [activity] shows [text]. */
    fun shown(activity: Activity, text: String) =
        until { texts(activity.window.decorView).takeIf { text in it } }

    /** The shown text view under [view] that reads [text]. */
    fun find(view: View, text: String): TextView? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Clicks the list row that shows [text]. */
    fun clickRow(activity: Activity, text: String) {
        var view: View = until { find(activity.window.decorView, text) }
        while (view.parent !is RecyclerView) view = view.parent as View
        view.performClick()
        shadowOf(activity.mainLooper).idle()
    }
}
