/*
 * Shows a member login form, sends the entered email and password to LoginViewModel, and reacts to
 * the result it publishes through memberLiveData. The click handler set in onStart validates the
 * fields, shows the progress view and starts the fetch, and the observer registered in
 * onViewCreated later restores the button and handles the outcome. On a match it stores the
 * member's details in UserPreferences, registers OneSignal tags, logs a Firebase login event and
 * shows a dialog whose OK action depends on the fragment's arguments. An empty result shows a
 * login-failed dialog instead.
 */
package com.zalnolia.siwistore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Course
import com.zalnolia.siwistore.data.Member
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.MemberContentActivity
import com.zalnolia.siwistore.utilities.AlertDialogHelper
import com.zalnolia.siwistore.utilities.UserPreferences
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.isValidEmail
import com.zalnolia.siwistore.utilities.validate
import com.zalnolia.siwistore.viewmodels.LoginViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.onesignal.OneSignal

import org.json.JSONException
import org.json.JSONObject

class LoginFragment : Fragment() {
    companion object {
        /**
         * The bundle must be given, because the success path reads it with arguments!!. The keys
         * "intent_item_track" and "intent_contest" pick the success message and whether
         * MemberContentActivity is launched.
         */
        fun newInstance(bundle: Bundle): LoginFragment {
            return LoginFragment().apply {
                arguments = bundle
            }
        }
    }

