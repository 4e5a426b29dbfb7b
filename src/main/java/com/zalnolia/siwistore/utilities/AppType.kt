package com.zalnolia.siwistore.utilities

/**
 * The white-label settings of this build, chosen in AppSetupFragment.
 */
object AppType {

    enum class Type { BASIC, PRO }

    var APPTYPE = Type.PRO
    var ISDIRECTORY = false
    var DIRECTORYLABEL = "Directory"
    var HASCONTEST = true
    var HASSUMMITS = true
    var HASVIRTUALEVENTS = true
    var LT_HOME_BTN = Constants.HOMEBTNS[0]
    var RT_HOME_BTN = Constants.HOMEBTNS[1]
}
