/*
 * States a connection moves through; ERROR is kept apart from a plain disconnect.
 */
package ai.elvetro.app.services

enum class ConnectionState { DISCONNECTED, CONNECTING, CONNECTED, ERROR }
