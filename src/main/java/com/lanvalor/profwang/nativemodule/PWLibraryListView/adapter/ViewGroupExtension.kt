/*
 * Adds an inflate shortcut to ViewGroup that inflates a layout with this group as parent, not
 * attaching it unless asked.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.adapter

import androidx.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}
