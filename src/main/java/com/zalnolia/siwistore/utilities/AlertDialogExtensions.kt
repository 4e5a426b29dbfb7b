/*
 * Builds AlertDialogs from a Context: each alert overload makes an AlertDialogHelper from a title
 * and message, runs the caller's block on it, then returns its create() result.
 */
package com.zalnolia.siwistore.utilities

import android.content.Context
import androidx.appcompat.app.AlertDialog

fun Context.alert(titleId: Int = 0, messageId: Int = 0, func: AlertDialogHelper.() -> Unit): AlertDialog {
    // An id of 0 leaves the title or message null rather than resolving it.
    val title = if (titleId == 0) null else getString(titleId)
    val message = if (messageId == 0) null else getString(messageId)
    val builder = AlertDialogHelper(this, title, message)
    func(builder)
    return builder.create()
}

fun Context.alert(title: CharSequence?= null, message: CharSequence?= null, func: AlertDialogHelper.() -> Unit): AlertDialog {
    val builder = AlertDialogHelper(this, title, message)
    func(builder)
    return builder.create()
}

/**
 * NONE skips locking, so concurrent first reads may run operation more than once.
 */
fun <T> lazyFast(operation: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    operation()
}
