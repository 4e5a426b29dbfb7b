package com.zalnolia.siwistore.data;

// Product Keys For Parsing
public final class ProductKt {
    // Used to get fields from the Response Object
    // ********************************************
    // JSON Keys
    private static final String KEY_PRODUCT_LISTINGIMAGE = "listing_image_url";
    /**
     * All five keys end in _url. Each must match the API field name character for character.
     */
    private static final String KEY_PRODUCT_PRODUCTIMAGE = "product_image_url";
    private static final String KEY_PRODUCT_PRODUCTVIDEO = "product_video_url";
    private static final String KEY_PRODUCT_REVIEWIMAGE = "review_image_url";
    private static final String KEY_PRODUCT_REVIEWVIDEO = "review_video_url";
}
