/*
 * Shared row appearance: parsed color ints, text sizes, minimum height and line limit, all zero
 * until Config fills them.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.data

open class ItemStyle {
    var activeBgColor: Int = 0
    var bgColor: Int = 0
    var minHeight: Int = 0
    var titleSize: Int = 0
    var titleColor: Int = 0
    var timeColor: Int = 0
    var fromColor: Int = 0
    var timeSize: Int = 0
    var fromSize: Int = 0
    var maxLines: Int = 0
    var readFontColor: Int = 0
}
