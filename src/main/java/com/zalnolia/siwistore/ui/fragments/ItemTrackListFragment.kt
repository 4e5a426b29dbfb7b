/*
 * Shows the item tracks fetched through ItemTrackListViewModel: a header summarizes one started
 * track, and an expandable list shows every track with its messages as child rows. onViewCreated
 * shows a loading indicator, calls makeAPICall and observes the view model's LiveData. On each
 * success the observer picks startedTrack, and the header (updateUI), the options menu and the
 * action bar click all read it. Pull-to-refresh calls makeAPICall again, and the same observer
 * stops the spinner. startedTrack stays null until a successful load finds a started track, so
 * every handler that uses it checks for null first.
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
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Item
import com.zalnolia.siwistore.data.ItemTrack
import com.zalnolia.siwistore.data.ItemTrackMessage
import com.zalnolia.siwistore.ui.activities.BaseActivity
import com.zalnolia.siwistore.ui.activities.ItemTrackActivity
import com.zalnolia.siwistore.ui.activities.SendEmailActivity
import com.zalnolia.siwistore.ui.adapters.ExpandableRecyclerViewAdapter
import com.zalnolia.siwistore.utilities.UserPreferences
import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.displayErrorMessage
import com.zalnolia.siwistore.utilities.getQueryOptions
import com.zalnolia.siwistore.utilities.loadImageFromUrl
import com.zalnolia.siwistore.viewmodels.ItemTrackListViewModel

/**
 * A fragment representing a list of Items.
 */
