/*
 * Holds one store product as parsed by Gson, whose SerializedName keys map the JSON fields, and
 * derives display values from the raw strings. The URL and release-date properties recompute on
 * each read, filterList narrows a list to tagged, released items, and compareTo sorts by order,
 * then by release date.
 */
package com.zalnolia.siwistore.data

import com.zalnolia.siwistore.utilities.UtilMethods
import com.zalnolia.siwistore.utilities.convertToServerDate
import com.zalnolia.siwistore.utilities.formatUrl
import com.zalnolia.siwistore.utilities.isValidURL
import com.google.gson.annotations.SerializedName

data class Product (

    @SerializedName("ID")
    var id:String = "",
    var name:String = "",
    var descr:String = "",
    var price:String = "",

    @SerializedName("listing_image_url")
    var listingImageUrl:String = "",

    @SerializedName("review_video_url")
    var reviewVideoUrl:String = "",

    @SerializedName("review_image_url")
    var reviewImageUrl:String = "",

    @SerializedName("product_video_url")
    var productVideoUrl:String = "",

    @SerializedName("product_image_url")
    var productImageUrl:String = "",

    @SerializedName("action_bar_text")
    var actionBarText:String = "",

    @SerializedName("action_bar_url")
    var actionBarUrl:String = "",

    @SerializedName("release_date")
    var releaseDate:String = "",

    val tags:List<SubTable> = emptyList(),
    var order:Int = 1

) : Comparable<Product> {
    companion object{
        /**
         * Chains two filters, so the release check runs only on products that passed the tag
         * check; an empty input yields an empty list.
         */
        fun filterList(products:List<Product>): List<Product> {
            return products.filter { UtilMethods.hasMemberTag(it.tags) }
                .filter { UtilMethods.isContentReleased(it.getReleaseDate) }
        }
    }
    val formatActionBarUrl:String get() = formatUrl(actionBarUrl)
    val formatListingImageUrl:String get() = formatUrl(listingImageUrl)
    val formatProductImageUrl:String get() = formatUrl(productImageUrl)
    /**
     * A video URL that fails isValidURL after formatting becomes an empty string instead of the
     * formatted value.
     */
    val formatProductVideoUrl:String get() = if (isValidURL(formatUrl(productVideoUrl))) formatUrl(productVideoUrl) else ""
    val formatReviewImageUrl:String get() = formatUrl(reviewImageUrl)
    val formatReviewVideoUrl:String get() = if (isValidURL(formatUrl(reviewVideoUrl))) formatUrl(reviewVideoUrl) else ""
    val getReleaseDate
        get() = convertToServerDate(releaseDate)

    override fun compareTo(other: Product): Int {
        // Lower order sorts first: order 1 against 3 gives -2. Equal orders fall back to release
        // date with the operands swapped, putting the later date first.
        return if(this.order != other.order){
            this.order - other.order
        }else{
            other.getReleaseDate.compareTo(this.getReleaseDate)
        }
    }


}
