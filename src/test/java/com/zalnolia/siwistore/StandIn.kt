package com.zalnolia.siwistore

import android.os.Looper
import androidx.lifecycle.LiveData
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
}
