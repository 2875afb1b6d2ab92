/*
 * Holds the image source that one pager item loads, empty by default.
 */
package com.lanvalor.profwang.nativemodule.PWViewScroller.data

class ItemData {

  var image: String = ""

}
