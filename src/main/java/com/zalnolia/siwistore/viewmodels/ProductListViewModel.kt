/*
 * Loads products through APIRepository. fetchProducts stores an options map, and switchMap passes
 * each new map to apiRepository.fetchProducts and publishes the result on productListLiveData. No
 * request runs until fetchProducts is called and the LiveData is observed. onCleared cancels the
 * repository's job.
 */
package com.zalnolia.siwistore.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zalnolia.siwistore.api.APIRepository
import com.zalnolia.siwistore.data.Content
import com.zalnolia.siwistore.data.Product

class ProductListViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>?>()
    val productListLiveData: LiveData<Content<List<Product>>> =
        Transformations.switchMap(mutableOptions) {
            apiRepository.fetchProducts(it)
        }

    fun fetchProducts(options: Map<String, String>? = null) {
        mutableOptions.value = options
    }

    override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
