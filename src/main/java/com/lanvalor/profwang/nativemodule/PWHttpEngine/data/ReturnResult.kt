/*
 * Pairs a numeric code with the result text.
 */
package com.lanvalor.profwang.nativemodule.PWHttpEngine.data

class ReturnResult(val code: Int, val result: String)
