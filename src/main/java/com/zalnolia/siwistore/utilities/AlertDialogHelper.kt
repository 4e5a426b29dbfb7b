package com.zalnolia.siwistore.utilities

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Builds an AlertDialog with a title, a message and up to two buttons. A button closes the dialog
 * and then runs its handler, if it has one. The button setters return the helper, so calls chain.
 */
class AlertDialogHelper(context: Context, title: CharSequence?, message: CharSequence?) {

    private val builder = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)

    fun positiveButton(text: String, handler: (() -> Unit)? = null): AlertDialogHelper {
        builder.setPositiveButton(text) { _, _ -> handler?.invoke() }
        return this
    }

    fun positiveButton(@StringRes textId: Int, handler: (() -> Unit)? = null): AlertDialogHelper {
        builder.setPositiveButton(textId) { _, _ -> handler?.invoke() }
        return this
    }

    fun negativeButton(text: String, handler: (() -> Unit)? = null): AlertDialogHelper {
        builder.setNegativeButton(text) { _, _ -> handler?.invoke() }
        return this
    }

    fun negativeButton(@StringRes textId: Int, handler: (() -> Unit)? = null): AlertDialogHelper {
        builder.setNegativeButton(textId) { _, _ -> handler?.invoke() }
        return this
    }

    fun create(): AlertDialog = builder.create()
}
