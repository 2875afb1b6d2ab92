/*
 * Numeric states of an info board item, matched against its state value.
 */
package com.lanvalor.profwang.nativemodule.PWInfoBoard.adapter

enum class ItemState(val value: Int) { //数据项状态
    DISABLE(-1),
    NORMAL(0),
    SUGGEST(1),
    WARNING(2),
    SERIOUS(3),
    SERVER_CONNECT(4)
}
