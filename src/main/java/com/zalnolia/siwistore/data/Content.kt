/*
 * Pairs a status with optional data or an exception, and the companion factories decide which of
 * the two is set for each status.
 */
package com.zalnolia.siwistore.data

data class Content<out T> (
    val status: Status,
    val data: T?,
    val exception: Throwable?) {

    companion object {
        /**
         * Data may itself be null, so a SUCCESS with null data is still a success.
         */
        fun <T> success(data: T?): Content<T> {
            return Content(Status.SUCCESS, data, null)
        }

        fun <T> error(exception: Throwable): Content<T> {
            return Content(Status.ERROR, null, exception)
        }

        fun <T> loading(): Content<T> {
            return Content(Status.LOADING, null, null)
        }
    }

    enum class Status {
        LOADING, SUCCESS, ERROR
    }

}
