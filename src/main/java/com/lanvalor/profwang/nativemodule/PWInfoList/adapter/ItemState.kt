/*
 * Names numeric item states; lowercased names select row colour resources.
 */
package com.lanvalor.profwang.nativemodule.PWInfoList.adapter

enum class ItemState (val value: Int){
    DISABLE(-1) ,NORMAL(0),SUGGEST(1), WARNING(2), SERIOUS(3), SERVER_CONNECT(4)
}
