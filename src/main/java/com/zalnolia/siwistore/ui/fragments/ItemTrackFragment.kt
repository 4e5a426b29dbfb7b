/*
 * Runs one screen where the user types or scans an id, then sends it to one of several lookups on
 * ItemTrackViewModel, chosen by which digits the id contains. trackNumber picks the path, and a
 * small starter method shows the progress bar and fires the first request. Each result comes back
 * through a LiveData observer registered in onViewCreated, and most observers start the next
 * request: course code to member course to course user, tag to member tag to tag user, item range
 * to item tracks. Observers pass state forward through the lateinit fields trackCourseCode,
 * trackContentTag and foundItem, so each field must be set before the next step reads it. The
 * flags firstQuery and firstQuery2 stop the offer and contest results from being handled twice.
 */
package com.zalnolia.siwistore.ui.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zalnolia.siwistore.ExpertApplication
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.ContentTag
import com.zalnolia.siwistore.data.ContestParticipant
import com.zalnolia.siwistore.data.Course
import com.zalnolia.siwistore.data.CourseCode
import com.zalnolia.siwistore.data.Item
import com.zalnolia.siwistore.data.ItemTrackInfo
import com.zalnolia.siwistore.data.SubTable
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.BrowserActivity
import com.zalnolia.siwistore.ui.activities.CoursesActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackActivity
import com.zalnolia.siwistore.ui.activities.RegisterActivity
import com.zalnolia.siwistore.ui.activities.ScanBarcodeActivity
import com.zalnolia.siwistore.ui.activities.SummitsActivity
import com.zalnolia.siwistore.ui.activities.TopicDirectoryActivity
import com.zalnolia.siwistore.ui.activities.TopicListActivity
import com.zalnolia.siwistore.ui.activities.VideoPlayerActivity
import com.zalnolia.siwistore.ui.activities.VirtualEventsActivity
import com.zalnolia.siwistore.utilities.AlertDialogHelper
import com.zalnolia.siwistore.utilities.AppType
import com.zalnolia.siwistore.utilities.UserPreferences
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.hideKeyboard
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.utilities.setColorFilter
import com.zalnolia.siwistore.utilities.validate
import com.zalnolia.siwistore.viewmodels.ItemTrackViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

import com.google.android.gms.vision.barcode.Barcode
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/**
 * Views are bound in onCreateView and listeners in onStart, so every view field is set before any
 * listener can fire. Observers are attached in onViewCreated and tied to viewLifecycleOwner, so
 * they stop when the view is destroyed and are attached again when a new view is created.
 */
class ItemTrackFragment : Fragment() {

    private lateinit var trackButton: Button
    private lateinit var scanTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var descrTextView: TextView
    /**
     * The id field read by every lookup. Each request re-reads its text instead of storing a copy,
     * so the text present when a result arrives is what decides how it is handled.
     */
    internal lateinit var itemIdEditText: EditText
    private lateinit var progressLoading: View
    /**
     * Set by the item-list observer to the first matching non-offer item, just before the
     * item-track request for the same number. Reading it before that throws, because it is
     * lateinit with no default.
     */
    lateinit var foundItem: Item
    /**
     * Only set when the info request returns a non-empty list, and then only from its first
     * element. That is why updateUI and both click listeners check isInitialized before using it.
     */
    lateinit var itemInfo: ItemTrackInfo
    /**
     * Written by the course-code observer and read later by the member-course observer. The
     * member-course request is only sent after this assignment, so the later read finds it set.
     */
    private lateinit var trackCourseCode: CourseCode
    /**
     * Written by the content-tag observer. It is read by the member-tag observer and again by the
     * tag-user observer, whose type field picks between the summit, virtual-event and topic
     * screens.
     */
    private lateinit var trackContentTag: ContentTag
    private lateinit var videoPlayerImage: ImageView
    private lateinit var trackImage: ImageView
    private lateinit var videoView: View
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    /**
     * True means the next item-list result is handled normally. The offer path sets it to false
     * after showing an offer, and the observer then swallows the next delivery and resets it. It
     * also decides whether onViewCreated shows the loading overlay.
     */
    var firstQuery: Boolean = true
    /**
     * Same pattern as firstQuery, but for the contest-list observer after showContest has been
     * called.
     */
    var firstQuery2: Boolean = true

    /**
     * Nullable, so every call uses ?. and silently does nothing if it is null. It is assigned in
     * onCreate, before any view or listener exists.
     */
    private var itemTrackViewModel: ItemTrackViewModel? = null

