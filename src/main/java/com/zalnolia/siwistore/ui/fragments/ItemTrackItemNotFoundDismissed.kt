/*
 * Callback with no parameters whose invocation performs no action.
 */
package com.zalnolia.siwistore.ui.fragments

internal object ItemTrackItemNotFoundDismissed : () -> Unit {
    override fun invoke() {
        // Nessuna azione
    }
}
