/*
 * Holds an image string for one notice button, empty by default.
 */
package com.lanvalor.profwang.nativemodule.PWNoticeView.data

class ButtonInfo {
    var image = ""
}