    companion object {
        private const val TAG = "ItemTrackFragment"

        /**
         * Builds the fragment with no arguments. All input comes from the text field or a scan
         * result, not from a Bundle.
         */
        fun newInstance() = ItemTrackFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this instance, with its lateinit fields and query flags, across configuration
        // changes. Only the view is rebuilt.
        retainInstance = true

        // Scoped to this fragment, so the same view model and its LiveData survive with the
        // retained instance.
        itemTrackViewModel = ViewModelProvider(this).get(ItemTrackViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view: View = inflater.inflate(R.layout.fragment_item_track, container, false)
        titleTextView = view.findViewById(R.id.title) as TextView
        descrTextView = view.findViewById(R.id.descr) as TextView
        // Each cast must match the widget type in the layout, or it throws ClassCastException.
        // Some results are kept only as View because the code below only needs visibility and
        // clicks from them.
        videoView = view.findViewById(R.id.video_view) as FrameLayout
        videoPlayerImage = view.findViewById(R.id.video_image) as ImageView
        trackImage = view.findViewById(R.id.image_view) as ImageView
        itemIdEditText = view.findViewById(R.id.itemIdET) as EditText
        trackButton = view.findViewById(R.id.trackBtn) as Button
        scanTextView = view.findViewById(R.id.scanTV) as TextView
        actionBarView = view.findViewById(R.id.callActionBar) as LinearLayout
        actionBarTextView = view.findViewById(R.id.callActionBarText) as TextView
        progressLoading = view.findViewById(R.id.progress_send) as ProgressBar
        return view
    }

    /**
     * Listeners are set each time the fragment starts. Each setter replaces the previous listener,
     * so repeated starts do not stack them.
     */
    override fun onStart() {

        super.onStart()

        // ***
        // Listeners
        // ***
        itemIdEditText.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            // Returns true only for IME_ACTION_DONE. Any other editor action is left to the
            // default handling.
            override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?) : Boolean {
                var handled: Boolean = false
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // trackNumber runs only when validate leaves no error on the field, so an
                    // empty id, or one not six characters long, never reaches the lookups. The
                    // Done action is consumed even when validation fails.
                    itemIdEditText.validate(getString(R.string.item_track_id_error_text), StartIdLengthCheck)
                    if (itemIdEditText.error == null) {
                        trackNumber()
                    }
                    handled = true
                }
                return handled
            }
        })

        trackButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The button repeats the Done-key check, but passes its own check constant to
                // validate.
                itemIdEditText.validate(getString(R.string.item_track_id_error_text), SecondStartIdLengthCheck)
                if (itemIdEditText.error == null) {
                    trackNumber()
                }
            }
        })

        // Scanning runs in a separate activity. Its result comes back through onActivityResult
        // with the same request code 0.
        scanTextView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = ScanBarcodeActivity.newIntent(activity!!)
                startActivityForResult(intent, 0)
            }
        })

        videoView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Clicks are ignored until an info record exists and has a video URL. updateUI
                // also hides this view whenever that URL is empty.
                if (this@ItemTrackFragment::itemInfo.isInitialized && itemInfo.formatVideoUrl.length > 0) {
                    val intent = VideoPlayerActivity.newIntent(requireContext(), Uri.parse(itemInfo.formatVideoUrl))
                    startActivity(intent)
                }
            }
        })

        actionBarView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The browser opens only when both the link and the bar text are non-empty. A
                // record with a link but no label does nothing on click.
                if (this@ItemTrackFragment::itemInfo.isInitialized &&
                    !TextUtils.isEmpty(itemInfo.formatActionBarUrl) &&
                    !TextUtils.isEmpty(itemInfo.actionBarText)) {
                    val intent = BrowserActivity.newIntent(requireContext(), Uri.parse(itemInfo.formatActionBarUrl))
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * The host must be a BaseActivity with a non-null drawer, or these casts and the !! throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_item_track_text))

        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_item_track_text)

        // compoundDrawablesRelative always has four slots, with null for each missing drawable.
        // Only the drawables that exist are tinted.
        for (drawable in scanTextView.compoundDrawablesRelative) {
            if (drawable != null) {
                drawable.setColorFilter(
                    ContextCompat.getColor(
                        ExpertApplication.applicationContext(),
                        R.color.medium
                    )
                )
            }
        }

        // The overlay is only hidden by the item-info observer, on ERROR or SUCCESS. It is skipped
        // when returning after an offer was shown, because firstQuery is false then.
        if (firstQuery) {
            UtilMethods.showLoading(requireContext())
        }

        // Fills the title, description and media area. A successful but empty list leaves itemInfo
        // unset, so updateUI falls back to the default strings.
        itemTrackViewModel?.itemTrackInfoLiveData?.observe(viewLifecycleOwner, Observer { result ->
            if (result.status == Content.Status.LOADING){
                println("Data is loading...")
            }
            else if (result.status == Content.Status.ERROR){
                UtilMethods.hideLoading()
                result.exception!!.printStackTrace()
                displayErrorMessage(activity!!, getString(R.string.error_title), getString(R.string.content_get_error))
            }
            else if (result.status == Content.Status.SUCCESS) {
                UtilMethods.hideLoading()
                // data is assumed non-null on SUCCESS. Only element 0 is used.
                var info = result.data!!
                if (!info.isEmpty()) {
                    this.itemInfo = info[0]
                }
                updateUI()
            }
        }
        )

        // Shared by two requests: the range query from trackBookCard and the exact query from
        // showOffer. The current text tells them apart, since showOffer only runs for ids
        // containing 9.
        itemTrackViewModel?.itemListLiveData?.observe(viewLifecycleOwner, Observer { result ->
            // Skips the one update that follows showing an offer
            if (!firstQuery) {
                firstQuery = true
                return@Observer
            }

            if (result.status == Content.Status.LOADING){
                println("Data is loading...")
            }
            else if (result.status == Content.Status.ERROR){
                disableProgressLoading()
                result.exception!!.printStackTrace()
                displayErrorMessage(activity!!, getString(R.string.error_title), getString(R.string.content_get_error))
            }
            else if (result.status == Content.Status.SUCCESS) {

                // The same text that built the request. If it contains 9, the result is treated as
                // an offer lookup.
                val number = itemIdEditText.text.toString()
                var items = result.data
                if (items == null) items = listOf<Item>()

                // In the offer branch the progress bar is restored at once, because no further
                // request follows either outcome.
                if (number.contains("9")) {
                    disableProgressLoading()
                    if (items.isNotEmpty()) {
                        clearTrackNumber()
                        // Set before showOffer, so the next delivery to this observer is ignored.
                        // The field is cleared first, so the offered id does not stay on screen.
                        firstQuery = false
                        var activity = (activity as ItemTrackActivity)
                        activity.showOffer(items[0])
                    }
                    else {
                        val dialog = AlertDialogHelper(requireContext(), requireContext().getString(
                            R.string.no_content_title
                        ),
                            requireContext().getString(
                                R.string.item_track_offer_not_found_text
                            )
                        )
                        dialog.positiveButton("Ok", ItemTrackOfferNotFoundDismissed)
                        dialog.create().show()
                    }
                }
                else {

                    // The server query returned items with end_number >= N. This keeps the
                    // non-offer ones that also start at or below N, so N lies inside the item's
                    // range. Example: for N = 123456, an item with range 120000..130000 passes,
                    // while 124000..130000 is dropped. Of several matches, the first in server
                    // order wins.
                    var finalList = items.filter { it.type != "Offer" }
                        .filter { it.startNumber <= number.toLong() }
                    if (finalList.isNotEmpty()) {
                        foundItem = finalList[0]
                        // foundItem is set first; the track request for the same number then
                        // feeds ItemTrackContentObserver, which may hand foundItem to the add screen.
                        itemTrackViewModel?.fetchItemTracks(
                            mapOf(
                                Pair("item_id",number)
                            )
                        )
                    } else {
                        disableProgressLoading()
                        val dialog = AlertDialogHelper(requireContext(), requireContext().getString(
                            R.string.item_track_not_found_title
                        ),
                            requireContext().getString(
                                R.string.item_track_not_found_text
                            )
                        )
                        dialog.positiveButton("Ok", ItemTrackItemNotFoundDismissed)
                        dialog.create().show()
                    }
                }
            }
        }
        )

        // The last step of the book-card path: show the item's track list, or offer to start
        // tracking it.
        itemTrackViewModel?.itemTrackListLiveData?.observe(viewLifecycleOwner, ItemTrackContentObserver(this))

        // First step of the course-unlock path. It looks up the code, then either enrols the user
        // or explains why not. Only the first code returned is used.
        itemTrackViewModel?.courseCodeListLiveData?.observe(viewLifecycleOwner, Observer { result ->
            if (result.status == Content.Status.LOADING){
                println("Data is loading...")
            }
            else if (result.status == Content.Status.ERROR){
                disableProgressLoading()
                result.exception!!.printStackTrace()
                displayErrorMessage(activity!!, getString(R.string.error_title), getString(R.string.content_get_error))
            }
            else if (result.status == Content.Status.SUCCESS) {

                var items = result.data
                if (items == null) items = listOf<CourseCode>()

                if (items.isNotEmpty()) {
                    // If the course is already in the local enrolled list, no request is sent and
                    // the user gets an "already enrolled" dialog instead.
                    if (!Course.isEnrolled(items[0].courseId)) {
                        UtilMethods.printLogInfo(TAG, "*** Adding Member Course ***")
                        // Stored before the request, because the member-course observer reads its
                        // courseId and the later steps read its title, code and email.
                        trackCourseCode = items[0]
                        val memberField = UserPreferences.getPreference("authkey")
                        val date = LocalDate.now()
                        // Locale.ENGLISH keeps the month abbreviation in English whatever the
                        // device language is. The pattern gives a two-digit day, a three-letter
                        // month and a four-digit year, joined by hyphens.
                        val formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)
                        val startDate = date.format(formatter)
                        // The course id is sent twice, under the keys "course" and "course_id".
                        itemTrackViewModel?.addMemberCourse(
                            mapOf(
                                Pair("member",memberField),
                                Pair("course",items[0].courseId),
                                Pair("start_date",startDate),
                                Pair("course_id",items[0].courseId)
                            )
                        )
                    }
                    else {
                        UtilMethods.printLogInfo(TAG, "Course Code already unlocked")
                        disableProgressLoading()
                        val dialog = AlertDialogHelper(
                            requireContext(),
                            requireContext().getString(
                                R.string.course_unlock_enrolled_title
                            ),
                            requireContext().getString(
                                R.string.course_unlock_enrolled_msg
                            )
                        )
                        dialog.positiveButton("Ok", ItemTrackCourseEnrolledDismissed)
                        dialog.create().show()
                    }
                }
                else {
                    disableProgressLoading()
                    val dialog = AlertDialogHelper(requireContext(), requireContext().getString(
                        R.string.no_content_title
                    ),
                    requireContext().getString(
                        R.string.course_unlock_invalid_number
                    ))
                    dialog.positiveButton("Ok", ItemTrackCourseNumberInvalidDismissed)
                    dialog.create().show()
                }
            }
        }
        )

        // Second step of the course path. Only status code 3000 counts as success. Any other code,
        // or a null code, ends the chain with an error dialog.
        itemTrackViewModel?.memberCourseLiveData?.observe(viewLifecycleOwner, Observer { result ->
            if (result.status == Content.Status.LOADING){
                println("Data is loading...")
            }
            else if (result.status == Content.Status.ERROR){
                disableProgressLoading()
                result.exception!!.printStackTrace()
                displayErrorMessage(activity!!, getString(R.string.error_title), getString(R.string.content_get_error))
            }
            else if (result.status == Content.Status.SUCCESS) {

                // Get the data
                val data = result.data!!

                // Assign Values
                val statusCode = data.code
                val statusMsg = data.message

                // statusCode is nullable, so the null check comes first. An equality test against
                // 3000 alone would also be false for null.
                if (statusCode != null && statusCode == 3000) {
                    UtilMethods.printLogInfo(TAG, "*** Success Adding Member Course ***")
                    // The local enrolled list is updated before the server-side user record is
                    // written. A later lookup of the same code will then take the "already
                    // enrolled" branch.
                    Course.addEnrolledCourse(trackCourseCode.courseId)
                    (activity as BaseActivity).firebaseAnalytics.logEvent(
                        FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT
                    ) {
                        param("item_id", trackCourseCode.courseTitle)
                        param("value", "Enrolled Course")
                    }
                    // Third step. Its result, success or failure, always ends in showCourseList.
                    itemTrackViewModel?.addCourseUser(
                        mapOf(
                            Pair("name", UserPreferences.getPreference("namefield_key")),
                            Pair("email", UserPreferences.getPreference("username_key")),
                            Pair("course_code", trackCourseCode.code),
                            Pair("title", trackCourseCode.courseTitle),
                            Pair("code_email", trackCourseCode.email)
                        )
                    )

                }
                else {
                    disableProgressLoading()

                    // Log Status of Adding Member Course
                    UtilMethods.printLogInfo(TAG, "*** Unsuccessful Adding Member Course *** $statusMsg")

                    displayErrorMessage(activity!!, getString(R.string.error_title), getString(R.string.content_get_error))
                }
            }
        })

        // Final step of the course path. Even on ERROR it shows the course-list prompt, because
        // enrolment was already stored in the previous step. This write only affects the log
        // message.
        itemTrackViewModel?.courseUserLiveData?.observe(viewLifecycleOwner, Observer { result ->
            if (result.status == Content.Status.LOADING){
                println("Data is loading...")
            }
            else if (result.status == Content.Status.ERROR){
                disableProgressLoading()
                result.exception!!.printStackTrace()
                showCourseList()
            }
            else if (result.status == Content.Status.SUCCESS) {

                // Get the data
                val data = result.data!!

                // Assign Values
                val statusCode = data.code
                val statusMsg = data.message

                disableProgressLoading()
                if (statusCode != null && statusCode == 3000) {
                    UtilMethods.printLogInfo(TAG, "*** Success Add UnLock User Table ***")
                }
                else {
                    // The progress bar was already restored above this branch. This second call
                    // leaves the same state.
                    disableProgressLoading()
                    UtilMethods.printLogInfo(TAG, "*** No Success Add UnLock User Table ***: $statusMsg")
                }
                showCourseList()

            }
        })

        // First step of the content-unlock path. The raw tag list goes through
        // ContentTag.filterList, and only the first remaining tag is used.
        itemTrackViewModel?.contentTagLiveData?.observe(viewLifecycleOwner, Observer { result ->
            if (result.status == Content.Status.LOADING){
                println("Data is loading...")
            }
            else if (result.status == Content.Status.ERROR){
                disableProgressLoading()
                result.exception!!.printStackTrace()
                displayErrorMessage(activity!!, getString(R.string.error_title), getString(R.string.content_get_error))
            }
            else if (result.status == Content.Status.SUCCESS) {

                var items = result.data
                if (items == null) items = listOf<ContentTag>()
                // Emptiness is checked after filtering. Tags removed here lead to the "invalid
                // number" dialog, just as if none had been returned.
                items = ContentTag.filterList(items)

                if (items.isNotEmpty()) {
                    // hasMemberTag is asked with a one-element list. Its empty first argument is
                    // the same shape used when the tag is later stored.
                    if (!UtilMethods.hasMemberTag(listOf(SubTable("",items[0].tagName)))) {
                        UtilMethods.printLogInfo(TAG, "*** Adding Member Tag ***")
                        // Stored before addMemberTag, because the member-tag and tag-user
                        // observers both read it. The two type checks below only log; navigation
                        // by type happens in the tag-user observer.
                        trackContentTag = items[0]
                        if (trackContentTag.type == "Summit") {
                            UtilMethods.printLogInfo(TAG, "Content Tag is a Summit...")
                        }
                        if (trackContentTag.type == "Virtual Event") {
                            UtilMethods.printLogInfo(TAG, "Content Tag is a Virtual Event...")
                        }
                        val memberField = UserPreferences.getPreference("authkey")
                        itemTrackViewModel?.addMemberTag(
                            mapOf(
                                Pair("member",memberField),
                                Pair("tag",trackContentTag.id)
                            )
                        )
                    }
                    else {
                            UtilMethods.printLogInfo(TAG, "Content Tag already unlocked")
                            disableProgressLoading()
                            val dialog = AlertDialogHelper(requireContext(), requireContext().getString(
                                R.string.content_unlock_enrolled_title
                            ),
                            requireContext().getString(
                                R.string.content_unlock_enrolled_msg
                            ))
                            dialog.positiveButton("Ok", ItemTrackContentEnrolledDismissed)
                            dialog.create().show()
                        }
                }
                else {
                    disableProgressLoading()
                    UtilMethods.printLogInfo(TAG, "No Content Tag")
                    val dialog = AlertDialogHelper(requireContext(), requireContext().getString(
                        R.string.no_content_title
                    ),
                    requireContext().getString(
                        R.string.content_unlock_invalid_number
                    ))
                    dialog.positiveButton("Ok", ItemTrackContentNumberInvalidDismissed)
                    dialog.create().show()
                }
            }
        }
        )

        // Second step of the content path. On status 3000 it stores the tag in preferences, logs
        // an analytics unlock, and requests the tag-user record.
        itemTrackViewModel?.memberTagLiveData?.observe(viewLifecycleOwner, Observer { result ->
            if (result.status == Content.Status.LOADING){
                println("Data is loading...")
            }
            else if (result.status == Content.Status.ERROR){
                disableProgressLoading()
                result.exception!!.printStackTrace()
                displayErrorMessage(activity!!, getString(R.string.error_title), getString(R.string.content_get_error))
            }
            else if (result.status == Content.Status.SUCCESS) {

                // Get the data
                val data = result.data!!

                // Assign Values
                val statusCode = data.code
                val statusMsg = data.message

                if (statusCode != null && statusCode == 3000) {
                    UtilMethods.printLogInfo(TAG, "*** Success Adding New Member Content Tag ***")
                    // Saved locally before the tag-user write, so the unlock counts on this device
                    // whatever the next step returns.
                    UserPreferences.addMemberTag(listOf(SubTable("",trackContentTag.tagName)))
                    (activity as BaseActivity).firebaseAnalytics.logEvent(
                        FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT
                    ) {
                        param("item_id", trackContentTag.tagName)
                        param("value", "Member Tag")
                    }
                    // The tagging code is sent as "tag_id" and the tag name as "tag". The course
                    // path sends the course code and title instead.
                    itemTrackViewModel?.addTagUser(
                        mapOf(
                            Pair("name", UserPreferences.getPreference("namefield_key")),
                            Pair("email", UserPreferences.getPreference("username_key")),
                            Pair("tag_id", trackContentTag.taggingCode),
                            Pair("tag", trackContentTag.tagName),
                            Pair("tag_email", trackContentTag.email)
                        )
                    )
                }
                else {
                    disableProgressLoading()
                    UtilMethods.printLogInfo(TAG, "*** No Success Status of Add Member Content Tag ***: $statusMsg")
                    displayErrorMessage(activity!!, getString(R.string.error_title), getString(R.string.content_get_error))

                }
            }
        })

        // Final step of the content path. ERROR always falls back to the topics prompt. SUCCESS
        // picks the screen from trackContentTag.type: "Summit", "Virtual Event", or anything else
        // goes to topics.
        itemTrackViewModel?.tagUserLiveData?.observe(viewLifecycleOwner, Observer { result ->
            if (result.status == Content.Status.LOADING){
                println("Data is loading...")
            }
            else if (result.status == Content.Status.ERROR){
                disableProgressLoading()
                result.exception!!.printStackTrace()
                showTopics()
            }
            else if (result.status == Content.Status.SUCCESS) {

                // Get the data
                val data = result.data!!

                // Assign Values
                val statusCode = data.code
                val statusMsg = data.message

                disableProgressLoading()
                if (statusCode != null && statusCode == 3000) {
                    UtilMethods.printLogInfo(TAG, "*** Success Add UnLock User Table ***")
                }
                else {
                    UtilMethods.printLogInfo(TAG, "*** No Success Add UnLock User Table ***: $statusMsg")
                }

                if (trackContentTag.type == "Summit") {
                    showSummits()
                }
                else if (trackContentTag.type == "Virtual Event") {
                    showVirtualEvents()
                }
                else {
                    showTopics()
                }
            }
        })
        // Handles contest lookups. firstQuery2 keeps a stored result from reopening the same
        // contest when the observer receives it again.
        itemTrackViewModel?.contestListLiveData?.observe(viewLifecycleOwner, Observer { result ->
            // Skips the one update that follows showing a contest
            if (!firstQuery2) {
                firstQuery2 = true
                return@Observer
            }
            if (result.status == Content.Status.LOADING){
                println("Data is loading...")
            }
            else if (result.status == Content.Status.ERROR){
                disableProgressLoading()
                result.exception!!.printStackTrace()
                displayErrorMessage(activity!!, getString(R.string.error_title), getString(R.string.content_get_error))
            }
            else if (result.status == Content.Status.SUCCESS) {

                // The progress bar is restored before branching, so both the found and not-found
                // outcomes end with the button visible.
                disableProgressLoading()
                var items = result.data
                if (items == null) items = listOf<ContestParticipant>()
                // Filtering comes before the emptiness check. Participants removed by filterList
                // count as no contest.
                items = ContestParticipant.filterList(items)

                if (items.isNotEmpty()) {

                    // Google Analytics
                    (activity as BaseActivity).firebaseAnalytics.logEvent(
                        FirebaseAnalytics.Event.SELECT_ITEM
                    ) {
                        // Logs the id as it stands in the field at the time the result arrives.
                        param("item_id", itemIdEditText.getText().toString())
                        param("value", "CONTEST TRACKED")
                    }

                    // Cleared before showContest, so the next delivery of this LiveData is skipped
                    // once and the flag resets to true.
                    firstQuery2 = false
                    val activity = (activity as ItemTrackActivity)
                    activity.showContest(items[0])
                }
                else {
                    UtilMethods.printLogInfo(TAG, "No Contest Tag")
                    val dialog = AlertDialogHelper(requireContext(), requireContext().getString(
                        R.string.no_content_title
                    ),
                    requireContext().getString(
                        R.string.contest_participant_invalid_number
                    ))
                    dialog.positiveButton("Ok", ItemTrackNoContestDismissed)
                    dialog.create().show()
                }
            }
        }
        )
    }

    // ***
    // Custom methods
    // ***
    private fun updateUI() {
        // Switches between an info record and the default screen. In both branches exactly one of
        // trackImage and videoView is visible.
        if (this::itemInfo.isInitialized) {
            titleTextView.text = itemInfo.title
            descrTextView.text = itemInfo.descr
            actionBarTextView.text = itemInfo.actionBarText
            // An empty video URL means a still image, with default_track_now as the fallback
            // drawable. Otherwise the video frame is shown and its thumbnail loaded into
            // videoPlayerImage.
            if (itemInfo.formatVideoUrl.isEmpty()) {
                trackImage.visibility = View.VISIBLE
                videoView.visibility = View.GONE
                trackImage.loadImageFromUrl(
                    itemInfo.formatImageUrl,
                    R.drawable.default_track_now
                )
            }
            else {
                trackImage.visibility = View.GONE
                videoView.visibility = View.VISIBLE
                UtilMethods.displayVideoImage(itemInfo.formatVideoUrl, videoPlayerImage)
            }
        }
        else {
            // Without a record, the title and description come from string resources. The
            // action-bar text is left as it was.
            titleTextView.text = getString(R.string.item_track_title)
            descrTextView.text = getString(R.string.item_track_descr_text)
            trackImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
        }

    }

    /**
     * Final prompt of the course path. Only a positive button is set, so no code runs when the
     * dialog is dismissed.
     */
    private fun showCourseList() {
        val dialog = AlertDialogHelper(requireContext(), requireContext().getString(
            R.string.course_unlock_title
        ),
        requireContext().getString(
            R.string.course_unlock_message
        ))

        // Opens the course list with both extras set to 1. The host activity is then finished, so
        // going back does not return to this tracking screen.
        dialog.positiveButton(R.string.course_unlock_yes_login, {
            val intent = CoursesActivity.newIntent(activity!!)
            intent.putExtra("intent_courses_type",1)
            intent.putExtra("intent_list_type",1)
            startActivity(intent)
            activity!!.finish()
        })

        dialog.create().show()
    }

    /**
     * Final prompt of the content path for tags that are neither summits nor virtual events, and
     * the fallback when the tag-user write fails.
     */
    private fun showTopics() {
        val dialog = AlertDialogHelper(requireContext(), requireContext().getString(
            R.string.content_unlock_title
        ),
        requireContext().getString(
            R.string.content_unlock_message
        ))

        dialog.positiveButton(R.string.content_unlock_yes_login, {
            var intent: Intent

            // AppType.ISDIRECTORY chooses between the directory-style topic screen and the plain
            // topic list. Either way the host activity is finished afterwards.
            if (AppType.ISDIRECTORY)
                intent = TopicDirectoryActivity.newIntent(activity!!)
            else
                intent = TopicListActivity.newIntent(activity!!)

            startActivity(intent)
            activity!!.finish()
        })

        dialog.create().show()
    }

    /**
     * Prompt for summit tags. Its positive button opens the summits screen and finishes the host
     * activity.
     */
    private fun showSummits() {
        val dialog = AlertDialogHelper(requireContext(), requireContext().getString(
            R.string.content_unlock_title
        ),
        requireContext().getString(
            R.string.content_unlock_summit_message
        ))

        dialog.positiveButton(R.string.content_unlock_yes_login) {
            val intent = SummitsActivity.newIntent(activity!!)
            startActivity(intent)
            activity!!.finish()
        }

        dialog.create().show()
    }

    /**
     * Prompt for virtual-event tags. It works like showSummits, with its own message and target
     * activity.
     */
    private fun showVirtualEvents() {
        val dialog = AlertDialogHelper(requireContext(), requireContext().getString(
            R.string.content_unlock_title
        ),
        requireContext().getString(
            R.string.content_unlock_virtual_event_message
        ))

        dialog.positiveButton(R.string.content_unlock_yes_login) {
            val intent = VirtualEventsActivity.newIntent(activity!!)
            startActivity(intent)
            activity!!.finish()
        }

        dialog.create().show()
    }
    /**
     * Also clears any error left by validate, so an old message does not stay on the empty field.
     */
    internal fun clearTrackNumber() {
        itemIdEditText.setText("")
        itemIdEditText.clearFocus()
        itemIdEditText.setError(null)
    }

    /**
     * Sends the raw text as the participant id. No numeric parsing happens on this path, unlike
     * the book-card and offer paths.
     */
    private fun trackContest() {
        enableProgressLoading()
        val number = itemIdEditText.text.toString()
        itemTrackViewModel?.fetchContestParticipants(
            mapOf(
                Pair("participant_id",number)
            )
        )
    }

    private fun trackBookCard() {
        var number = itemIdEditText.text.toString()
        // toLongOrNull returns null for text that is not a plain integer or that is outside the
        // Long range, for example "12a456". The not-found dialog is then shown and no request is
        // sent.
        val numberValue = number.toLongOrNull()
        if (numberValue == null) {
            val dialog = AlertDialogHelper(requireContext(), requireContext().getString(
                R.string.item_track_not_found_title
            ),
                requireContext().getString(
                    R.string.item_track_not_found_text
                )
            )
            dialog.positiveButton("Ok") {}
            dialog.create().show()
            return
        }
        // The spinner replaces the track button until an observer calls disableProgressLoading.
        // The server only checks the upper bound. The item-list observer checks the lower bound
        // and the type.
        enableProgressLoading()
        itemTrackViewModel?.fetchItems(
            mapOf(
                Pair("criteria","end_number>=$numberValue")
            )
        )
    }

    /**
     * Sends the raw text as the course code. The course-code observer continues the chain.
     */
    private fun unlockCourse() {
        enableProgressLoading()
        var number = itemIdEditText.text.toString()
        itemTrackViewModel?.fetchCourseCodes(
            mapOf(
                Pair("course_code",number)
            )
        )
    }

    /**
     * Sends the raw text as the tagging id. The content-tag observer continues the chain.
     */
    private fun unlockContent() {
        enableProgressLoading()
        var number = itemIdEditText.text.toString()
        itemTrackViewModel?.fetchTags(
            mapOf(
                Pair("tagging_id",number)
            )
        )
    }

    // The digits 6, 7, 8 and 9 mark contests, course codes, content tags and offers
    private fun trackNumber() {

        // Checks run in this order, and the first match wins. Example: for "1976" with a user
        // logged in, "6" is tested first, so contests are tracked when HASCONTEST is set. Without
        // it, "7" is tested next and unlockCourse runs. For "123450", no marker digit is present,
        // so trackBookCard runs.
        hideKeyboard(activity!!)

        // In BASIC builds, ids containing 7 or 9 stop here with a toast, before the login check.
        // They never reach the course or offer paths.
        if (AppType.APPTYPE == AppType.Type.BASIC) {
            var number = itemIdEditText.text.toString()
            if (number.contains("7") || number.contains("9")) {
                UtilMethods.showLongToast(activity!!, getString(R.string.item_track_id_no_pro_text))
                return
            }
        }

        // Logged-in users go straight to the chosen lookup. Logged-out users first see a dialog
        // for every path except contests.
        if (UserPreferences.loginStatus()) {
            var number = itemIdEditText.text.toString()
            // The contest path is open to logged-out users as well, but only when
            // AppType.HASCONTEST is set. Otherwise an id with 6 falls through to the next digit
            // checks.
            if (number.contains("6") && AppType.HASCONTEST){
                trackContest()
            }
            else if (number.contains("7")) {
                unlockCourse()
            }
            else if (number.contains("8")) {
                unlockContent()
            }
            else if (number.contains("9")) {
                showOffer()
            }
            else {
                trackBookCard()
            }
        }
        else {
            // Course and content unlocks need an account: their negative buttons only run the
            // decline handlers. Offers and book cards offer a "no" button that continues the
            // lookup without logging in.
            val number = itemIdEditText.text.toString()
            var dialog: AlertDialogHelper

            if (number.contains("6") && AppType.HASCONTEST){
                trackContest()
            }
            else if (number.contains("7")) {
                dialog = AlertDialogHelper(requireContext(), requireContext().getString(
                    R.string.item_track_login_title
                ),
                requireContext().getString(
                    R.string.course_unlock_login_message
                ))
                dialog.positiveButton(R.string.course_unlock_yes_login) {
                    showRegisterAccount()
                }
                dialog.negativeButton(R.string.course_unlock_no_login, ItemTrackCourseUnlockDeclined)
                dialog.create().show()
            }
            else if (number.contains("8")) {
                dialog = AlertDialogHelper(requireContext(), requireContext().getString(
                    R.string.item_track_login_title
                ),
                requireContext().getString(
                    R.string.content_unlock_login_message
                ))
                dialog.positiveButton(R.string.content_unlock_yes_login) {
                    showRegisterAccount()
                }
                dialog.negativeButton(R.string.content_unlock_no_login, ItemTrackContentUnlockDeclined)
                dialog.create().show()
            }
            else if (number.contains("9")){
                dialog = AlertDialogHelper(requireContext(), requireContext().getString(
                    R.string.item_track_login_title
                ),
                requireContext().getString(
                    R.string.item_track_offer_tracking_login_message
                ))
                dialog.positiveButton(R.string.item_track_login_button, {
                    showRegisterAccount()
                })
                // Declining login still runs the offer lookup, so offers can be viewed without an
                // account.
                dialog.negativeButton(R.string.item_track_no_button_login, {
                    showOffer()
                })
                dialog.create().show()
            }
            else {
                dialog = AlertDialogHelper(requireContext(), requireContext().getString(
                    R.string.item_track_login_title
                ),
                requireContext().getString(
                    R.string.item_track_login_message
                ))

                dialog.positiveButton(R.string.item_track_login_button, {
                    showRegisterAccount()
                })
                // Declining login still runs the book-card range lookup.
                dialog.negativeButton(R.string.item_track_no_button_login, {
                    trackBookCard()
                })

                dialog.create().show()
            }
        }
    }

    /**
     * Unlike trackBookCard, this asks for items whose start_number equals N exactly. The item-list
     * observer then shows the first result as an offer.
     */
    private fun showOffer() {
        var number = itemIdEditText.text.toString()
        // As in trackBookCard, non-numeric text or text outside the Long range ends with a dialog
        // and sends no request.
        val numberValue = number.toLongOrNull()
        if (numberValue == null) {
            val dialog = AlertDialogHelper(requireContext(), requireContext().getString(
                R.string.no_content_title
            ),
                requireContext().getString(
                    R.string.item_track_offer_not_found_text
                )
            )
            dialog.positiveButton("Ok") {}
            dialog.create().show()
            return
        }
        enableProgressLoading()
        itemTrackViewModel?.fetchItems(
            mapOf(
                Pair("criteria","start_number==$numberValue")
            )
        )
    }

    /**
     * Opens registration with the intent_item_track flag set to true. The host activity is not
     * finished here, unlike on the unlock success paths.
     */
    private fun showRegisterAccount() {
        val intent = RegisterActivity.newIntent(activity!!)
        intent.putExtra("intent_item_track",true)
        startActivity(intent)
    }

    /**
     * Ends a request: it hides the spinner, restores the track button and re-enables scanning. It
     * is called on every outcome where no further request follows.
     */
    internal fun disableProgressLoading() {
        progressLoading.visibility = View.GONE
        trackButton.visibility = View.VISIBLE
        scanTextView.isEnabled = true
    }

    /**
     * Starts a request: it hides the track button and disables the scan link while a lookup is
     * running.
     */
    private fun enableProgressLoading() {
        progressLoading.visibility = View.VISIBLE
        trackButton.visibility = View.GONE
        scanTextView.isEnabled = false
    }

    /**
     * Accepts a scan result only for request code 0 with RESULT_CANCELED. Any other combination
     * returns without a message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 0 && resultCode == Activity.RESULT_CANCELED) {
            if (data != null) {
                // A result with no intent data, or no Barcode under intent_barcode_number, falls
                // through to the invalid-barcode dialog below.
                val barcodeValue = data.getParcelableExtra<Barcode>("intent_barcode_number")
                if (barcodeValue != null) {
                    UtilMethods.printLogInfo(TAG, "Barcode value:" + barcodeValue.displayValue)
                    itemIdEditText.setText(barcodeValue.displayValue)
                    // The scanned value is only validated, not tracked. The user still has to
                    // press the button or the Done key to start a lookup.
                    itemIdEditText.validate(getString(R.string.item_track_id_error_text), ActivityResultIdLengthCheck)
                    return
                }
            }

            displayErrorMessage(activity!!, getString(R.string.item_track_invalid_barcode_title), getString(R.string.item_track_invalid_barcode_text))
        }
    }
}
