/*
 * Handles track-list query results for the ItemTrackFragment it holds, choosing between showing
 * the track list, offering to start a track, or reporting an error. It shares the fragment's
 * firstQuery2 flag: the first emission after the flag is cleared only sets it and is otherwise
 * ignored. The start dialog's button clears the flag again, so the next result is skipped too.
 * Dispatch is by Content status. LOADING only prints, while ERROR and SUCCESS both stop the
 * fragment's progress indicator first.
 */
package com.zalnolia.siwistore.ui.fragments

import androidx.lifecycle.Observer
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ItemTrack
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackActivity
import com.zalnolia.siwistore.utilities.AlertDialogHelper
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.google.firebase.analytics.ktx.logEvent

internal class ItemTrackContentObserver(val fragment: ItemTrackFragment) : Observer<Content<List<ItemTrack>>> {
    override fun onChanged(data: Content<List<ItemTrack>>?) {
        // With firstQuery2 false, the emissions [SUCCESS A, SUCCESS B] leave A ignored and handle
        // only B.
        if(!fragment.firstQuery2)
            fragment.firstQuery2 = true
        else{
            when {
                // Null data yields a null status, matches no branch and does nothing.
                data?.status == Content.Status.LOADING -> {
                    println("Data is loading...")
                }
                data?.status === Content.Status.ERROR -> {
                    fragment.disableProgressLoading()
                    // This assumes an ERROR content always carries an exception; a null one throws
                    // before the message is shown.
                    data!!.exception!!.printStackTrace()
                    displayErrorMessage(
                        fragment.activity!!,
                        fragment.getString(R.string.error_title),
                        fragment.getString(R.string.content_get_error)
                    )
                }
                data?.status === Content.Status.SUCCESS -> {
                    // A null payload is treated as an empty list and so leads to the start-track
                    // dialog.
                    val trackList = data!!.data ?: emptyList()
                    fragment.disableProgressLoading()
                    if (trackList.isNotEmpty()){
                        // Only started tracks are counted. With exactly one started, the list
                        // opens and the handler returns. For example, three tracks with one
                        // started open the list. Two started, or none started in a non-empty list,
                        // fall through to the error branch.
                        val presenceList = arrayListOf<ItemTrack>()
                        for(tracking in trackList)
                            if(tracking.isStarted)
                                presenceList.add(tracking)

                        // Un solo tracciamento avviato: mostra la lista dei tracciamenti
                        if (presenceList.size == 1) {
                            (fragment.activity!! as ItemTrackActivity).showItemTrackList(fragment.itemIdEditText.text.toString())
                            return
                        }
                    }
                    if (trackList.isEmpty()){
                        (fragment.activity!! as BaseActivity).firebaseAnalytics.logEvent("select_item"){
                            // The event is logged before the dialog appears, whether or not the
                            // user accepts.
                            param("item_id", fragment.itemIdEditText.text.toString())
                            param("value", "ITEM STARTED")
                        }
                        // Nessun tracciamento: propone l'avvio di un nuovo tracciamento
                        AlertDialogHelper(
                            context = fragment.context!!,
                            title = fragment.context!!.getString(R.string.item_track_starting_title),
                            message = fragment.context!!.getString(R.string.item_track_starting_text),
                        ).positiveButton(R.string.item_track_starting_button) {
                            // Both flags are reset so the next query result is swallowed rather
                            // than acted on.
                            fragment.firstQuery = false
                            fragment.firstQuery2 = false
                            (fragment.activity!! as ItemTrackActivity).showAddTrack(
                                fragment.foundItem,
                                fragment.itemIdEditText.text.toString(), true
                            )
                            // Clearing comes after showAddTrack, which has already read the
                            // entered id; the reverse order would pass an empty id.
                            fragment.clearTrackNumber()
                        }.create().show()
                    }
                    else{
                        // This is reached for any non-empty list that did not have exactly one
                        // started track.
                        UtilMethods.printLogInfo("ItemTrackFragment", "No started Tracks, error....")
                        displayErrorMessage(
                            fragment.activity!!,
                            fragment.getString(R.string.error_title),
                            fragment.getString(R.string.content_get_error)
                        )
                    }
                }
            }

        }
    }
}
