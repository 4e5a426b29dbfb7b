/*
 * Shows and edits the signed-in member's account screen: name, email, password, profile photo,
 * membership list and a call-to-action banner, all first filled from UserPreferences in
 * onViewCreated. The refresh and update menu items send requests through AccountViewModel, and two
 * LiveData observers handle the replies. A successful update stores the edited values and sends
 * OneSignal tags. A successful refresh replaces the stored member tags and courses. Tapping the
 * photo checks the camera permission, starts a camera capture into a FileProvider file, and saves
 * that file's path when the capture returns.
 */
package com.zalnolia.siwistore.ui.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zalnolia.siwistore.ExpertApplication
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Course
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.utilities.AlertDialogHelper
import com.zalnolia.siwistore.utilities.UserPreferences
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getScaledBitmap
import com.zalnolia.siwistore.utilities.hideKeyboard
import com.zalnolia.siwistore.utilities.isValidEmail
import com.zalnolia.siwistore.utilities.validate
import com.zalnolia.siwistore.viewmodels.AccountViewModel
import com.onesignal.OneSignal
import java.io.File
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

class AccountFragment : Fragment() {

    private lateinit var photoUri: Uri
    /**
     * Read once, when the fragment is constructed, from the application context. Photos are
     * written under this directory, so the path does not depend on the fragment being attached.
     */
    private val filesDir: File = ExpertApplication.applicationContext().filesDir
    private lateinit var nameTextView: TextView
    private lateinit var emailTextView: TextView
    private lateinit var nameEditText: EditText
    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var profileImageView: ImageView
    /**
     * Assigned in onViewCreated from the saved preference, and again after each successful
     * capture, so it must be set before updatePhotoView runs.
     */
    private lateinit var photoFilePath: String
    /**
     * Set by startCamera just before the capture starts and read in onActivityResult. Because the
     * instance is retained, the value survives a configuration change while the camera app is
     * open.
     */
    private lateinit var photoFile: File
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    private lateinit var membershipTextView: TextView
    private lateinit var logoutView: View

    /**
     * Both call-to-action values start empty and are loaded from preferences in onViewCreated. The
     * banner click opens a browser only when both are non-empty.
     */
    private var callToActionText = ""
    private var callToActionUrl = ""

    /**
     * Created in onCreate. Calls go through the safe-call operator, so a request is simply skipped
     * while this is null.
     */
    private var accountViewModel: AccountViewModel? = null

    /**
     * Rebuilds the membership text from UserPreferences.memberTags and skips blank tags. For tags
     * ["Gold", "", "VIP"] the text becomes "* Gold\n* VIP\n". With no non-blank tags, the view is
     * cleared to an empty string.
     */
    private fun displayMemberPrograms() {
        //====================================================================================================
        // Display member programs
        //====================================================================================================
        val stringBuilder = StringBuilder()
        for (membership in UserPreferences.memberTags) {
            if (membership.isNotBlank()) {
                stringBuilder.append("* ")
                stringBuilder.append(membership)
                stringBuilder.append("\n")
            }
        }
        val memberShips = stringBuilder.toString()
        membershipTextView.text = memberShips
    }

