package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Hands the item chosen in a list to the detail screen of the same activity.
 */
class ContentViewModel : ViewModel() {

    val mContent = MutableLiveData<Any>()

    fun setContent(content: Any) {
        mContent.value = content
    }
}