    private var loginViewModel: LoginViewModel? = null
    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var loginButton: Button
    private lateinit var progressLoading: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        // The ViewModel is scoped to this fragment, and retainInstance keeps the same fragment
        // across configuration changes.
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        // Each !! throws at inflation if fragment_login lacks one of these ids.
        emailEditText = view?.findViewById(R.id.emailET)!!
        passwordEditText = view.findViewById(R.id.passwordET)!!
        loginButton = view.findViewById(R.id.login)!!
        progressLoading = view.findViewById<ProgressBar>(R.id.progress_send)!!
        return view
    }

    override fun onStart() {
        super.onStart()
        // This is set in onStart, after onCreateView has bound the views, and each restart
        // replaces the previous listener.
        loginButton.setOnClickListener {

            // Both fields are validated before the check below, which reads each field's error, so
            // both can show an error at once.
            emailEditText.validate(
                getString(R.string.registration_email_validation_error),
                validator = {
                    it.isValidEmail()
                }
            )
            passwordEditText.validate(getString(R.string.registration_password_validation_error),
                validator = {
                    it.isNotEmpty()
                })


            if (emailEditText.error != null || passwordEditText.error != null) {
                return@setOnClickListener
            }
            // Hiding the button stops repeat submits until the observer restores it on error or
            // success.
            progressLoading.visibility = View.VISIBLE
            loginButton.visibility = View.GONE

            // The result is not returned here; it arrives through memberLiveData, observed in
            // onViewCreated.
            loginViewModel?.fetchMember(
                mapOf(
                    "email" to emailEditText.text.toString(),
                    "password" to passwordEditText.text.toString()
                )
            )
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity as BaseActivity).supportActionBar?.title =
            getString(R.string.actionbar_member_login_text)

        // With viewLifecycleOwner, the observer is removed when the view is destroyed, so it never
        // touches released views.
        loginViewModel?.memberLiveData?.observe(viewLifecycleOwner) { content ->

            if (content.status == Content.Status.LOADING) {

                // The loading state was already shown by the click handler, so nothing changes on
                // screen.
                println("Data is loading...")

            } else if (content.status == Content.Status.ERROR) {

                // The button comes back so the user can retry.
                progressLoading.visibility = View.GONE
                loginButton.visibility = View.VISIBLE

                // An ERROR status is assumed to always carry an exception; a null one throws here.
                content.exception!!.printStackTrace()

                displayErrorMessage(
                    activity!!,
                    getString(R.string.error_title),
                    getString(R.string.content_get_error)
                )

            } else if (content.status == Content.Status.SUCCESS) {

                progressLoading.visibility = View.GONE
                loginButton.visibility = View.VISIBLE

                val member: List<Member> = content.data!!

                val alertDialogHelper: AlertDialogHelper
                val okHandler: () -> Unit

                // An empty list means the credentials matched no member, which leads to the
                // unsuccessful dialog rather than an error.
                if (member.isNotEmpty()) {
                    // Only the first member in the list is used for every stored value.
                    UserPreferences.setPreference("authkey", member.first().token)
                    UserPreferences.setPreference("namefield_key", member.first().memberName)
                    UserPreferences.setPreference("username_key", emailEditText.text.toString())
                    UserPreferences.setPreference("password_key", passwordEditText.text.toString())
                    UserPreferences.setPreference("item_offer_id_key", member.first().offerId)
                    UserPreferences.replaceMemberTag(member.first().memberTags)

                    // The course ids go to preferences, and the comma-separated course names are
                    // used as OneSignal tags below.
                    val (courseId, courseName) = Course.parseEnrolledCourses(member.first().memberCourses)
                    UserPreferences.setPreference("app_courses", courseId)

                    OneSignal.sendTag("Name", member.first().memberName)
                    OneSignal.sendTag("Email", emailEditText.text.toString())

                    // These are read back after replaceMemberTag, so they reflect the tags just
                    // stored.
                    val memberTags = UserPreferences.getMemberTags().toList()
                    val jsonObject = JSONObject()
                    try {
                        // the count starts at 2 and stops at 10, so at most 8 tags are added
                        var count = 2
                        // The counter is shared with the course loop, so member tags take slots
                        // first. For example, 6 tags raise it to 8, leaving room for only two
                        // courses.
                        for (tag in memberTags) {
                            // Blank tags are skipped without using a slot.
                            if (tag.trim().isEmpty()) {
                                continue
                            }

                            if (count == 10) {
                                break
                            }

                            // A repeated key overwrites the same entry but still uses a slot.
                            jsonObject.put(tag, "Yes")
                            ++count
                        }

                        val courses = courseName.split(",")
                        for (course in courses) {
                            if (course.trim().isEmpty()) {
                                continue
                            }

                            if (count == 10) {
                                break
                            }

                            jsonObject.put(course, "Yes")
                            ++count
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // This is sent even after a JSONException, with whatever entries were added
                    // before it.
                    OneSignal.sendTags(jsonObject)


                    (activity!! as BaseActivity).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN) {
                        param(FirebaseAnalytics.Param.METHOD, "android")
                        param("user_name", emailEditText.text.toString())
                    }

                    // This throws if the fragment was created without a bundle.
                    val args = arguments!!

                    val successfulMessage = when {
                        // The track key is checked first, so it wins if both keys are present.
                        args.containsKey("intent_item_track") -> {
                            getString(R.string.login_successful_track_msg)
                        }
                        arguments!!.containsKey("intent_contest") -> {
                            getString(R.string.login_successful_contest_msg)
                        }
                        else -> {
                            getString(R.string.login_successful_msg)
                        }
                    }

                    alertDialogHelper = AlertDialogHelper(
                        context!!,
                        getString(R.string.login_successful_title), successfulMessage
                    )

                    // After a successful login the activity always finishes. MemberContentActivity
                    // opens first only when neither the track key nor the contest key was passed.
                    okHandler = {
                        if (!arguments!!.containsKey("intent_item_track") && !arguments!!.containsKey(
                                "intent_contest"
                            )
                        ) {
                            val intent = MemberContentActivity.newIntent(activity!!)
                            startActivity(intent)
                        }
                        activity!!.finish()
                    }

                } else {
                    val context = context!!
                    val title = context.getString(R.string.login_unsuccessful_title)
                    val message = context.getString(R.string.login_unsuccessful_msg)


                    alertDialogHelper = AlertDialogHelper(context, title, message)
                    // Dismissing the failure dialog leaves the user on the filled-in form.
                    okHandler = {
                    }
                }

                alertDialogHelper.positiveButton("Ok", okHandler)
                alertDialogHelper.create().show()


            }
        }
    }


}
