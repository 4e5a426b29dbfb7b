/*
 * Kotlin extensions for Android screens and string input: email, URL and audio-link checks, URL
 * cleanup, Glide image loading, tinting, keyboard hiding, error dialogs and date parsing. Most
 * extensions have a plain-function partner renamed with @JvmName, so Java can call the same logic.
 * Some helpers build on others: validate attaches through afterTextChanged, and isValidAudioURL
 * runs isValidURL first, so a change to the lower helper also changes the higher one.
 */
package com.zalnolia.siwistore.utilities

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.bumptech.glide.Glide
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

private const val TAG = "Extension"

/**
 * An empty string is rejected at once; otherwise the whole string must match the platform email
 * pattern.
 */
fun String.isValidEmail(): Boolean {
    return this.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

@Suppress("UNCHECKED_CAST")
fun Bundle.getQueryOptions(): Map<String, String> {
    // A missing "intent_options" entry gives null and this cast to a non-null map throws; the key
    // and value types are not checked here.
    return getSerializable("intent_options") as MutableMap<String, String>
}

// Its JVM getter is renamed so it does not clash with getQueryOptions() above.
@get:JvmName("queryOptions")
val Bundle.queryOptions: Map<String, String>
    get() = getQueryOptions()

// Plain-call form, taking the receiver as the first argument; several extensions below have one
// too. @JvmName keeps each apart from its extension's JVM signature, which Java callers use through
// ExtensionKt.
@JvmName("getQueryOptionsOf")
fun getQueryOptions(bundle: Bundle): Map<String, String> = bundle.getQueryOptions()

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    // Each call adds another watcher. Only afterTextChanged forwards, passing the whole current
    // text.
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}

fun String.formatUrl() : String {
    var finalUrl: String = this
    if (!TextUtils.isEmpty(this.trim())) {
        if (!this.startsWith("http://") && !this.startsWith("https://")) {
            finalUrl = "http://" + this
        }
    }
    return finalUrl.replace("\\s".toRegex(), "")
}

@JvmName("formatUrlOf")
fun formatUrl(url: String): String = url.formatUrl()

fun ImageView.loadImageFromUrl(urlString : String, placeHolderId : Int) {
    UtilMethods.printLogInfo(TAG, "Image Url: ", urlString)
    // The same resource shows while loading and on failure; centerCrop fills the view and crops
    // the overflow.
    Glide.with(this.context)
        .load(urlString)
        .placeholder(placeHolderId) //placeholder Image On Loading
        .error(placeHolderId)   // This image will show, If loading image has failed.
        .centerCrop()
        .into(this)
}

@JvmName("loadImageFromUrlOf")
fun loadImageFromUrl(view: ImageView, imageUrl: String, placeholder: Int) =
    view.loadImageFromUrl(imageUrl, placeholder)

/**
 * API 29 and up use the compat blend-mode filter; older versions use the deprecated two-argument
 * call, which resolves to Drawable's own member, not this extension. Both use SRC_IN, so the color
 * replaces the drawable's colors inside its alpha shape.
 */
fun Drawable.setColorFilter(@ColorInt color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        colorFilter = BlendModeColorFilterCompat
            .createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
    } else {
        @Suppress("DEPRECATION")
        setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}

@JvmName("setColorFilterOf")
fun setColorFilter(drawable: Drawable, @ColorInt color: Int) = drawable.setColorFilter(color)

fun Activity.displayErrorMessage(title: String, message: String) {
    val builder = AlertDialogHelper(this, title, message)
    // Pressing Ok calls finish(), so dismissing the dialog also closes the activity.
    builder.positiveButton("Ok") {finish()};
    builder.create().show()
}

@JvmName("displayErrorMessageOf")
fun displayErrorMessage(activity: Activity, title: String, message: String) =
    activity.displayErrorMessage(title, message)

fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The token comes from the window's decor view, not from whichever view has focus.
    imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

/**
 * The listener re-checks on every later edit, and the final line sets the error for the text
 * already there. A null error clears the indicator.
 */
fun EditText.validate(message: String, validator: (String) -> Boolean) {
    afterTextChanged {
        error = if (validator(it)) null else message
    }

    error = if (validator(text.toString())) null else message
}

fun String.convertToServerDate(): LocalDate {
   var date = this
    // Empty input becomes 01-Jan-1900. Other text must fit dd-MMM-yyyy with English month names:
    // "05-Mar-2021" gives 2021-03-05, and text that does not fit makes parse throw
    // DateTimeParseException.
    if (date.count() == 0) date = "01-Jan-1900"
    val formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)

    return LocalDate.parse(date, formatter)
}

@JvmName("convertToServerDateOf")
fun convertToServerDate(date: String): LocalDate = date.convertToServerDate()

fun String.isValidURL(): Boolean {
    val url = this
    if (Patterns.WEB_URL.matcher(url).matches()) {
        try {
            URL(url).toURI()
            UtilMethods.printLogInfo(TAG,"URL: $url is valid!")
            return true
        } catch (e: MalformedURLException) {
            UtilMethods.printLogInfo(TAG,"URL: $url is NOT valid!")
            return false
        } catch (e: URISyntaxException) {
            UtilMethods.printLogInfo(TAG,"URL: $url is NOT valid!")
            return false
        }
    } else {
        return false
    }
}

@JvmName("isValidURLOf")
fun isValidURL(url: String): Boolean = url.isValidURL()

fun String.isValidAudioURL(): Boolean {
    val url = this
    val valid: Boolean = url.isValidURL()
    var checkAudio = false
    if (valid) {
        UtilMethods.printLogInfo(TAG,"Audio URL - " + url + " : " + url.endsWith(".mp3"))
        checkAudio = url.lowercase(Locale.getDefault()).endsWith(".mp3")
    }
    return checkAudio
}

@JvmName("isValidAudioURLOf")
fun isValidAudioURL(url: String): Boolean = url.isValidAudioURL()
