/*
 * Three checks each fetch a feature's info list from ApiService when that feature's flag is on,
 * and copy the first entry's active flag and name into AppPreferences under that feature's own
 * pair of keys. Each check launches on an IO scope, then switches to the main dispatcher, where
 * the request is awaited and the preferences are read and written. Any exception resets the flag
 * to false and the name to empty. The code here reacts to a changed value only with a "Menu is
 * Updated" log line. log writes only when Config.version is 0, while logException always writes.
 */
package co.alvivik.siwistore.utilities

import android.util.Log
import app.api.ApiService
import co.alvivik.siwistore.data.ContestInfo
import co.alvivik.siwistore.data.SummitInfo
import co.alvivik.siwistore.data.VirtualEventInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.await

object UtilMethods {
    fun checkContest() {
        if (FeatureFlags.isContestEnabled()) {
            // Each call makes a fresh SupervisorJob and scope that is not stored, so nothing
            // outside this method can cancel the launched coroutine.
            val parentJob = SupervisorJob()
            val networkScope = CoroutineScope(Dispatchers.IO + parentJob)
            networkScope.launch {
                val service = ApiService.getInstance()
                // This only builds the Retrofit Call. The request is sent by await below.
                val call = service.fetchContestInfo(mapOf("" to ""))

                // The try sits inside the main-thread block. await enqueues the call and suspends
                // rather than blocking, so the network wait does not hold the main thread while
                // preference access stays on it.
                withContext(Dispatchers.Main) {
                    val pref = AppPreferences

                    try {
                        val response = call.await()
                        // An empty list makes the [0] index below throw IndexOutOfBoundsException.
                        // The catch then stores inactive with an empty name, the same as a network
                        // failure.
                        val contestInfoList = response.infoList as MutableList<ContestInfo>
                        val isContestActive = contestInfoList[0].isActive
                        log("UtilMethods", "Contest active: $isContestActive")
                        // The stored value is read before it is overwritten so that a change can
                        // be detected. For example, stored false and server true logs the update
                        // line.
                        if (isContestActive != pref.getBoolean("contest_activation_key")) {
                            log("UtilMethods", "Menu is Updated")
                        }
                        pref.putBoolean("contest_activation_key", isContestActive)
                        if (isContestActive) {
                            var contestName = contestInfoList[0].contestName
                            // An empty server name becomes "Participants", so an active contest
                            // never stores an empty name. An empty stored name therefore means
                            // inactive or failed.
                            if (contestName.isEmpty()) {
                                contestName = "Participants"
                            }
                            if (contestName != pref.getString("contest_name_key")) {
                                log("UtilMethods", "Menu is Updated")
                            }
                            pref.putString("contest_name_key", contestName)
                        } else {
                            // Clearing the name keeps the rule that an empty name goes with an
                            // inactive state.
                            pref.putString("contest_name_key", "")
                        }
                    } catch (ex: Exception) {
                        // Both keys are reset so that a failed check never leaves an earlier
                        // active state in place.
                        pref.putBoolean("contest_activation_key", false)
                        pref.putString("contest_name_key", "")
                        logException(ex)
                        log("UtilMethods", "Server Error: ", ex.toString())
                    }
                }
            }
        }
    }

    /**
     * This has the same flow as checkContest, with summit keys and "Summits" as the fallback name.
     */
    fun checkSummit() {
        if (FeatureFlags.isSummitEnabled()) {
            val parentJob = SupervisorJob()
            val networkScope = CoroutineScope(Dispatchers.IO + parentJob)
            networkScope.launch {
                val service = ApiService.getInstance()
                val call = service.fetchSummitInfo(mapOf("" to ""))

                withContext(Dispatchers.Main) {
                    val pref = AppPreferences

                    try {
                        val response = call.await()
                        val summitInfoList = response.infoList as MutableList<SummitInfo>
                        val isSummitActive = summitInfoList[0].isActive
                        log("UtilMethods", "Summit active: $isSummitActive")
                        if (isSummitActive != pref.getBoolean("summit_activation_key")) {
                            log("UtilMethods", "Menu is Updated")
                        }
                        pref.putBoolean("summit_activation_key", isSummitActive)
                        if (isSummitActive) {
                            var summitName = summitInfoList[0].summitName
                            if (summitName.isEmpty()) {
                                summitName = "Summits"
                            }
                            if (summitName != pref.getString("summit_name_key")) {
                                log("UtilMethods", "Menu is Updated")
                            }
                            pref.putString("summit_name_key", summitName)
                        } else {
                            pref.putString("summit_name_key", "")
                        }
                    } catch (ex: Exception) {
                        pref.putBoolean("summit_activation_key", false)
                        pref.putString("summit_name_key", "")
                        logException(ex)
                        log("UtilMethods", "Server Error: ", ex.toString())
                    }
                }
            }
        }
    }


    /**
     * This has the same flow as checkContest, with virtual event keys and "name" as the fallback
     * name.
     */
    fun checkVirtualEvents() {
        if (FeatureFlags.isVirtualEventEnabled()) {
            val parentJob = SupervisorJob()
            val networkScope = CoroutineScope(Dispatchers.IO + parentJob)
            networkScope.launch {
                val service = ApiService.getInstance()
                val call = service.fetchVirtualEventInfo(mapOf("" to ""))

                withContext(Dispatchers.Main) {
                    val pref = AppPreferences

                    try {
                        val response = call.await()
                        val virtualEventInfoList = response.infoList as MutableList<VirtualEventInfo>
                        val isVirtualEventActive = virtualEventInfoList[0].isActive
                        log("UtilMethods", "Virtual Event active: $isVirtualEventActive")
                        if (isVirtualEventActive != pref.getBoolean("virtual_event_activation_key")) {
                            log("UtilMethods", "Menu is Updated")
                        }
                        pref.putBoolean("virtual_event_activation_key", isVirtualEventActive)
                        if (isVirtualEventActive) {
                            var eventName = virtualEventInfoList[0].virtualEventName
                            if (eventName.isEmpty()) {
                                eventName = "name"
                            }
                            if (eventName != pref.getString("virtual_event_name_key")) {
                                log("UtilMethods", "Menu is Updated")
                            }
                            pref.putString("virtual_event_name_key", eventName)
                        } else {
                            pref.putString("virtual_event_name_key", "")
                        }
                    } catch (ex: Exception) {
                        pref.putBoolean("virtual_event_activation_key", false)
                        pref.putString("virtual_event_name_key", "")
                        logException(ex)
                        log("UtilMethods", "Server Error: ", ex.toString())
                    }
                }
            }
        }
    }

    /**
     * With one argument, log writes it directly. Otherwise it joins all arguments with no
     * separator. For example, ("Server Error: ", "java.io.IOException") logs "Server Error:
     * java.io.IOException". Each null becomes "null", and zero arguments log an empty string.
     */
    fun log(tag: String?, vararg txt: Any?) {
        if (Config.version == 0) {
            val size = txt.size
            if (size == 1) {
                Log.i(tag, txt[0]?.toString() ?: "null")
            } else {
                // The capacity guesses 50 characters per argument. Two arguments reserve 100, and
                // the builder grows past that if needed.
                val sb = StringBuilder(size * 50)
                for (s in txt) {
                    sb.append(s ?: "null")
                }
                Log.i(tag, sb.toString())
            }
        }
    }

    fun logException(ex: Throwable?) {
        // The full stack trace is logged at error level whatever Config.version is, and a null
        // argument logs a fixed message instead.
        Log.e("UtilMethods", if (ex != null) Log.getStackTraceString(ex) else "Null exception. Hmm...")
    }
}
