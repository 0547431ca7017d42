// Stand-in for the host: warnings go to standard error.
package com.intellij.openapi.diagnostic

object Logger {
  fun warn(t: Throwable) = System.err.println("WARN: $t")
}

fun Any.thisLogger() = Logger
