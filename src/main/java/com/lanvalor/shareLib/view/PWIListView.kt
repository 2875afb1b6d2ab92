/*
 * Declares the jsmethod_ list operations, each taking a UZModuleContext: setting attributes,
 * reloading or appending data, reading by index, getting an index or count, and inserting,
 * updating or deleting items.
 */
package com.lanvalor.shareLib.view

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

interface PWIListView {

    fun jsmethod_setAttr(moduleContext:UZModuleContext)

    fun jsmethod_reloadData(uzContext: UZModuleContext)

    fun jsmethod_appendData(uzContext: UZModuleContext)

    fun jsmethod_getDataByIndex(uzContext: UZModuleContext)

    fun jsmethod_getIndex(context:UZModuleContext)

    fun jsmethod_getCount(uzContext:UZModuleContext)

    fun jsmethod_insertItem(uzContext:UZModuleContext)

    fun jsmethod_updateItem(uzContext:UZModuleContext)

    fun jsmethod_deleteItem(uzContext:UZModuleContext)
}
