/*
 * Drives an account registration screen through a chain of view-model calls, each one answered on
 * its own LiveData stream. The screen's description and call-to-action text come from the first
 * member-screen record and are also cached in preferences. Submitting validates the three fields
 * and posts them as a member. A 3000 reply stores the credentials, sends OneSignal tags and a
 * sign-up analytics event, and then looks up the "Free" tag. A tag that is found is added to the
 * member, and both that step and a failed lookup end in a success dialog that finishes the
 * activity.
 */
package com.zalnolia.siwistore.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.MemberContentScreen
import com.zalnolia.siwistore.data.SubTable
import com.zalnolia.siwistore.data.UpdateData
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.MemberContentActivity
import com.zalnolia.siwistore.ui.activities.RegisterActivity
import com.zalnolia.siwistore.utilities.AlertDialogHelper
import com.zalnolia.siwistore.utilities.UserPreferences
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.hideKeyboard
import com.zalnolia.siwistore.utilities.isValidEmail
import com.zalnolia.siwistore.utilities.validate
import com.zalnolia.siwistore.viewmodels.RegisterViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.onesignal.OneSignal

import org.json.JSONException
import org.json.JSONObject

import java.util.LinkedHashMap

class RegisterFragment : Fragment() {

    private lateinit var nameEditText: EditText
    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var descrTextView: TextView
    private lateinit var loginView: View
    private lateinit var actionBarView: View

    /**
     * Set only when the member-screen stream delivers a non-empty list, so code that runs before
     * that must check isInitialized.
     */
    private lateinit var memberScreen: MemberContentScreen
    private lateinit var actionBarTextView: TextView

    /**
     * Nullable, so every call below is a safe call that quietly does nothing if the view model is
     * absent.
     */
    private var registerViewModel: RegisterViewModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu runs and the submit item appears.
        setHasOptionsMenu(true)
        retainInstance = true
        registerViewModel = ViewModelProvider(this).get(RegisterViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu_item_submit entry from this menu is what starts a registration in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.opt_submit, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The views are bound here, before onViewCreated and onStart attach observers and click
        // listeners to them.
        val view: View = inflater.inflate(R.layout.fragment_registration, container, false)
        nameEditText = view.findViewById(R.id.nameET)
        emailEditText = view.findViewById(R.id.emailET)
        passwordEditText = view.findViewById(R.id.passwordET)
        descrTextView = view.findViewById(R.id.descr)
        loginView = view.findViewById(R.id.login)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)
        return view
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_submit -> {
                // All three fields are checked even when an earlier one fails, so each shows its
                // own error; the request is only sent when none of them carries an error.
                var errorMsg = getString(R.string.registration_name_validation_error)
                nameEditText.validate(errorMsg) { s -> s.isNotEmpty() }
                errorMsg = getString(R.string.registration_email_validation_error)
                emailEditText.validate(errorMsg) { s -> s.isValidEmail() }
                errorMsg = getString(R.string.registration_password_validation_error)
                passwordEditText.validate(errorMsg) { s -> s.isNotEmpty() }
                if (nameEditText.error == null &&
                    emailEditText.error == null &&
                    passwordEditText.error == null
                ) {
                    activity!!.hideKeyboard()
                    UtilMethods.showLoading(context!!)

                    // LinkedHashMap keeps the keys in insertion order: name, email, then password.
                    val postItemMap = LinkedHashMap<String, String>()
                    postItemMap["name"] = nameEditText.text.toString()
                    postItemMap["email"] = emailEditText.text.toString()
                    postItemMap["password"] = passwordEditText.text.toString()
                    registerViewModel?.addMember(postItemMap)

                }
                // The submit item counts as handled even when validation fails and nothing is
                // sent.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Forwards this fragment's own arguments, which must be set, because of the !!, as
        // newInstance sets them.
        loginView.setOnClickListener {
            (activity as RegisterActivity).showLogin(arguments!!)
        }

        actionBarView.setOnClickListener(View.OnClickListener {
            // A tap does nothing until the member screen has loaded with both a URL and a label;
            // for example, a tap before the data arrives finds memberScreen uninitialised and
            // returns.
            if (!::memberScreen.isInitialized || TextUtils.isEmpty(memberScreen.formatRegisterActionBarUrl) || TextUtils.isEmpty(
                    memberScreen.registerActionBarText
                )
            ) {
                return@OnClickListener
            }
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(memberScreen.formatRegisterActionBarUrl)
                )
            )

        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity as BaseActivity).supportActionBar?.
            title = getString(R.string.actionbar_account_registration_text)

