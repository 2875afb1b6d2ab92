/*
 * Holds the image string for one right-hand search bar button; it is nullable but starts empty.
 */
package com.lanvalor.profwang.nativemodule.PWSearchBar

class ButtonInfo {
    var image: String? = ""
}
