/*
 * Holds a title string for one notice item, empty by default.
 */
package com.lanvalor.profwang.nativemodule.PWNoticeView.data

class ItemData {
    var title = ""
}
