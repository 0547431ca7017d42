// Stand-in for the host: the UI thread is Swing's.
package com.intellij.openapi.application

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing

val Dispatchers.EDT get() = Dispatchers.Swing
