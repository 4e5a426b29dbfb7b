/*
 * Declares one private key name, photos, for galleries.
 */
package com.zalnolia.siwistore.data;

public final class GalleryKt {

    private static final String KEY_GALLERY_PHOTOS = "photos";

}
