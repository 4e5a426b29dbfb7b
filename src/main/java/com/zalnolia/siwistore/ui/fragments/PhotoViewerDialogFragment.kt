package com.zalnolia.siwistore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zalnolia.siwistore.R
import com.zalnolia.siwistore.data.Photo
import com.zalnolia.siwistore.utilities.loadImageFromUrl

/**
 * Shows a gallery's photos full screen, one page per photo, starting at the one tapped in
 * GalleryFragment. The top corner shows the position as "n of m", the bottom the photo's caption.
 */
class PhotoViewerDialogFragment : DialogFragment() {

    private lateinit var viewPager: ViewPager
    private lateinit var countTextView: TextView
    private lateinit var descrTextView: TextView
    private var photos: List<Photo> = emptyList()
    private var selectedPosition = 0

    companion object {
        /**
         * The bundle carries the photos under "intent_photos" (a ParcelableArrayList) and the
         * position to open at under "intent_selected".
         */
        fun newInstance(bundle: Bundle): PhotoViewerDialogFragment {
            return PhotoViewerDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full screen, without a title bar
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        arguments?.let {
            photos = it.getParcelableArrayList<Photo>("intent_photos") ?: emptyList()
            selectedPosition = it.getInt("intent_selected", 0)
        }
        // After a rotation, reopen at the page shown last rather than the one first tapped.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("intent_selected", selectedPosition)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_photo_viewer, container, false)
        this.viewPager = view.findViewById(R.id.viewpager)
        this.countTextView = view.findViewById(R.id.count)
        this.descrTextView = view.findViewById(R.id.descr)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager.adapter = PhotoPagerAdapter()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectedPosition = position
                showPhotoInfo(position)
            }
        })
        if (photos.isNotEmpty()) {
            selectedPosition = selectedPosition.coerceIn(0, photos.size - 1)
            viewPager.setCurrentItem(selectedPosition, false)
        }
        showPhotoInfo(selectedPosition)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("intent_selected", selectedPosition)
    }

    /**
     * Shows "n of m" and the caption of the photo at position; both stay empty without photos.
     */
    private fun showPhotoInfo(position: Int) {
        if (position in photos.indices) {
            countTextView.text = "${position + 1} of ${photos.size}"
            descrTextView.text = photos[position].descr
            descrTextView.visibility = if (photos[position].descr.isEmpty()) View.GONE else View.VISIBLE
        } else {
            countTextView.text = ""
            descrTextView.visibility = View.GONE
        }
    }

    private inner class PhotoPagerAdapter : PagerAdapter() {

        override fun getCount() = photos.size

        override fun isViewFromObject(view: View, `object`: Any) = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = LayoutInflater.from(container.context)
                .inflate(R.layout.fragment_photo_fullscreen, container, false)
            val imageView: ImageView = page.findViewById(R.id.fullscreen)
            loadImageFromUrl(imageView, photos[position].url, R.drawable.default_not_available)
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
