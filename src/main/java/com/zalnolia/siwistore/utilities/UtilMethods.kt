/*
 * A singleton of app-wide helpers: debug-only logging, toasts, one shared loading dialog,
 * StrictMode switching, a connectivity check, date checks, tag checks, video thumbnails, and three
 * server checks that copy contest, summit and virtual event status into UserPreferences. Each
 * server check builds its request on a new IO coroutine, then awaits it and writes preferences on
 * the main thread. Any exception during that stage stores false and an empty name. showLoading and
 * hideLoading share the progressDialog field, so hideLoading only closes a dialog that showLoading
 * has opened.
 */
package com.zalnolia.siwistore.utilities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.StrictMode
import android.os.StrictMode.ThreadPolicy
import android.os.StrictMode.VmPolicy
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.api.APIService
import com.zalnolia.siwistore.data.ContestInfo
import com.zalnolia.siwistore.data.SubTable
import com.zalnolia.siwistore.data.SummitInfo
import com.zalnolia.siwistore.data.VirtualEventInfo
import com.zalnolia.siwistore.data.VirtualEventInfoKt

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan
import io.github.inflationx.calligraphy3.TypefaceUtils

import org.threeten.bp.LocalDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.await

object UtilMethods {

    private const val TAG = "UtilMethods"

    /**
     * Replaced on every showLoading call, so hideLoading can only reach the most recently created
     * dialog; an older one that is still showing is no longer referenced here.
     */
    private lateinit var progressDialogBuilder: AlertDialog.Builder
    private lateinit var progressDialog: AlertDialog

    /* ------------------------------------------------------- *
    * Printing functionality                                  *
    * ------------------------------------------------------- */

    fun printLogInfo(tag: String?, vararg txt: Any?) {
        // Output appears only when BUILD_MODE is 0; every other value makes this a no-op.
        if (Constants.BUILD_MODE == 0) {
            // A single argument is logged as-is, with null written as "null".
            if (txt.size == 1) {
                Log.i(tag, txt[0]?.toString() ?: "null")
            }
            else {
                // Capacity is a guess of 50 characters per argument. Arguments are joined with no
                // separator, so ("a", 1, null) logs "a1null".
                val sb = StringBuilder(txt.size * 50)
                for (o in txt) sb.append(o ?: "null")
                Log.i(tag, sb.toString())
            }
        }
    }


    /** Print stack trace to console.
     * @param t A throwable instance that was thrown. If value is **null**, prints a different
     * message instead.
     */
    fun printStackTrace(t: Throwable?) {
        // Both branches log at error level under this object's TAG, whatever tag the caller uses
        // elsewhere.
        Log.e(TAG, t?.let { Log.getStackTraceString(it) } ?: "Null exception. Hmm...")
    }


    /* ------------------------------------------------------- *
    * Toast functionality                                     *
    * ------------------------------------------------------- */

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showLongToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun checkContest() {
        if (AppType.HASCONTEST) {
            // A new scope is made for every call and is not tied to any caller lifecycle, so the
            // coroutine keeps running after the caller is gone.
            CoroutineScope(Dispatchers.IO + Job()).launch {
                val corService = APIService.createCorService()
                // The map holds a single entry whose key and value are both empty strings, and it
                // is passed as the request argument.
                val request = corService.fetchContestInfo(mapOf("" to ""))

                // Awaiting and the preference writes run on the main thread, so the stored values
                // change on that thread.
                withContext(Dispatchers.Main) {
                    try {
                        val response = request.await()
                        // An empty infoList makes info[0] throw. The catch below then resets both
                        // contest preferences.
                        val info: MutableList<ContestInfo> = response.infoList as MutableList<ContestInfo>

                        val activation = info[0].isActive
                        printLogInfo(TAG, "Contest active: $activation")
                        // The comparison only decides whether to log a change. The new flag is
                        // stored on the next line either way.
                        if (activation != UserPreferences.getBooleanPreference(
                                "contest_activation_key"
                            )
                        ) {
                            printLogInfo(TAG, "Menu is Updated")
                        }
                        UserPreferences.setPreference(
                            "contest_activation_key",
                            activation
                        )


                        // When active, the name is stored, and an empty name becomes
                        // "Participants". When inactive, the stored name is cleared. The name key
                        // is therefore non-empty only while the contest is active.
                        if (activation) {
                            var name: String = info[0].contestName

                            if (name.isEmpty()) {
                                name = "Participants"
                            }
                            if (name != UserPreferences.getPreference("contest_name_key")) {
                                printLogInfo(TAG, "Menu is Updated")
                            }
                            UserPreferences.setPreference("contest_name_key", name)
                        }
                        if (!activation) {
                            UserPreferences.setPreference("contest_name_key", "")
                        }

                    } catch (e: Exception) {
                        // Network errors, a failed cast or an empty list all end here and leave
                        // the contest marked inactive with no name.
                        UserPreferences.setPreference(
                            "contest_activation_key",
                            false
                        )
                        UserPreferences.setPreference("contest_name_key", "")
                        printStackTrace(e)
                        printLogInfo(TAG, "Server Error: ", e.toString())
                    }

                }
            }
        }
    }