        // The spinner shown here is hidden by the error or success branch of the member-screen
        // observer below.
        UtilMethods.showLoading(context!!)
        // Observers are tied to viewLifecycleOwner, so they are removed along with the view rather
        // than with the fragment.
        registerViewModel?.memberScreenLiveData?.observe(
            viewLifecycleOwner,
            Observer { content ->
                if (content.status == Content.Status.LOADING) {
                    println("Data is loading...")
                } else if (content.status == Content.Status.ERROR) {
                    UtilMethods.hideLoading()
                    content.exception!!.printStackTrace()
                    var title = getString(R.string.error_title)
                    var msg = getString(R.string.content_get_error)
                    displayErrorMessage(activity!!, title, msg)
                } else if (content.status == Content.Status.SUCCESS) {
                    UtilMethods.hideLoading()
                    // Only the first record is used; any further records are ignored.
                    val memberScreenList = content.data!!
                    if (memberScreenList.isNotEmpty()) {
                        memberScreen = memberScreenList[0]
                        updateUI()
                    } else {
                        val title = getString(R.string.no_content_title)
                        val msg = getString(R.string.no_member_screen_setup_text)
                        displayErrorMessage(activity!!, title, msg)
                    }
                }
            })


        // Carries the reply to addMember, which is sent from the submit handler.
        registerViewModel?.registerLiveData?.observe(
            viewLifecycleOwner,
            Observer { content ->

                if (content.status == Content.Status.LOADING) {
                    println("Data is loading...")
                } else if (content.status == Content.Status.ERROR) {
                    UtilMethods.hideLoading()
                    content.exception!!.printStackTrace()
                    val title = getString(R.string.error_title)
                    val msg = getString(R.string.content_add_error)
                    displayErrorMessage(activity!!, title, msg)
                } else if (content.status == Content.Status.SUCCESS) {
                    // The code picks the branch: 3000 is success, 3002 is an email already in use,
                    // and anything else, null included, is a generic failure. A reply with code
                    // 3002 therefore shows the unique-email dialog.
                    val status: Int? = content.data!!.code
                    var statusMsg: String? = content.data!!.message
                    if (statusMsg == null) {
                        // An absent message is replaced with an empty string, so the failure log
                        // reads "Update Failed: 3005  " with nothing after it.
                        statusMsg = ""
                    }
                    if (status != null && status == 3000) {
                        val responseData: UpdateData = content.data!!.data!!
                        // The returned ID becomes the auth key that addTag later reads; a null ID
                        // is stored as an empty string.
                        val authkey = responseData.ID ?: ""
                        UserPreferences.setPreference("authkey", authkey)
                        // The credentials are read from the fields when the reply arrives, not
                        // when the request was sent.
                        UserPreferences.setPreference("namefield_key", nameEditText.text.toString())
                        UserPreferences.setPreference("username_key", emailEditText.text.toString())
                        UserPreferences.setPreference("password_key", passwordEditText.text.toString())

                        val jsonObject = JSONObject()
                        try {
                            jsonObject.put("Name", nameEditText.text.toString())
                            jsonObject.put("Email", emailEditText.text.toString())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Sends the Name and Email tags to OneSignal; a JSONException only skips
                        // the key that failed.
                        OneSignal.sendTags(jsonObject)

                        val firebaseAnalytics: FirebaseAnalytics = (activity!! as BaseActivity).firebaseAnalytics
                        val params = Bundle().apply {
                            putString(FirebaseAnalytics.Param.METHOD, "android")
                            putString("user_name", emailEditText.text.toString())
                        }
                        // Logs a sign-up event with the method "android" and the email as
                        // user_name.
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params)


                        // The spinner stays up here; the Free-tag observer hides it when the
                        // lookup finishes.
                        getFreeTag()
                    } else if (status != null && status == 3002) {
                        UtilMethods.hideLoading()
                        UtilMethods.printLogInfo("RegisterFragment", "Update Failed: email address already in use")
                        val title = getString(R.string.registration_unsuccessful_title)
                        val message = getString(R.string.registration_unique_email_msg)
                        val alertDialogHelper = AlertDialogHelper(context!!, title, message)
                        alertDialogHelper.positiveButton("Ok") {
                        }
                        alertDialogHelper.create().show()
                    } else {
                        UtilMethods.hideLoading()
                        UtilMethods.printLogInfo(
                            "RegisterFragment",
                            "Update Failed: $status  $statusMsg"
                        )
                        val title = getString(R.string.registration_unsuccessful_title)
                        val message = getString(R.string.registration_unsuccessful_msg)
                        val alertDialogHelper = AlertDialogHelper(context!!, title, message)
                        alertDialogHelper.positiveButton("Ok") {
                        }
                        alertDialogHelper.create().show()
                    }
                }


            })

