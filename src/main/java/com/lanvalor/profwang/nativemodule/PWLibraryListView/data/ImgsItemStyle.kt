/*
 * Adds a spacing value between images to the single-image style.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.data

class ImgsItemStyle : ImgItemStyle() {
    var imgsMargin: Int = 0
}