    /**
     * Follows the same steps as checkContest, but uses the summit keys and falls back to "Summits"
     * for an empty name.
     */
    fun checkSummit() {
        if (AppType.HASSUMMITS) {
            CoroutineScope(Dispatchers.IO + Job()).launch {
                val corService = APIService.createCorService()
                val request = corService.fetchSummitInfo(mapOf("" to ""))

                withContext(Dispatchers.Main) {
                    try {
                        val response = request.await()
                        val info: MutableList<SummitInfo> = response.infoList as MutableList<SummitInfo>

                        val activation = info[0].isActive
                        printLogInfo(TAG, "Summit active: $activation")
                        if (activation != UserPreferences.getBooleanPreference(
                                "summit_activation_key"
                            )
                        ) {
                            printLogInfo(TAG, "Menu is Updated")
                        }
                        UserPreferences.setPreference(
                            "summit_activation_key",
                            activation
                        )

                        if (activation) {
                            var name: String = info[0].summitName


                            if (name.isEmpty()) {
                                name = "Summits"
                            }
                            if (name != UserPreferences.getPreference("summit_name_key")) {
                                printLogInfo(TAG, "Menu is Updated")
                            }
                            UserPreferences.setPreference("summit_name_key", name)
                        }
                        if (!activation) {
                            UserPreferences.setPreference("summit_name_key", "")
                        }

                    } catch (e: Exception) {
                        UserPreferences.setPreference(
                            "summit_activation_key",
                            false
                        )
                        UserPreferences.setPreference("summit_name_key", "")
                        printStackTrace(e)
                        printLogInfo(TAG, "Server Error: ", e.toString())
                    }
                }
            }
        }
    }

    /**
     * Follows the same steps as checkContest, but uses the virtual event keys and falls back to
     * the default name constant from VirtualEventInfoKt.
     */
    fun checkVirtualEvents() {
        if (AppType.HASVIRTUALEVENTS) {
            CoroutineScope(Dispatchers.IO + Job()).launch {
                val corService = APIService.createCorService()
                val request = corService.fetchVirtualEventInfo(mapOf("" to ""))

                withContext(Dispatchers.Main) {
                    try {
                        val response = request.await()
                        val info: MutableList<VirtualEventInfo> = response.infoList as MutableList<VirtualEventInfo>

                        val activation = info[0].isActive
                        printLogInfo(TAG, "Virtual Event active: $activation")
                        if (activation != UserPreferences.getBooleanPreference(
                                "virtual_event_activation_key"
                            )
                        ) {
                            printLogInfo(TAG, "Menu is Updated")
                        }
                        UserPreferences.setPreference(
                            "virtual_event_activation_key",
                            activation
                        )


                        if (activation) {
                            var name: String = info[0].eventName

                            if (name.isEmpty()) {
                                name = VirtualEventInfoKt.VIRTUAL_EVENT_DEFAULT_NAME
                            }
                            if (name != UserPreferences.getPreference("virtual_event_name_key")) {
                                printLogInfo(TAG, "Menu is Updated")
                            }
                            UserPreferences.setPreference(
                                "virtual_event_name_key",
                                name
                            )
                        }
                        if (!activation) {
                            UserPreferences.setPreference("virtual_event_name_key", "")
                        }

                    } catch (e: Exception) {
                        UserPreferences.setPreference(
                            "virtual_event_activation_key",
                            false
                        )
                        UserPreferences.setPreference("virtual_event_name_key", "")
                        printStackTrace(e)
                        printLogInfo(TAG, "Server Error: ", e.toString())
                    }
                }
            }
        }
    }

    /* ------------------------------------------------------- *
     * Loading dialog functionality                            *
     * ------------------------------------------------------- */

    fun showLoading(context: Context) {
        // Builds a new builder and dialog each time. Because the dialog is not cancelable, back
        // presses and outside taps do not close it, and only hideLoading does.
        progressDialogBuilder = AlertDialog.Builder(context)
        progressDialogBuilder.setCancelable(false)
        progressDialogBuilder.setView(R.layout.dialog_layout_loading)
        progressDialog = progressDialogBuilder.create()
        progressDialog.show()
    }