        // Free tag lookup: on success the tag is added to the member, otherwise registration ends here
        registerViewModel?.contentTagLiveData?.observe(
            viewLifecycleOwner,
            Observer { content ->
                var failed = false
                // The failed flag is set only on a lookup error or an empty result, and only then
                // does this observer show the closing dialog.
                if (content.status == Content.Status.LOADING) {
                    println("Data is loading...")
                } else if (content.status == Content.Status.ERROR) {
                    UtilMethods.hideLoading()
                    UtilMethods.printLogInfo("RegisterFragment", "Error in fetch of Free Tag...")
                    content.exception!!.printStackTrace()
                    failed = true
                } else if (content.status == Content.Status.SUCCESS) {
                    UtilMethods.hideLoading()
                    val contentTagList = content.data!!
                    if (contentTagList.isNotEmpty()) {
                        addTag(contentTagList[0].id)
                    } else {
                        UtilMethods.printLogInfo("RegisterFragment", "Could not get Free Tag...")
                        failed = true
                    }

                }

                // Runs for every status, LOADING included; intent_item_track wins over
                // intent_contest, and the registration message is used when neither key is
                // present.
                val message = if (arguments!!.containsKey("intent_item_track")) {
                    getString(R.string.login_successful_track_msg)
                } else if (arguments!!.containsKey("intent_contest")) {
                    getString(R.string.login_successful_contest_msg)
                } else {
                    getString(R.string.registration_successful_msg)
                }

                // When the lookup succeeds, no dialog appears here, because the add-tag observer
                // shows one instead.
                if (failed) {
                    val title = getString(R.string.registration_successful_title)
                    val alertDialogHelper = AlertDialogHelper(context!!, title, message)
                    alertDialogHelper.positiveButton("Ok") {
                        // Member content opens only when the screen was not reached for a track or
                        // a contest; the activity finishes in every case.
                        if (!arguments!!.containsKey("intent_item_track")
                            && !arguments!!.containsKey("intent_contest"))
                        {
                            startActivity(MemberContentActivity.newIntent(activity!!))
                        }
                        activity!!.finish()
                    }
                    alertDialogHelper.create().show()
                }


            })


        registerViewModel?.memberTagLiveData?.observe(
            viewLifecycleOwner,
            Observer { content ->

                UtilMethods.hideLoading()
                // LOADING returns before the dialog, although the spinner has already been hidden
                // above.
                if (content.status == Content.Status.LOADING) {
                    println("Data is loading...")
                    return@Observer
                } else if (content.status == Content.Status.ERROR) {
                    // An error only prints its stack trace and then falls through to the same
                    // success dialog.
                    UtilMethods.hideLoading()
                    content.exception!!.printStackTrace()
                } else if (content.status == Content.Status.SUCCESS) {

                    val status: Int? = content.data!!.code
                    val msg: String? = content.data!!.message
                    if (status != null && status == 3000) {
                        UtilMethods.printLogInfo("RegisterFragment", "*** Success Status of Add Member Content Tag")

                        // Records a "Free" member tag in preferences and mirrors it as the
                        // OneSignal tag Free=Yes.
                        UserPreferences.addMemberTag(listOf(SubTable("", "Free")))
                        val jsonObject = JSONObject()
                        try {
                            jsonObject.put("Free", "Yes")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        OneSignal.sendTags(jsonObject)
                    } else {
                        UtilMethods.printLogInfo(
                            "RegisterFragment",
                            "Update Free Tag Failed: $status  $msg"
                        )
                    }
                }
                // The member exists whether or not the free tag was added, so both end here.
                val title = getString(R.string.registration_successful_title)
                // Unlike the lookup-failure dialog, this one always uses the plain registration
                // message, whatever the arguments hold.
                val message = getString(R.string.registration_successful_msg)
                val alertDialogHelper = AlertDialogHelper(context!!, title, message)
                // The button has the same exit rule as in the lookup-failure dialog: member
                // content opens only without the track and contest keys.
                alertDialogHelper.positiveButton("Ok") {
                    if (!arguments!!.containsKey("intent_item_track")
                        && !arguments!!.containsKey("intent_contest"))
                    {
                        startActivity(MemberContentActivity.newIntent(activity!!))
                    }
                    activity!!.finish()
                }
                alertDialogHelper.create().show()

            })

    }

    /**
     * Queries tags with tag=Free; the result arrives on contentTagLiveData, whose observer either
     * calls addTag or ends the registration.
     */
    private fun getFreeTag() {
        val queryParams = mapOf("tag" to "Free")
        registerViewModel?.fetchTags(queryParams)
    }

    /**
     * Depends on the auth key stored in the 3000 branch, so it must run after a successful
     * registration; the reply arrives on memberTagLiveData.
     */
    fun addTag(contentTagId: String) {
        val authKey = UserPreferences.getPreference("authkey")
        registerViewModel?.addMemberTag(mapOf("member" to authKey, "tag" to contentTagId))
    }

    /**
     * Called only after memberScreen has been assigned. It fills the two text views and caches the
     * member and account call-to-action values, which the action-bar click reads through the same
     * fields.
     */
    private fun updateUI() {
        descrTextView.text = memberScreen.registerDescr
        actionBarTextView.text = memberScreen.registerActionBarText

        UserPreferences.setPreference("member_descr_key", memberScreen.memberDescr)
        UserPreferences.setPreference("member_callactiontext_key", memberScreen.memberActionBarText)
        UserPreferences.setPreference("member_callactionurl_key", memberScreen.formatMemberActionBarUrl)

        UserPreferences.setPreference("account_callactiontext_key", memberScreen.registerActionBarText)
        UserPreferences.setPreference("account_callactionurl_key", memberScreen.formatRegisterActionBarUrl)
    }


    companion object {

        /**
         * The bundle set here supplies the intent_item_track and intent_contest keys, and several
         * handlers read it with !!, so a fragment without arguments would throw there.
         */
        fun newInstance(bundle: Bundle): RegisterFragment {
            val fragment = RegisterFragment()
            fragment.arguments = bundle
            return fragment

        }
    }
}
