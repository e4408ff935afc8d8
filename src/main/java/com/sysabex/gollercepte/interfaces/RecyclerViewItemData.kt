/*
 * Marker interface with no members; it only tags types.
 */
package com.sysabex.gollercepte.interfaces

interface RecyclerViewItemData
