/*
 * Loads an ItemTrack's message settings into an edit screen and submits changes to the server.
 * onCreate gets a fragment-scoped update view model, and onCreateView binds the three widgets.
 * onViewCreated then observes two sources: the activity-scoped ContentViewModel, which supplies
 * itemTrack and fills the widgets, and the update result LiveData, which routes a response to a
 * confirmation screen or an error dialog. The update menu action reads itemTrack, so it relies on
 * content having been delivered before the user taps it.
 */
package com.zalnolia.siwistore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ItemTrack
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackActivity
import com.zalnolia.siwistore.ui.drawer.Drawer
import com.zalnolia.siwistore.utilities.AlertDialogHelper
import com.zalnolia.siwistore.utilities.UserPreferences
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.hideKeyboard
import com.zalnolia.siwistore.utilities.validate
import com.zalnolia.siwistore.viewmodels.ContentViewModel
import com.zalnolia.siwistore.viewmodels.ItemTrackUpdateViewModel

class ItemTrackUpdateFragment : Fragment() {

    companion object {
        fun newInstance() = ItemTrackUpdateFragment()
    }

    private var itemTrackUpdateViewModel: ItemTrackUpdateViewModel? = null
    /**
     * Holds the last update result handled, so the observer can skip a Content object it already
     * processed. The retained fragment and view model keep it alive when a new view's observer is
     * handed the latest value again.
     */
    private var lastHandledUpdateResult: Content<PostResponse>? = null
    /**
     * Assigned only in the ContentViewModel observer; any read before the first emission throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemTrack: ItemTrack

    private lateinit var messagePromptTextView: TextView
    private lateinit var messageEditText: EditText
    private lateinit var receiveMessageCheckBox: CheckBox

    /**
     * The checkbox is hidden for logged-out users, but its checked state is still set from
     * itemTrack.receiveMsgs, so the value sent on update stays consistent.
     */
    private fun updateUI() {
        messagePromptTextView.text = itemTrack.msgPromt
        messageEditText.setText(itemTrack.message)

        if (UserPreferences.loginStatus()) {
            receiveMessageCheckBox.visibility = View.VISIBLE
        } else {
            receiveMessageCheckBox.visibility = View.GONE
        }
        receiveMessageCheckBox.isChecked = itemTrack.receiveMsgs
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Keeps this fragment instance across configuration changes, so fields such as
        // lastHandledUpdateResult survive while the views are inflated again.
        retainInstance = true
        // Scoped to this fragment, unlike ContentViewModel, which is shared through the activity.
        itemTrackUpdateViewModel = ViewModelProvider(this).get(ItemTrackUpdateViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_update, menu)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_item_track_update, container, false)
        messagePromptTextView = view.findViewById(R.id.messagePromptTV)
        messageEditText = view.findViewById(R.id.messageET)
        receiveMessageCheckBox = view.findViewById(R.id.receiveMsgCB)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_update -> {
                // validate message choice
                messageEditText.validate(getString(R.string.item_track_add_no_message)) { s -> s.isNotEmpty() }

                // Continues only if validation left no error on the field, so an empty message
                // sends nothing and the loading indicator is not shown.
                if (messageEditText.error == null) {
                    activity!!.hideKeyboard()
                    UtilMethods.showLoading(context!!)
                    // The checkbox state is sent as the string "true" or "false" under the
                    // receive_msgs key.
                    val formData = mutableMapOf<String, String>()
                    formData["ID"] = itemTrack.id
                    formData["message"] = messageEditText.text.toString()
                    formData["receive_msgs"] = receiveMessageCheckBox.isChecked.toString()

                    // The loading indicator shown above is hidden in the update observer when the
                    // result arrives.
                    itemTrackUpdateViewModel?.updateItemTrack(formData)
                }
                // Returns true even when validation fails, so the menu event counts as handled
                // either way.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // hide refresh menu option
        val refreshMenuOpt: MenuItem = menu.findItem(R.id.menu_item_refresh)
        // Runs each time the menu is prepared, so the refresh option stays hidden on this screen.
        refreshMenuOpt.isVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // use drawer back button
        val drawer: Drawer = (activity as BaseActivity).getDrawer()!!
        drawer.showBackButton(true)

        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_item_track_update_title))
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_item_track_update_title)

        // show loading indicator
        UtilMethods.showLoading(context!!)

        // Shared through the activity, so the value observed here is whatever content that
        // activity's view model currently holds, cast to ItemTrack.
        val contentViewModel = ViewModelProvider(activity!!).get(ContentViewModel::class.java)
        contentViewModel.mContent.observe(viewLifecycleOwner,
                Observer { content ->
                    val significantItem = content as ItemTrack
                    itemTrack = significantItem

                    // hide loading indicator
                    UtilMethods.hideLoading()

                    // Each emission overwrites the message field, replacing any text the user has
                    // typed but not yet submitted.
                    updateUI()
                })

        // subscribe to update item track data
        itemTrackUpdateViewModel?.updateItemTrackLiveData?.observe(viewLifecycleOwner, Observer<Content<PostResponse>> { content ->
            if (content === lastHandledUpdateResult) return@Observer
            lastHandledUpdateResult = content

            // LOADING only logs, because the indicator was already shown when the update was sent.
            if (content.status == Content.Status.LOADING) {
                println("Data is loading...")
            } else if (content.status == Content.Status.ERROR) {
                // hide loading indicator
                UtilMethods.hideLoading()

                // An ERROR result is expected to carry an exception; the non-null assertion throws
                // otherwise.
                content.exception!!.printStackTrace()

                // hide loading indicator
                UtilMethods.hideLoading()

                // show alert
                activity!!.displayErrorMessage(
                        getString(R.string.error_title),
                        getString(R.string.content_update_error)
                )
            } else if (content.status == Content.Status.SUCCESS) {
                content.data!!.let {
                    val responseCode = it.code
                    val message = it.message

                    // hide loading indicator
                    UtilMethods.hideLoading()

                    // Only code 3000 counts as success. For example, a response with code 3000
                    // opens the confirmation, while code 1000 or a null code logs "Update Failed:
                    // ..." and shows the alert.
                    if (responseCode != null && responseCode == 3000) {
                        // get info for item track confirmation
                        val itemTrackConfBundle = Bundle()
                        // These keys carry item details to ItemTrackActivity.showConfirmation,
                        // which requires the host to be that activity.
                        itemTrackConfBundle.putString("item_id", itemTrack.itemId)
                        itemTrackConfBundle.putString("image_url", itemTrack.formatImageUrl)
                        itemTrackConfBundle.putString("item_type", itemTrack.type)
                        itemTrackConfBundle.putString("action_bar_text", itemTrack.actionBarText)
                        itemTrackConfBundle.putString("action_bar_url", itemTrack.formatActionBarUrl)
                        (activity as ItemTrackActivity).showConfirmation(itemTrackConfBundle)
                    } else {
                        UtilMethods.printLogInfo("ItemTrackUpdateFragment", "Update Failed: $responseCode  $message")
                        // Both strings come from resources and are passed to AlertDialogHelper
                        // along with the context.
                        val negativeButton = context!!.getString(R.string.item_track_list_update_unsuccessful_title)
                        val negativeButtonMessage = context!!.getString(R.string.content_update_error)
                        val alrt = AlertDialogHelper(
                                context!!,
                                negativeButton,
                                negativeButtonMessage
                        )

                        // The single "Ok" button has an empty handler, so tapping it only closes
                        // the dialog.
                        alrt.positiveButton("Ok") {
                            // no action
                        }
                        val alert = alrt.create()
                        alert.show()
                    }
                }
            }
        })
    }

}
