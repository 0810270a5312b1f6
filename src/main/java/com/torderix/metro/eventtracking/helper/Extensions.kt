package com.torderix.metro.eventtracking.helper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

// Runs the block in a new main scope on the IO dispatcher.
fun io(block: suspend () -> Unit) {
    // The scope is not kept, so callers get no handle to cancel the job.
    MainScope().launch(Dispatchers.IO) { block() }
}
