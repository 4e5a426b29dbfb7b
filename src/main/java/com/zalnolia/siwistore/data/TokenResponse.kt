/*
 * Holds an access token, its lifetime, API domain and type, defaulting to empty or zero.
 */
package com.zalnolia.siwistore.data

data class  TokenResponse(var access_token: String = "", var expires_in: Int = 0, var api_domain: String = "", var token_type: String = "" )
