package com.zalnolia.siwistore.utilities

/**
 * Build-wide constants.
 */
object Constants {

    /**
     * 0 logs request bodies and info messages; 1 turns logging and StrictMode off. The app ships
     * with 1: mode 0 would log the member's password with the requests that carry it.
     */
    const val BUILD_MODE = 1

    /** The home button types AppSetup offers, in the order HomeFragment and Drawer index them. */
    val HOMEBTNS = listOf("Account", "Topics", "Tracking", "Directory", "Tips", "Courses", "Gallery", "Galleries")

    /**
     * Where the report/form server and the token server are reached instead of their own hosts,
     * from the system property `siwistore.server` (for example http://127.0.0.1:8089); null keeps
     * the addresses written in APIService.
     */
    val SERVER_URL: String? get() = System.getProperty("siwistore.server")
}