class ItemTrackListFragment : Fragment() {
    /**
     * Created in onCreate; every use goes through ?. so a missing view model skips the fetch or
     * observation silently.
     */
    private var itemTrackListViewModel: ItemTrackListViewModel? = null
    /**
     * All lateinit views are bound in onCreateView, so onStart, onViewCreated and the adapter may
     * only touch them after that has run.
     */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var scrollView: androidx.core.widget.NestedScrollView
    private lateinit var recyclerView: RecyclerView
    private lateinit var titleTextView: TextView
    private lateinit var itemImageView: ImageView
    private lateinit var nameLocationTextView: TextView
    private lateinit var startDateTextView: TextView
    private lateinit var bookDescrTextView: TextView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    /**
     * Replaced on each SUCCESS that has a non-empty list, with a started track or null; the menu
     * handlers, the action bar click and updateUI read it.
     */
    var startedTrack: ItemTrack? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, Android would not call onCreateOptionsMenu, onPrepareOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true)
        // Keeps this instance, and with it startedTrack, across configuration changes instead of
        // recreating the fragment.
        setRetainInstance(true)
        // Scoped to this fragment, so the view model and its LiveData outlive view recreation.
        itemTrackListViewModel = ViewModelProvider(this).get(ItemTrackListViewModel::class.java)

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_item_track_list, menu)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_item_track_list, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        scrollView = view.findViewById(R.id.scrollview)
        recyclerView = view.findViewById(R.id.recyclerview)
        // The adapter is not set here; the observer assigns it once a load succeeds.
        recyclerView.layoutManager = LinearLayoutManager(context)
        titleTextView = view.findViewById(R.id.title)
        itemImageView = view.findViewById(R.id.image)
        nameLocationTextView = view.findViewById(R.id.nameLocationTv)
        startDateTextView = view.findViewById(R.id.startedDateTV)
        bookDescrTextView  = view.findViewById(R.id.itemStartedBookDescrTv)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        return view
    }

    /**
     * Returns true for the three handled ids, even when a selection is ignored because no track is
     * loaded; other ids go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var retVal = true
        when (item.itemId) {
            R.id.menu_item_download -> {
                // Requires a loaded started track; until then the selection is ignored.
                if (startedTrack == null) return true
                // onPrepareOptionsMenu disables this item when the URL is empty, so only a
                // non-empty URL normally reaches here.
                val uri = android.net.Uri.parse(startedTrack!!.formatDownloadUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            // The host must be an ItemTrackActivity; any other activity makes this cast throw
            // ClassCastException.
            R.id.menu_item_instruction -> {
                (activity!! as ItemTrackActivity).showInstructions()
            }
            R.id.menu_item_add -> {
                if (startedTrack == null) return true
                // Builds a template Item from the started track: its type, image URL, prompt,
                // action bar text and action bar URL are kept, and the other fields get empty
                // strings and zeros.
                val off = Item("", startedTrack!!.type, "", startedTrack!!.formatImageUrl, "", startedTrack!!.msgPromt, 0, 0,"","",startedTrack!!.actionBarText, startedTrack!!.formatActionBarUrl)
                (activity!! as ItemTrackActivity).showAddTrack(off, startedTrack!!.itemId, false)
            }
            else -> {
                retVal = super.onOptionsItemSelected(item)
            }
        }

        return retVal
    }



    /**
     * updateUI calls invalidateOptionsMenu, so this runs again after each load; before any started
     * track exists, the download item keeps its inflated state.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {

        super.onPrepareOptionsMenu(menu)
        if(startedTrack != null) {
            if (startedTrack!!.formatDownloadUrl.isNotEmpty()) {
                menu.findItem(R.id.menu_item_download).setEnabled(true)
                menu.findItem(R.id.menu_item_download).getIcon().setAlpha(255);
            }else{
                menu.findItem(R.id.menu_item_download).setEnabled(false)
                // The faded state uses alpha 130 out of 255, versus 255 when the item is enabled.
                menu.findItem(R.id.menu_item_download).getIcon().setAlpha(130);
            }
        }



    }

    override fun onStart() {
        super.onStart()
        swipeRefreshLayout.setOnRefreshListener {
            // When offline, no fetch will reach the observer, so the spinner must be stopped here
            // or it would keep spinning.
            if (!UtilMethods.isConnectedToInternet(context!!)) {
                UtilMethods.showLongToast(context!!, getString(R.string.error_no_connection))
                swipeRefreshLayout.setRefreshing(false)
            } else {
                // When online, the spinner stays on until the observer receives the next emission.
                makeAPICall()
            }
        }

        actionBarView.setOnClickListener{
            // The link opens only when a track is loaded and both its action bar URL and text are
            // non-empty; otherwise the click does nothing.
            if (startedTrack == null || TextUtils.isEmpty(startedTrack!!.formatActionBarUrl) || TextUtils.isEmpty(startedTrack!!.actionBarText)) {
            }else{
                startActivity(
                    Intent(Intent.ACTION_VIEW,
                        Uri.parse(startedTrack!!.formatActionBarUrl))
                )
            }

        }

    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        (activity!! as BaseActivity).drawer!!.showBackButton(true)
        (activity!! as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_item_track_list_text))
        //Sets toolbar title
        (activity!! as BaseActivity).getSupportActionBar()?.setTitle(getString(R.string.actionbar_item_track_list_text))
        // Hidden again in the ERROR and SUCCESS branches; a LOADING emission leaves it showing.
        UtilMethods.showLoading(context!!)
        makeAPICall()
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // re-added when it is recreated. LiveData still delivers the latest value even though the
        // fetch starts first.
        itemTrackListViewModel?.itemTrackListLiveData?.observe(viewLifecycleOwner, Observer { itemsContent: Content<List<ItemTrack>> ->
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false)

            when (itemsContent.status) {
                Content.Status.LOADING ->
                   println("Data is loading...")
                Content.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    // On ERROR the exception is expected to be non-null; !! throws if it is
                    // absent.
                    itemsContent.exception!!.printStackTrace()
                    displayErrorMessage(activity!!, getString(R.string.error_title), getString(R.string.content_get_error))
                }
                Content.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    val items: List<ItemTrack> = itemsContent.data!!
                    // An empty list shows the not-found dialog and leaves the current adapter and
                    // startedTrack as they were.
                    if (items.isEmpty()) {
                        displayErrorMessage(activity!!, getString(R.string.no_content_title), getString(R.string.item_track_list_not_found))

                    }else {

                        // If several tracks are started, which one findAny returns is not
                        // specified; if none is, the result is null.
                        startedTrack = items.stream().filter{
                         it!!.isStarted
                        }.findAny().orElse(null)
                        // The list adapter is only replaced when a started track exists; otherwise
                        // the list is cleared and the error dialog shows.
                        if(startedTrack != null) {
                            updateUI()
                            // The list shows every track, not just the started one, and gets its
                            // own ArrayList copy.
                            recyclerView.adapter = ItemTrackAdapter(ArrayList(items))
                        }else{
                            recyclerView.adapter = null
                            UtilMethods.printLogInfo("ItemTrackListFragment", "not started track")
                            displayErrorMessage(activity!!, getString(R.string.error_title), getString(R.string.content_get_error))
                        }

                    }
                }
            }
        })


    }
    /**
     * Requires a non-null startedTrack. For example, type "Book" and itemId 42 give the title
     * "Book #42" and make the description visible.
     */
    private fun updateUI() {
        // Reruns onPrepareOptionsMenu so the download item follows the new track's URL.
        activity!!.invalidateOptionsMenu()
        titleTextView.text = startedTrack!!.type + " #" + startedTrack!!.itemId
        nameLocationTextView.text = String.format(resources.getString(R.string.item_track_list_name_location), startedTrack!!.name,startedTrack!!.location)
        startDateTextView.text = startedTrack!!.getDisplayDate()

        if(startedTrack!!.type.equals("Book")){
            bookDescrTextView.visibility = View.VISIBLE

        }else{
            bookDescrTextView.visibility = View.GONE
        }
        // A "Card" type uses the card placeholder; every other type, "Book" included, uses the
        // book placeholder.
        loadImageFromUrl(itemImageView, startedTrack!!.formatImageUrl, if(startedTrack!!.type.equals("Card")) R.drawable.default_track_card else R.drawable.default_track_book)
        actionBarTextView.text = startedTrack!!.actionBarText

    }


    private fun makeAPICall() {
        // The options come from the "intent_options" entry that newInstance's bundle may carry.
        if (arguments != null && arguments!!.containsKey("intent_options")) {
            //Obtain options from saved bundle
            val options = getQueryOptions(arguments!!)
            itemTrackListViewModel?.fetchItemTracks(options)
        } else {
            // Without options, fetch with a single empty entry
            val noOptions: HashMap<String, String> = HashMap()
            noOptions[""] = ""
            itemTrackListViewModel?.fetchItemTracks(noOptions)
        }

    }

    /**
     * Parents are ItemTrack rows and children are ItemTrackMessage rows, laid out vertically
     * through the base adapter.
     */
    inner class ItemTrackAdapter(parents: ArrayList<ItemTrack>) : ExpandableRecyclerViewAdapter<ItemTrackMessage, ItemTrack, ItemTrackAdapter.PViewHolder, ItemTrackAdapter.CViewHolder>(parents, ExpandableRecyclerViewAdapter.ExpandingDirection.VERTICAL){
        override fun onCreateParentViewHolder(parent: ViewGroup, position: Int): PViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_item_track, parent, false)
            return PViewHolder(view)
        }

        override fun onCreateChildViewHolder(child: ViewGroup, position: Int): CViewHolder {
            val view = LayoutInflater.from(child.context).inflate(R.layout.list_item_item_track_sub, child, false)
            return CViewHolder(view)
        }


        override fun onBindParentViewHolder(parentViewHolder: PViewHolder, expandableType: ItemTrack, position: Int) {
            // A parent row shows only the track's title.
            parentViewHolder.itemView.findViewById<TextView>(R.id.name_locationTV).setText(expandableType.title)

        }

        override fun onBindChildViewHolder(childViewHolder: CViewHolder, expandedType: ItemTrackMessage, expandableType: ItemTrack, position: Int) {
            childViewHolder.itemView.findViewById<TextView>(R.id.message).setText(expandedType.message)


            // The send button is shown only for tracks with receiveMsgs set. Its listener is still
            // attached on every bind, because recycled holders are bound again.
            if (expandableType.receiveMsgs) {
                childViewHolder.itemView.findViewById<Button>(R.id.sendMsgBtn).visibility = View.VISIBLE
            } else {
                childViewHolder.itemView.findViewById<Button>(R.id.sendMsgBtn).visibility= View.GONE
            }

            childViewHolder.itemView.findViewById<Button>(R.id.sendMsgBtn).setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    // The body is formatted from the app name, a fixed contact value, and the
                    // track's type and itemId, in that order.
                    val messageBody = String.format(getString(R.string.item_track_email_body), getString(R.string.app_name), "support@store.example",  expandableType.type, expandableType.itemId)
                    val intent = SendEmailActivity.newIntent(activity!!)
                    intent.putExtra("intent_title", getString(R.string.send_email_item_track_title))
                    intent.putExtra("intent_message_prompt", getString(R.string.send_email_item_track_message_prompt))
                    // The email goes to the track's member, not to the current user.
                    intent.putExtra("intent_email", expandableType.member)
                    intent.putExtra("intent_subject", getString(R.string.item_track_email_message_subject))
                    intent.putExtra("intent_descr", getString(R.string.item_track_email_descr))
                    intent.putExtra("intent_body", messageBody)

                    startActivity(intent)


                }
            })

            // Editing is offered only when a user is logged in and the stored "username_key"
            // preference equals the track's member.
            if (UserPreferences.loginStatus() && UserPreferences.getPreference("username_key")
                            .equals(expandableType.member)) {
                childViewHolder.itemView.findViewById<ImageButton>(R.id.editBtn).visibility = View.VISIBLE
            } else {
                childViewHolder.itemView.findViewById<ImageButton>(R.id.editBtn).visibility = View.GONE
            }
            // Editing passes the whole parent track to the activity, whatever message row was
            // tapped.
            childViewHolder.itemView.findViewById<ImageButton>(R.id.editBtn).setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    (activity!! as ItemTrackActivity).showUpdateTrack(expandableType)


                }
            })


        }

        override fun onExpandableClick(expandableViewHolder: PViewHolder, expandableType: ItemTrack) {
            // Tracks without child items get no animation or scrolling.
            if (expandableType.expandingItems.size == 0) {
                return
            }

            // Initializing a new RotateAnimation
            val anim = RotateAnimation(360f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            anim.duration = 300
            anim.fillAfter = true // keep rotation after animation
            // Set the animation on the custom view
            expandableViewHolder.itemView.findViewById<ImageView>(R.id.list_item_arrow).startAnimation(anim)
            // Scroll down to the bottom of the list
            goToBottom()
        }

        /**
         * Taps on child rows are handled only by their buttons.
         */
        override fun onExpandedClick(expandableViewHolder: PViewHolder, expandedViewHolder: CViewHolder, expandedType: ItemTrackMessage, expandableType: ItemTrack) {
            //Do nothing
        }

        /**
         * Empty subclasses that give the base adapter concrete holder types to create.
         */
        inner class CViewHolder internal constructor(view: View) : ExpandedViewHolder(view)

        inner class PViewHolder internal constructor(view: View) : ExpandableViewHolder(view)

    }



    fun goToBottom() {
        // Posted so the scroll runs after the layout pass, when the expanded child rows count
        // toward the content's height.
        scrollView.post(object : Runnable {
            override fun run() {
                // Aims at the content's bottom edge; the scroll view clamps this to the end of the
                // expanded content.
                scrollView.scrollTo(0, scrollView.getChildAt(0).getBottom())
            }
        })
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which makeAPICall reads on every fetch.
         */
        fun newInstance(bundle: Bundle): ItemTrackListFragment {
            val fragment = ItemTrackListFragment()
            fragment.arguments  = bundle
            return fragment
        }
    }
}
