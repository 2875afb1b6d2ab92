/*
 * Pairs a submitted worker with its Future, so a tag can both stop and cancel it.
 */
package com.lanvalor.profwang.nativemodule.PWHttpEngine.data

import com.lanvalor.profwang.nativemodule.PWHttpEngine.upload.StopRunnable

import java.util.concurrent.Future

class RunnableParam(val runnable: StopRunnable,val future: Future<*>)
