package app.sort

/**
 * Callback taking two strings in a fixed order.
 */
interface StringPairListener {
    fun onStringPair(first: String, second: String)
}
