/*
 * Decides the web-store check by comparing fixed string literals, so isWebStore returns false.
 */
package app.notification

internal fun isWebStore(): Boolean = "web" == "store" || "web" == "store2"
