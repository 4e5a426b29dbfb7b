/*
 * Collects a name, reply address and message from the user and hands them to an email app as a
 * prefilled message. The recipient, subject and screen texts come from the bundle passed to
 * newInstance, which must be set before the fragment is shown, since the methods read arguments
 * with !!. onCreateView binds the views and onViewCreated fills in the title and prompts. The
 * submit menu item validates the three fields, and only if all pass does sendEmail build the
 * intent and finish the host, which must be a BaseActivity with a non-null drawer.
 */
package com.zalnolia.siwistore.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.isValidEmail
import com.zalnolia.siwistore.utilities.validate

class SendEmailFragment : Fragment() {
    private lateinit var descrTextView: TextView
    private lateinit var nameEditText: EditText
    private lateinit var emailEditText: EditText
    private lateinit var bodyPromptTextView: TextView
    private lateinit var bodyEditText: EditText

    private fun sendEmail() {
        // Missing argument keys fall back to empty strings rather than failing.
        val emailRecipient = arguments!!.getString("intent_email") ?: ""
        val emailRecipients = arrayOf(emailRecipient)
        val emailSubject = arguments!!.getString("intent_subject") ?: ""
        val emailBody =
            (arguments!!.getString("intent_body") ?: "") +
            "\n\nName: " + nameEditText.text.toString() +
            "\n\nEmail: " + emailEditText.text.toString() +
            "\n\n" + (arguments!!.getString("intent_message_prompt") ?: "") +
            " " + bodyEditText.text.toString()
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, while the
        // recipients, subject and body travel as extras.
        val messageIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, emailRecipients)
            putExtra(Intent.EXTRA_SUBJECT, emailSubject)
            putExtra(Intent.EXTRA_TEXT, emailBody)
        }
        try {
            startActivity(Intent.createChooser(messageIntent, "Choose an email client from..."))
        } catch(e: ActivityNotFoundException) {
            UtilMethods.showLongToast(context!!, "No email client installed.")
        }
        // The host activity is finished whether or not an email client was found, so the screen
        // closes even after the toast.
        activity!!.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the submit item from onCreateOptionsMenu would not appear.
        setHasOptionsMenu(true)
        // Keeps this fragment instance, along with its arguments, across configuration changes.
        retainInstance = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_submit, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_send_email, container, false)
        with(rootView) {
            nameEditText = findViewById(R.id.nameET)
            emailEditText = findViewById(R.id.emailET)
            bodyPromptTextView = findViewById(R.id.bodyPromptTV)
            bodyEditText = findViewById(R.id.bodyET)
            descrTextView = findViewById(R.id.descrTV)
        }

        return rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_submit -> {
                // All three validations run before any check, so every invalid field can be
                // flagged at once.
                nameEditText.validate(getString(R.string.registration_name_validation_error)) { name ->
                    name.isNotEmpty()
                }
                emailEditText.validate(getString(R.string.registration_email_validation_error)) { email ->
                    email.isValidEmail()
                }
                bodyEditText.validate(getString(R.string.item_track_add_no_message)) { body ->
                    body.isNotEmpty()
                }
                // Sends only when none of the three fields carries an error after the validate
                // calls.
                if (nameEditText.error == null && emailEditText.error == null && bodyEditText.error == null) {
                    sendEmail()
                }
                // The submit item counts as handled even when validation fails and nothing is
                // sent.
                return true
            }
            else ->
                return super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).drawer!!.showBackButton(true)
        val title = arguments!!.getString("intent_title") ?: ""
        (activity as BaseActivity).supportActionBar?.title = title
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(title)
        bodyPromptTextView.text = arguments!!.getString("intent_message_prompt") ?: ""
        // The description is hidden only when the key is absent. A key that is present but holds
        // null shows an empty text instead.
        if (arguments!!.containsKey("intent_descr")) {
            descrTextView.text = arguments!!.getString("intent_descr") ?: ""
        } else {
            descrTextView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Callers must use this factory, or otherwise set arguments, because the other methods
         * assume a non-null bundle.
         */
        fun newInstance(bundle: Bundle) = SendEmailFragment().apply {
            arguments = bundle
        }
    }
}
