/*
 * Maps each monitor item state to its integer code in ItemData.state.
 */
package com.lanvalor.profwang.nativemodule.PWMonitorList.data

enum class ItemState(val value:Int){
    DISABLE(-1),NORMAL(0), SUGGEST(1), WARNING(2) ,SERIOUS(3), SERVER_CONNECT(4)
}
