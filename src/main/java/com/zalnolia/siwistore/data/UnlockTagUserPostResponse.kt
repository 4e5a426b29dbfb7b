/*
 * Wraps tag-user data from an unlock post response; data is nullable, so callers must handle null.
 */
package com.zalnolia.siwistore.data

data class UnlockTagUserPostResponse(val data: TagUserData?)
