/*
 * Returns true exactly when the given string has six characters.
 */
package com.zalnolia.siwistore.ui.fragments

internal object SecondStartIdLengthCheck : (String) -> Boolean {
    override fun invoke(text: String) = text.length == 6
}
