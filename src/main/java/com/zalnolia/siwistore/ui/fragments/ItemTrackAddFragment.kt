/*
 * A form screen for starting to track an item. It collects a name, location and message, plus a
 * receive-messages flag, and posts them through ItemTrackAddViewModel. The item's details come
 * from the activity-scoped ContentViewModel. Its observer sets newItem, the title and the prompt,
 * and submitting depends on newItem having already arrived. The add result is observed from
 * itemTrackAddLiveData. Success passes a bundle to the host activity's confirmation screen, and
 * failure shows an error dialog. The loading indicator is shown when the view is created and on
 * submit, and hidden when content arrives or a non-loading result is handled.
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
import com.zalnolia.siwistore.data.Item
import com.zalnolia.siwistore.data.PostResponse
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackActivity
import com.zalnolia.siwistore.utilities.AlertDialogHelper
import com.zalnolia.siwistore.utilities.UserPreferences
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.hideKeyboard
import com.zalnolia.siwistore.utilities.validate
import com.zalnolia.siwistore.viewmodels.ContentViewModel
import com.zalnolia.siwistore.viewmodels.ItemTrackAddViewModel

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

class ItemTrackAddFragment : Fragment() {
    private lateinit var nameEditText: EditText
    private lateinit var locationEditText: EditText
    private lateinit var messageEditText: EditText
    private lateinit var msgPromtTextView: TextView
    private lateinit var receiveMsgCheckBox: CheckBox
    /**
     * Set only by the ContentViewModel observer, so tapping submit before content arrives throws
     * UninitializedPropertyAccessException when newItem.type is read.
     */
    private lateinit var newItem: Item
    private var itemTrackAddViewModel: ItemTrackAddViewModel? = null
    /**
     * Holds the last handled emission and is compared by reference. A value that LiveData
     * redelivers to a fresh view observer, after the view is recreated, is then not acted on
     * twice, so it never shows a second confirmation or dialog.
     */
    private var lastHandledAddResult: Content<PostResponse>? = null

    companion object {
        /**
         * The arguments should carry "item_id" and "started_track" strings. Both are read later
         * with !!, so a missing bundle would crash.
         */
        fun newInstance(args: Bundle) : ItemTrackAddFragment {
            val fragment = ItemTrackAddFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // With retainInstance the fragment instance survives configuration changes.
        // lastHandledAddResult and the view model reference then persist while the view is
        // rebuilt.
        retainInstance = true

        itemTrackAddViewModel = ViewModelProvider(this).get(ItemTrackAddViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_submit, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val res = inflater.inflate(R.layout.fragment_item_track_add, container,false)
        nameEditText = res.findViewById(R.id.nameET)
        locationEditText = res.findViewById(R.id.locationET)
        msgPromtTextView = res.findViewById(R.id.msgPromtTV)
        messageEditText = res.findViewById(R.id.messageET)
        receiveMsgCheckBox = res.findViewById(R.id.receiveMsgCB)

        return res
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_submit -> {
                // All three fields are validated before any check, so each empty field can be
                // flagged in one pass rather than stopping at the first.
                nameEditText.validate(getString(R.string.item_track_add_no_name)) {
                    it.isNotEmpty()
                }
                locationEditText.validate(getString(R.string.item_track_add_no_location)) {
                    it.isNotEmpty()
                }
                messageEditText.validate(getString(R.string.item_track_add_no_message)) {
                    it.isNotEmpty()
                }
                // Submission goes ahead only when none of the three fields has an error set.
                if (nameEditText.error == null && locationEditText.error == null && messageEditText.error == null) {
                    activity!!.hideKeyboard()
                    UtilMethods.showLoading(context!!)

                    // The month name in "MMM" is English, as ItemTrack.getSortDate parses it.
                    val date = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH))

                    // A missing "item_id" or "started_track" argument is sent as an empty string,
                    // not null.
                    val paramsMap : MutableMap<String, String> = mutableMapOf(
                        "name" to nameEditText.text.toString(),
                        "location" to locationEditText.text.toString(),
                        "message" to messageEditText.text.toString(),
                        "item_id" to arguments!!.getString("item_id", ""),
                        "item_type" to newItem.type,
                        "receive_msgs" to receiveMsgCheckBox.isChecked.toString(),
                        "started_track" to arguments!!.getString("started_track", ""),
                        "image_url" to newItem.formatImageUrl,
                        "item_message_prompt" to newItem.msgPrompt,
                        "download_url" to newItem.formatDownloadUrl,
                        "action_bar_text" to newItem.actionBarText,
                        "action_bar_url" to newItem.formatActionBarUrl
                    )
                    // "member" is included only for a logged-in user, so guests post without it.
                    if (UserPreferences.loginStatus()) {
                        paramsMap["member"] = UserPreferences.getPreference("username_key")
                    }
                    paramsMap["date_added"] = date

                    // If the view model is null, nothing is posted, and the loading indicator
                    // shown above stays visible.
                    itemTrackAddViewModel?.addItemTrack(paramsMap)
                }
                // Returns true for the submit item whether or not validation passed, so the click
                // is always consumed here.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)

        // Loading
        UtilMethods.showLoading(context!!)

        (ViewModelProvider(activity!!).get(ContentViewModel::class.java)).mContent.observe(viewLifecycleOwner, Observer {
            newItem = it as Item
            // toBoolean gives true only for the text "true", ignoring case. A null, "false" or any
            // other value picks the list-add title instead.
            if (arguments!!.getString("started_track").toBoolean()) {
                (activity as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_item_track_add_text))
                (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_item_track_add_text)
            } else {
                (activity as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.item_track_list_add_title))
                (activity as BaseActivity).supportActionBar?.title = getString(R.string.item_track_list_add_title)
            }
            UtilMethods.hideLoading()
            updateUI()
        })

        itemTrackAddViewModel?.itemTrackAddLiveData?.observe(viewLifecycleOwner, Observer {
            // Skips an emission whose object is identical to the one already processed.
            if (it === lastHandledAddResult) return@Observer
            lastHandledAddResult = it
            when (it.status) {
                Content.Status.LOADING -> {
                    // Only logs. The loading indicator was already shown by submit.
                    println("Data is loading...")
                }
                Content.Status.SUCCESS -> {
                    val addContentResponse = it.data!!
                    val code = addContentResponse.code
                    val message = addContentResponse.message

                    // Only code 3000 is treated as success. Any other code is logged together with
                    // the server message, and a generic error dialog is shown.
                    if (code == 3000) {
                        UtilMethods.hideLoading()
                        // The confirmation screen receives the item id and display fields from
                        // newItem. The activity is cast to ItemTrackActivity, so this fragment
                        // must be hosted by one.
                        val params = Bundle()
                        params.putString("item_id", arguments!!.getString("item_id"))
                        params.putString("image_url", newItem.formatImageUrl)
                        params.putString("item_type", newItem.type)
                        params.putString("action_bar_text", newItem.actionBarText)
                        params.putString("action_bar_url", newItem.formatActionBarUrl)

                        (activity as ItemTrackActivity).showConfirmation(params)
                    } else {
                        UtilMethods.hideLoading()
                        UtilMethods.printLogInfo("ItemTrackAddFragment", "Add Failed: $code  $message")
                        AlertDialogHelper(
                            context!!,
                            getString(R.string.error_title),
                            getString(R.string.content_add_error)
                        ).apply {
                            // The positive button has an empty action and just dismisses the
                            // dialog.
                            positiveButton("Ok") { }
                        }.create().show()
                    }
                }
                Content.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    // The ERROR branch expects the exception to be set. A null exception would
                    // throw here, before the error message is displayed.
                    it.exception!!.printStackTrace()
                    displayErrorMessage(activity!!, getString(R.string.error_title), getString(R.string.content_add_error))
                }
            }
        })
    }

    private fun updateUI() {
        msgPromtTextView.text = newItem.msgPrompt
        // The checkbox is shown and pre-checked only for logged-in users. Guests get it hidden and
        // unchecked, so their "receive_msgs" parameter is always "false".
        if (UserPreferences.loginStatus()) {
            receiveMsgCheckBox.visibility = View.VISIBLE
            receiveMsgCheckBox.isChecked = true
        } else {
            receiveMsgCheckBox.visibility = View.GONE
            receiveMsgCheckBox.isChecked = false
        }
    }
}
