/*
 * Holds the footer title text, set by Config from styles.footerItem.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.data

class FooterItem {
    var title: String = ""
}
