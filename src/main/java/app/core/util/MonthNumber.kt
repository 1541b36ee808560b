package app.core.util

/** "Jan".."Dec" (as in Date.toString()) to "01".."12". */
fun monthNumber(month: String): String =
    "%02d".format(listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec").indexOf(month) + 1)
