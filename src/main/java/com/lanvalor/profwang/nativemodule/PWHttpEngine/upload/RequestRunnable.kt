package com.lanvalor.profwang.nativemodule.PWHttpEngine.upload

/**
 * Inherits the stop flag and the empty run() from StopRunnable unchanged.
 */
class RequestRunnable: StopRunnable()
