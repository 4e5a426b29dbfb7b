package com.zalnolia.siwistore.data

/**
 * Nullable name, email and password strings, with no defaults and no checks.
 */
data class Data(
    val name: String?,
    val email: String?,
    val password: String?
)
