/*
 * Shows a confirmation screen for a tracked item, filling its views from the argument Bundle and
 * wiring two click handlers. onCreateView binds the views into lateinit fields. onViewCreated then
 * sets the host's back button, analytics screen and title, loads the image and sets the action-bar
 * text. onStart attaches the listeners. Both later steps touch the bound fields, so binding must
 * come first. The host is cast to BaseActivity, and the track-list button also casts it to
 * ItemTrackActivity.
 */
package com.zalnolia.siwistore.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackActivity
import com.zalnolia.siwistore.utilities.loadImageFromUrl

/**
 * Fragment di conferma per il tracciamento di un articolo.
 */
class ItemTrackConfirmationFragment : Fragment() {

    private lateinit var itemImage: ImageView
    private lateinit var trackListButton: Button
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    companion object {
        /**
         * Every later read uses arguments!!. Create the fragment through this factory, with a
         * Bundle holding item_id, image_url, item_type, action_bar_url and action_bar_text as
         * needed.
         */
        fun newInstance(bundle: Bundle) = ItemTrackConfirmationFragment().apply { arguments = bundle }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained fragment instance survives activity recreation, so its fields and arguments
        // stay with the same object.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        val view  = inflater.inflate(R.layout.fragment_item_confirmation, container, false).apply {
            itemImage = findViewById(R.id.image)
            trackListButton = findViewById(R.id.trackListBtn)
            actionBarView = findViewById(R.id.callActionBar)
            actionBarTextView = findViewById(R.id.callActionBarText)
        }
        return view
    }

    /**
     * Listeners are set on each start. setOnClickListener replaces the previous one, so repeated
     * starts do not stack handlers. A missing item_id sends an empty string to the track list.
     */
    override fun onStart() {
        super.onStart()

        // Listen to the track list button
        trackListButton.setOnClickListener {
            (activity!! as ItemTrackActivity).showItemTrackList(arguments!!.getString("item_id") ?: "")
        }

        actionBarView.setOnClickListener {
            // The browser opens only when both the URL and the action-bar text are non-empty. A
            // URL with no text makes the click do nothing.
            if(!TextUtils.isEmpty(arguments!!.getString("action_bar_url"))){
                if(!TextUtils.isEmpty(arguments!!.getString("action_bar_text"))){
                    startActivity(
                        BrowserActivity.newIntent(requireContext(),
                            Uri.parse(arguments!!.getString("action_bar_url"))))
                }
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_item_track_confirmation_text))
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_item_track_confirmation_text)

        val imageUrl = arguments!!.getString("image_url") ?: ""

        val itemType = arguments!!.getString("item_type")
        // Only the exact, case-sensitive "Card" picks the card placeholder; null or any other
        // type gets the book one.
        val placeholder =
            if(itemType.equals("Card"))  R.drawable.default_track_card
            else R.drawable.default_track_book

        loadImageFromUrl(itemImage, imageUrl, placeholder)

        // This is the same text whose presence enables the browser click in onStart.
        actionBarTextView.text = arguments!!.getString("action_bar_text")
    }

}
