/*
 * Reflective handle for reading and setting ItemTrackFragment's itemInfo property.
 */
package com.zalnolia.siwistore.ui.fragments

import com.zalnolia.siwistore.data.ItemTrackInfo
import kotlin.reflect.KMutableProperty1

internal val ItemTrackInfoProperty : KMutableProperty1<ItemTrackFragment, ItemTrackInfo> = ItemTrackFragment::itemInfo
