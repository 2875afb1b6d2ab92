/*
 * Holds a single mutable title for a footer entry.
 */
package com.lanvalor.profwang.nativemodule.PWSearchContentView.data

class FooterView(var title: String)
