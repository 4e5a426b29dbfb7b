/*
 * Shows one profile (title, name, business, bio, image and call-to-action text) and opens its
 * website, email and social links. The data comes from one of two sources. Inside ProfilesActivity
 * the fragment observes the activity-scoped ContentViewModel and disables pull-to-refresh.
 * Anywhere else it fetches through ProfileViewModel and keeps the first item of a successful
 * result. onCreateView binds the views, onViewCreated picks the source and title, and onStart
 * wires the listeners. Every link handler ignores taps until `profile` has been assigned, and
 * updateUI copies that profile into the views.
 */
package com.zalnolia.siwistore.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Profile
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.ProfilesActivity
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.viewmodels.ContentViewModel
import com.zalnolia.siwistore.viewmodels.ProfileViewModel

class ProfileFragment : Fragment() {

    private var profileViewModel: ProfileViewModel? = null
    /**
     * Because retainInstance keeps this object across configuration changes, this flag stays false
     * after the first fetch. A recreated view then re-observes the LiveData's current value
     * instead of fetching again.
     */
    private var firstQuery = true

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var titleTextView: TextView
    private lateinit var nameTextView: TextView
    private lateinit var businessTextView: TextView
    private lateinit var bioTextView: TextView
    private lateinit var profileImage: ImageView
    private lateinit var websiteButton: ImageButton
    private lateinit var emailButton: ImageButton
    private lateinit var facebookButton: ImageButton
    private lateinit var twitterButton: ImageButton
    private lateinit var instagramButton: ImageButton
    private lateinit var yourubeButton: ImageButton
    /**
     * Assigned only inside the LiveData observers. Every click handler checks isInitialized first,
     * because a tap can arrive before data does, or after an empty result that never assigns it.
     */
    private lateinit var profile: Profile
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it firstQuery and profileViewModel, alive across
        // configuration changes, so only the view is rebuilt.
        retainInstance = true
        // Scoped to this fragment, unlike the ContentViewModel used in the ProfilesActivity
        // branch, which is shared with the activity.
        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        titleTextView = view.findViewById(R.id.title)
        nameTextView = view.findViewById(R.id.name)
        businessTextView = view.findViewById(R.id.business)
        bioTextView = view.findViewById(R.id.bio)
        profileImage = view.findViewById(R.id.image)
        websiteButton = view.findViewById(R.id.websiteIB)
        emailButton = view.findViewById(R.id.emailIB)
        facebookButton = view.findViewById(R.id.facebookIB)
        twitterButton = view.findViewById(R.id.twitterIB)
        instagramButton = view.findViewById(R.id.instagramIB)
        yourubeButton = view.findViewById(R.id.youtubeIB)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        return view
    }

    override fun onStart() {
        super.onStart()
        // When offline, the spinner must be stopped here because no fetch runs and no observer
        // emission will clear it. When online, the profileLiveData observer stops the spinner on
        // its next emission.
        swipeRefreshLayout.setOnRefreshListener {
            if (!UtilMethods.isConnectedToInternet(requireContext())) {
                UtilMethods.showLongToast(
                    requireContext(),
                    getString(R.string.error_no_connection)
                )
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }
        }
        websiteButton.setOnClickListener {
            // Ignores the tap until a profile has arrived.
            if (!::profile.isInitialized) return@setOnClickListener
            // An empty link shows a toast instead of launching an empty URI. The email, Facebook,
            // Twitter, Instagram and YouTube buttons repeat this check.
            if (profile.formatWebsiteUrl.isEmpty()) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
                return@setOnClickListener
            }
            startActivity(
                BrowserActivity.newIntent(
                    requireContext(),
                    Uri.parse(profile.formatWebsiteUrl)
                )
            )
        }
        emailButton.setOnClickListener {
            if (!::profile.isInitialized) return@setOnClickListener
            if (profile.email.isEmpty()) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
                return@setOnClickListener
            }
            // ACTION_SENDTO with a mailto URI limits the targets to mail apps, and the chooser
            // lets the user pick one.
            val intent = Intent(
                Intent.ACTION_SENDTO, Uri.parse(
                    "mailto:" + profile.email
                )
            )
            startActivity(Intent.createChooser(intent, "Send mail..."))
        }
        facebookButton.setOnClickListener {
            if (!::profile.isInitialized) return@setOnClickListener
            if (profile.formatFacebookUrl.isEmpty()) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
                return@setOnClickListener
            }
            // Tries the Facebook app's own URI scheme first. If no installed app handles it,
            // startActivity throws, and the catch opens the plain URL in BrowserActivity instead.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("fb://facewebmodal/f?href=" + profile.formatFacebookUrl)
                    )
                )
            } catch (e: Exception) {
                startActivity(
                    BrowserActivity.newIntent(
                        requireContext(),
                        Uri.parse(profile.formatFacebookUrl)
                    )
                )
            }

        }
        twitterButton.setOnClickListener {
            if (!::profile.isInitialized) return@setOnClickListener
            if (profile.formatTwitterUrl.isEmpty()) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
                return@setOnClickListener
            }
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("twitter://user?screen_name=" + profile.formatTwitterUrl)
                    )
                )
            } catch (e: Exception) {
                startActivity(
                    BrowserActivity.newIntent(
                        requireContext(),
                        Uri.parse(profile.formatTwitterUrl)
                    )
                )
            }

        }
        instagramButton.setOnClickListener {
            if (!::profile.isInitialized) return@setOnClickListener
            if (profile.formatInstagramUrl.isEmpty()) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
                return@setOnClickListener
            }
            try {
                // Throws when the Instagram app is not installed, falling back to the browser
                requireActivity().packageManager.getPackageInfo(
                    "com.instagram.android",
                    0
                )
                // Reached only when the package lookup above succeeded. The view intent itself is
                // not pinned to a package, so the system resolves who opens the URL.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(profile.formatInstagramUrl)
                    )
                )
            } catch (e: Exception) {
                startActivity(
                    BrowserActivity.newIntent(
                        requireContext(),
                        Uri.parse(profile.formatInstagramUrl)
                    )
                )
            }

        }
        yourubeButton.setOnClickListener {
            if (!::profile.isInitialized) return@setOnClickListener
            if (profile.formatYoutubeUrl.isEmpty()) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.profile_no_media))
                return@setOnClickListener
            }
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(profile.formatYoutubeUrl)
                )
                // Pinning the intent to the YouTube package makes startActivity throw when that
                // app is missing, which sends control to the browser fallback.
                intent.setPackage("com.google.android.youtube")
                startActivity(intent)
            } catch (e: Exception) {
                startActivity(
                    BrowserActivity.newIntent(
                        requireContext(),
                        Uri.parse(profile.formatYoutubeUrl)
                    )
                )
            }

        }
        actionBarView.setOnClickListener {
            if (!::profile.isInitialized) return@setOnClickListener
            // Needs both a URL and a label. Unlike the media buttons, it silently does nothing
            // when either is empty.
            if (TextUtils.isEmpty(profile.formatActionBarUrl) || TextUtils.isEmpty(profile.actionBarText)) return@setOnClickListener
            startActivity(
                BrowserActivity.newIntent(
                    requireContext(),
                    Uri.parse(profile.formatActionBarUrl)
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)

        // When hosted by ProfilesActivity, that activity supplies the profile, and its isSummit
        // flag picks the screen title.
        if (requireActivity() is ProfilesActivity) {
            val title = if (((activity as ProfilesActivity).isSummit))
                getString(R.string.actionbar_summit_expert_text)
            else
                getString(R.string.actionbar_virtual_event_speaker_text)
            (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(title)
            (activity as BaseActivity).supportActionBar?.title = title
            // No refresh here, because this branch never calls makeAPICall and its data comes only
            // from the shared ContentViewModel.
            swipeRefreshLayout.isEnabled = false
            val contentViewModel =
                ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)
            // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed.
            // The cast assumes mContent holds a Profile whenever this fragment is shown.
            contentViewModel.mContent.observe(viewLifecycleOwner, {
                profile = it as Profile
                updateUI()
            })
        } else {
            // List type 2 uses the caller's "intent_title". Analytics falls back to "Directory
            // Profile" when that title is missing, while the action bar title is set to whatever
            // getString returns. Any other type gets the about-us title.
            if (requireArguments().getInt("intent_list_type") == 2) {
                (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(
                    requireArguments().getString(
                        "intent_title"
                    ) ?: "Directory Profile"
                )
                (activity as BaseActivity).supportActionBar?.title = requireArguments().getString(
                    "intent_title"
                )
            } else {
                (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(
                    getString(R.string.actionbar_about_us_text)
                )
                (activity as BaseActivity).supportActionBar?.apply {
                    title =
                        getString(R.string.actionbar_about_us_text)
                }
            }

            // Shows the loading overlay and fetches only once per retained instance. Later view
            // recreations rely on the observer below receiving the LiveData's current value.
            if (firstQuery) {
                firstQuery = false
                UtilMethods.showLoading(requireContext())
                makeAPICall()
            }
            // Registered on every view creation with viewLifecycleOwner, so each view has exactly
            // one active observer.
            profileViewModel?.profileLiveData?.observe(viewLifecycleOwner, { content ->
                if (swipeRefreshLayout.isRefreshing)
                    swipeRefreshLayout.isRefreshing = false
                if (content.status == Content.Status.LOADING) {
                    println("Data is loading...")
                } else if (content.status == Content.Status.ERROR) {
                    UtilMethods.hideLoading()
                    // Treats a non-null exception as guaranteed in the ERROR state. The user sees
                    // a generic dialog, and the trace goes to the log.
                    content.exception!!.printStackTrace()
                    displayErrorMessage(
                        requireActivity(),
                        getString(R.string.error_title),
                        getString(R.string.content_get_error)
                    )
                } else if (content.status == Content.Status.SUCCESS) {
                    UtilMethods.hideLoading()
                    // An empty result shows a dialog and leaves `profile` unassigned, so the link
                    // buttons stay inert.
                    if (content.data!!.isEmpty()) {
                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.no_content_title),
                            getString(R.string.no_profile_data_text)
                        )

                    } else {
                        // Only the first profile of the list is displayed. Any others are ignored.
                        profile = content.data!![0]
                        updateUI()
                    }
                }
            })
        }
    }

    private fun makeAPICall() {
        // With an "intent_options" key, the fetch uses query options built from the arguments.
        // Otherwise ProfileViewModel's default fetch runs. The null check first avoids
        // requireArguments throwing when the fragment was created without a bundle.
        if (arguments != null && requireArguments().containsKey("intent_options")) {
            profileViewModel?.fetchProfiles(getQueryOptions(requireArguments()))
        } else profileViewModel?.fetchProfiles()
    }

    /**
     * Called only after `profile` is assigned. It overwrites every field, so a refresh fully
     * replaces what was shown.
     */
    private fun updateUI() {
        titleTextView.text = profile.title
        nameTextView.text = profile.name
        // An empty business string hides the view instead of leaving a blank line. The other text
        // fields are set even when empty.
        if (profile.business.isNotEmpty()) {
            businessTextView.visibility = View.VISIBLE
            businessTextView.text = profile.business
        } else businessTextView.visibility = View.GONE
        bioTextView.text = profile.bio
        actionBarTextView.text = profile.actionBarText
        // Passes R.drawable.default_image to the loader helper along with the profile's formatted
        // image URL.
        profileImage.loadImageFromUrl(profile.formatImageUrl, R.drawable.default_image)
    }

    companion object {
        /**
         * Attaches the given bundle as arguments. This class reads the keys "intent_list_type",
         * "intent_title" and "intent_options" from it.
         */
        fun newInstance(bundle: Bundle): ProfileFragment {
            return ProfileFragment().apply { arguments = bundle }
        }
    }
}
