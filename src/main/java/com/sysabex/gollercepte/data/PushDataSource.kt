/*
 * Holds the inbox filter kinds; PushViewModel sends the enum's name to the server.
 */
package com.sysabex.gollercepte.data

class PushDataSource {
    enum class PushType { UNREAD, ALL }
}
