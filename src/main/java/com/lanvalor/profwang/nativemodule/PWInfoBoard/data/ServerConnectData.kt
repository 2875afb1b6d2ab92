/*
 * Wraps one read-only type string, set once at construction.
 */
package com.lanvalor.profwang.nativemodule.PWInfoBoard.data

class ServerConnectData constructor(val type: String)