    /**
     * The file name is the app_icon string plus the current time in milliseconds plus ".jpg", so
     * each capture gets its own file. The FileProvider URI is passed as EXTRA_OUTPUT so the camera
     * app writes the full image there. Request code 0 sends the result to the first branch of
     * onActivityResult.
     */
    private fun startCamera() {
        val captureImage = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val packageManager = requireActivity().packageManager

        val fileName = getString(R.string.app_icon) + (Calendar.getInstance().timeInMillis) + ".jpg"
        photoFile = File(filesDir, fileName)

        val authority = getString(R.string.file_authority)

        photoUri = FileProvider.getUriForFile(requireActivity(), authority, photoFile)

        captureImage.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        val cameraActivities =
            packageManager.queryIntentActivities(captureImage, PackageManager.MATCH_DEFAULT_ONLY)

        // Every activity that can handle the capture intent is granted write access to the URI.
        // Without this grant, the camera app could not write into this app's private files
        // directory.
        for (cameraActivity in cameraActivities) {
            requireActivity().grantUriPermission(
                cameraActivity.activityInfo.packageName,
                photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        startActivityForResult(captureImage, 0)
    }

    /**
     * An empty path, such as the default preference before any capture, shows the bundled default
     * image. Otherwise the file is decoded through getScaledBitmap.
     */
    private fun updatePhotoView() {
        if (photoFilePath.isNotEmpty()) {
            getScaledBitmap(photoFilePath, requireActivity()).also {
                profileImageView.setImageBitmap(it)
            }
        } else {
            profileImageView.setImageResource(R.drawable.default_profile)
        }
    }

    /**
     * Cancelled or failed results are ignored, so the previous photo and its stored path stay
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Write access was only needed while the camera app ran, so it is revoked before the new
        // path is stored. Storing the path under "profile_image_key" lets onViewCreated show the
        // photo on later visits.
        if (requestCode == 0) {
            requireActivity().revokeUriPermission(photoUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            photoFilePath = photoFile.path
            UserPreferences.setPreference("profile_image_key", photoFilePath)
            updatePhotoView()
        } else if (requestCode == 100) {
            startCamera()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Keeps this instance across configuration changes. As a result, photoFile and photoUri
        // set before the camera launch are still there when the result comes back.
        retainInstance = true

        //====================================================================================================
        // Create AccountViewModel
        //====================================================================================================
        accountViewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.opt_update, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_account, container, false)

        nameEditText = view.findViewById(R.id.nameET)
        emailEditText = view.findViewById(R.id.emailET)
        passwordEditText = view.findViewById(R.id.passwordET)
        profileImageView = view.findViewById(R.id.profile_image)

        nameTextView = view.findViewById(R.id.nameTV)
        emailTextView = view.findViewById(R.id.emailTV)

        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        membershipTextView = view.findViewById(R.id.memberships)

        logoutView = view.findViewById(R.id.logout)

        return view
    }

    /**
     * The isInitialized check means revokeUriPermission is called only if startCamera ran at least
     * once. Reading an unset lateinit would throw.
     */
    override fun onDetach() {
        super.onDetach()
        if (this::photoUri.isInitialized) {
            requireActivity().revokeUriPermission(photoUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Re-fetches the member with the credentials stored at login. The reply is handled by
            // the memberLiveData observer, which also hides the loading indicator.
            R.id.menu_item_refresh -> {
                //====================================================================================================
                // Refresh data
                //====================================================================================================
                UtilMethods.showLoading(context!!)
                val username = UserPreferences.getPreference("username_key")
                val password = UserPreferences.getPreference("password_key")
                accountViewModel?.fetchMember(mapOf("email" to username, "password" to password))
                true
            }

            R.id.menu_item_update -> {
                //====================================================================================================
                // Update account with given data
                //====================================================================================================
                val requiredMessageForName = getString(R.string.registration_name_validation_error)
                // All three validations run before the combined check below, so every invalid
                // field is checked on the same tap rather than stopping at the first one.
                nameEditText.validate(requiredMessageForName) { s ->
                    s.isNotEmpty()
                }

                val validEmailMessage = getString(R.string.registration_email_validation_error)
                emailEditText.validate(validEmailMessage) { s ->
                    s.isValidEmail()
                }

                val requiredMessageForPassword = getString(R.string.registration_password_validation_error)
                passwordEditText.validate(requiredMessageForPassword) { s ->
                    s.isNotEmpty()
                }

                // The request is sent only when none of the three fields has an error. The reply
                // arrives in the accountLiveData observer, which hides the loading indicator shown
                // here.
                if (nameEditText.error == null && emailEditText.error == null && passwordEditText.error == null) {
                    activity!!.hideKeyboard()
                    UtilMethods.showLoading(context!!)
                    val memberObject = mutableMapOf<String, String>().apply {
                        put("name", nameEditText.text.toString())
                        put("email", emailEditText.text.toString())
                        put("password", passwordEditText.text.toString())
                        // The member is identified by the value stored under "authkey", not by the
                        // email, so a changed email in the form is still sent for the same record.
                        put("ID", UserPreferences.getPreference("authkey"))
                    }
                    accountViewModel?.updateMember(memberObject)
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Forces the refresh item visible every time the menu is prepared, whatever the inflated menu
     * declares.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val refreshMenuItem = menu.findItem(R.id.menu_item_refresh)
        refreshMenuItem.isVisible = true
    }

    /**
     * The listeners are attached here, after onCreateView has bound the views, and are reattached
     * on each start.
     */
    override fun onStart() {
        super.onStart()

        profileImageView.setOnClickListener {
            // With the camera permission missing, only the request is made and no capture starts
            // on this tap. With the permission already granted, the capture starts at once.
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity!!, arrayOf(Manifest.permission.CAMERA),
                    100
                )
            } else {
                startCamera()
            }
        }

        // The logout only happens after the user confirms. OK clears the session through
        // UserPreferences.logout and then finishes the hosting activity, while CANCEL just closes
        // the dialog.
        logoutView.setOnClickListener {
            context!!.run {
                val title = getString(R.string.account_logout_title)
                val alertMessage = getString(R.string.account_logout_message)
                AlertDialogHelper(this, title, alertMessage).run {
                    positiveButton("OK") {
                        UserPreferences.logout()
                        activity!!.finish()
                    }
                    negativeButton("CANCEL") { }
                }.create().show()
            }
        }

        actionBarView.setOnClickListener {
            if (!TextUtils.isEmpty(callToActionUrl) && !TextUtils.isEmpty(callToActionText)) {
                val intent = BrowserActivity.newIntent(requireContext(), callToActionUrl.toUri())
                startActivity(intent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_account_profile_text))
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_account_profile_text)

        // Both observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed. A recreated view therefore does not collect duplicate observers on the
        // retained fragment.
        accountViewModel?.accountLiveData?.observe(viewLifecycleOwner) { content ->
            when (content.status) {
                Content.Status.LOADING -> {
                    // Show loading indicator
                    println("Data is loading...")
                }
                Content.Status.SUCCESS -> {
                    val postResponse = content.data!!
                    val status = postResponse.code
                    val message = postResponse.message
                    val title: String
                    val description: String

                    // Any response code other than 3000 is treated as a failed update. The values
                    // in the form are then not saved, and only the failure dialog is shown.
                    if (status != 3000) {
                        UtilMethods.printLogInfo("AccountFragment", "Update Failed: $status  $message")
                        title = getString(R.string.update_account_unsuccessful_title)
                        description = getString(R.string.update_account_unsuccessful_msg)
                    } else {
                        //===============================================================
                        // Account update was successful
                        //===============================================================
                        UserPreferences.setPreference("namefield_key", nameEditText.text.toString())
                        UserPreferences.setPreference("username_key", emailEditText.text.toString())
                        UserPreferences.setPreference("password_key",
                            passwordEditText.text.toString()
                        )

                        // OneSignal Analytics
                        val analyticsAccountUpdateObject = JSONObject()
                        try {
                            analyticsAccountUpdateObject.put("Name", "${nameEditText.text}")
                            analyticsAccountUpdateObject.put("Email", "${emailEditText.text}")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Sends the new name and email as OneSignal tags. If a put fails, the tags
                        // already added are still sent.
                        OneSignal.sendTags(analyticsAccountUpdateObject)

                        title = getString(R.string.update_account_successful_title)
                        description = getString(R.string.update_account_successful_msg)
                    }

                    // Both outcomes reach this point, so the loading indicator from the update
                    // action is hidden before either dialog is shown.
                    UtilMethods.hideLoading()

                    //===============================================================
                    // Show result dialog
                    //===============================================================
                    context!!.run {
                        AlertDialogHelper(this, title, description).run {
                            positiveButton("Ok") { }
                        }.create().show()
                    }

                }

                // Prints the exception stack trace and shows the generic update error dialog.
                Content.Status.ERROR -> {
                    // Show error message
                    UtilMethods.hideLoading()
                    content.exception!!.printStackTrace()

                    UtilMethods.hideLoading()
                    val errorTitle = getString(R.string.error_title)
                    val errorMessage = getString(R.string.content_update_error)
                    activity!!.displayErrorMessage(errorTitle, errorMessage)
                }
            }
        }

        accountViewModel?.memberLiveData?.observe(viewLifecycleOwner) { content ->
            when (content.status) {
                Content.Status.LOADING -> {
                    // Show loading indicator
                    println("Data is loading...")
                }

                Content.Status.SUCCESS -> {
                    val result = content.data!!
                    // An empty result list is reported as a refresh failure, and the stored tags
                    // and courses are left unchanged.
                    if (result.isNotEmpty()) {
                        // Only the first member in the result is used. Its tags replace the stored
                        // ones before the list is redrawn from UserPreferences.
                        UserPreferences.replaceMemberTag(result[0].memberTags)
                        displayMemberPrograms()

                        //====================================================================================================
                        // Save enrolled courses
                        //====================================================================================================
                        val (memberCourses, enrolledCourses) = Course.parseEnrolledCourses(result[0].memberCourses)
                        UserPreferences.setPreference("app_courses", memberCourses)

                        val filteredMemberTags = UserPreferences.memberTags.toList().filter { it.isNotBlank() }

                        // OneSignal Analytics
                        val tagObject = JSONObject()
                        try {
                            // The counter starts at 2 and stops at 10, so member tags and courses
                            // together add at most 8 tags, with member tags filled first. With 5
                            // member tags and 6 courses, all 5 tags go in (index 7), then 3
                            // courses (index 10). A repeated name overwrites its earlier key in
                            // the JSONObject but still counts toward the limit.
                            var index = 2
                            for (tag in filteredMemberTags) {
                                if (index == 10) break
                                tagObject.put(tag, "Yes")
                                index++
                            }

                            //====================================================================================================
                            // Add allowed enrolled  courses to the tags
                            //====================================================================================================
                            val allowedCourses = enrolledCourses.split(",").filter { it.isNotBlank() }
                            for (course in allowedCourses) {
                                if (index == 10) break
                                tagObject.put(course, "Yes")
                                index++
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        OneSignal.sendTags(tagObject)
                        // These three UtilMethods checks run only after the member tags and
                        // courses have been replaced.
                        UtilMethods.checkSummit()
                        UtilMethods.checkContest()
                        UtilMethods.checkVirtualEvents()
                        UtilMethods.showToast(context!!, "Success in refreshing member programs!")
                    } else {
                        UtilMethods.showToast(
                            context!!,
                            "Error in refreshing member programs!"
                        )
                    }
                    // Runs for both empty and non-empty results, ending the loading indicator
                    // shown by the refresh action.
                    UtilMethods.hideLoading()
                }

                // Prints the exception stack trace and shows the generic fetch error dialog.
                Content.Status.ERROR -> {
                    // Show error message
                    UtilMethods.hideLoading()
                    UtilMethods.hideLoading()
                    content.exception!!.printStackTrace()
                    val errorTitle = getString(R.string.error_title)
                    val errorMessage = getString(R.string.content_get_error)
                    activity!!.displayErrorMessage(errorTitle, errorMessage)
                }
            }
        }


        //====================================================================================================
        // Load client name and login name
        //====================================================================================================
        nameTextView.text = UserPreferences.getPreference("namefield_key")
        nameEditText.setText(UserPreferences.getPreference("namefield_key"))
        emailTextView.text = UserPreferences.getPreference("username_key")
        emailEditText.setText(UserPreferences.getPreference("username_key"))
        passwordEditText.setText(UserPreferences.getPreference("password_key"))
        // The stored photo path must be assigned before updatePhotoView reads it. An unset
        // lateinit would throw there.
        photoFilePath = UserPreferences.getPreference("profile_image_key")
        updatePhotoView()
        // The click listener set in onStart reads these two fields, so it sees the values loaded
        // here.
        callToActionText = UserPreferences.getPreference("account_callactiontext_key")
        actionBarTextView.text = UserPreferences.getPreference("account_callactiontext_key")
        callToActionUrl = UserPreferences.getPreference("account_callactionurl_key")
        displayMemberPrograms()
    }

    companion object {
        /**
         * Returns a fragment with no arguments. Everything it shows comes from UserPreferences and
         * the view model.
         */
        fun newInstance(): AccountFragment {
            return AccountFragment()
        }
    }
}
