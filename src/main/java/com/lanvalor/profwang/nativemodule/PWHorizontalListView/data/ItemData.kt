/*
 * Holds the title and image reference the adapter binds to one item.
 */
package com.lanvalor.profwang.nativemodule.PWHorizontalListView.data

/**
 * @description: ListView的Adapter对应的itemData
 */
class ItemData {
    var title: String = ""
    var image: String = ""
}
