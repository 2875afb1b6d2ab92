/*
 * Holds the header icon and title strings read from styles.headerItem.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.data

class HeaderItem {
    var headerIcon: String = ""
    var headerTitle: String = ""
}