    fun hideLoading() {
        // Calling this before any showLoading makes the lateinit field throw
        // UninitializedPropertyAccessException. That exception is caught and logged, so the call
        // does nothing else.
        try {
            progressDialog.dismiss()
        } catch (err: Exception) {
            Log.e(TAG, err.toString())
        }
    }

    /* ------------------------------------------------------- *
     * Strict mode                                             *
     * ------------------------------------------------------- */

    fun setStrictMode(enable: Boolean) {
        // When BUILD_MODE is 1, the StrictMode policies are left exactly as they are.
        if (Constants.BUILD_MODE == 1) {
            return
        }
        doSetStrictMode(enable)
        // The policy is applied now and again as the next message on the calling thread's Looper,
        // ahead of messages already queued. Handler() needs a Looper on the calling thread, or it
        // throws.
        Handler().postAtFrontOfQueue { doSetStrictMode(enable) }
    }

    private fun doSetStrictMode(newState: Boolean) {
        // Enabling turns on every detection for the thread and the VM, and each violation is only
        // logged.
        if (newState) {
            StrictMode.setThreadPolicy(
                ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build()
            )
            StrictMode.setVmPolicy(
                VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build()
            )
        } else {
            // Disabling permits everything on the thread. The VM policy keeps penaltyLog but
            // enables no detections, so nothing is reported.
            StrictMode.setThreadPolicy(
                ThreadPolicy.Builder()
                    .permitAll().build()
            )
            StrictMode.setVmPolicy(
                VmPolicy.Builder()
                    .penaltyLog()
                    .build()
            )
        }
    }

    /**
     * Returns true only when an active network exists and it reports a cellular or Wi-Fi
     * transport. No active network, or any other transport on its own, gives false.
     */
    fun isConnectedToInternet(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var result = false
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork)!!
            result = when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                else -> false
            }
        }
        return result
    }

    fun customizeJournalQuestion(
        context: Context,
        s1: String,
        s2: String
    ): SpannableStringBuilder {
        // Only the s1 part gets the black-weight typeface. For s1 = "Q: " the span covers indices
        // 0 to 3, and s2 keeps the view's default font. With exclusive bounds, text inserted at
        // either edge is not styled.
        val span = SpannableStringBuilder(s1 + s2)
        span.setSpan(
            CalligraphyTypefaceSpan(
                TypefaceUtils.load(
                    context.assets,
                    "fonts/avenir-black.ttf"
                )
            ), 0, s1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return span
    }

    fun isNotExpired(expireDate: LocalDate): Boolean {
        // The comparison is strict, so on the expiry date itself this returns false.
        return LocalDate.now().isBefore(expireDate)
    }

    fun isContentReleased(releaseDate: LocalDate): Boolean {
        // Returns true on the release date and on every day after it.
        return !LocalDate.now().isBefore(releaseDate)
    }

    fun hasMemberTag(tags: List<SubTable>): Boolean {
        // A list holding only "NOTAG" counts as open to everyone. Otherwise the check passes if
        // any tag value is among the stored member tags. An empty list returns false.
        if (tags.size == 1 && tags[0].value.equals("NOTAG")) {
            return true
        } else {
            val preferenceList = UserPreferences.getMemberTags()
            for (tag in tags) {
                if (preferenceList.contains(tag.value)) {
                    return true
                }
            }
            return false
        }
    }

    fun displayVideoImage(urlString: String, imageView: ImageView) {

        var videoID: String
        var imageURL: String = ""

        val justURL = urlString.replace("?rel=0", "", false)
        val position = justURL.lastIndexOf('/') + 1
        videoID = justURL.substring(position)

        // The host test runs on the original URL, and "youtu" is checked before "vimeo". A URL
        // matching neither leaves imageURL as an empty string.
        if (urlString.contains("youtu")) {
            imageURL = "https://img.youtube.com/vi/$videoID/0.jpg"
        } else if (urlString.contains("vimeo")) {
            imageURL = "https://res.cloudinary.com/demo/image/vimeo/$videoID.jpg"
        }
        // Clips the drawn image to the view's outline, such as a rounded background shape.
        imageView.clipToOutline = true
        imageView.loadImageFromUrl(imageURL, R.drawable.default_videoplayer)
    }

    fun filterNoTagList(tags: List<SubTable>): Boolean {
        // Returns false only for a single-entry list whose value is "NOTAG", "NOSUMMITTAG" or
        // "NOEVENTTAG". An empty list or any longer list returns true.
        return !(tags.size == 1 && (tags[0].value.equals("NOTAG") || tags[0].value.equals("NOSUMMITTAG") || tags[0].value.equals(
            "NOEVENTTAG"
        )))
    }


}
