package com.weltato.sysabexGollerCepte.utils

object Constants {
    val liveMatchStatusList = arrayOf("FirstHalf", "HalfTime", "SecondHalf")

    // Settings: both point at the stand-in server on this machine; tests and the start may set them.
    var API_BASE_URL = "http://127.0.0.1:8080/"
    var STREAM_BASE_URL = "http://127.0.0.1:8080/"
}
