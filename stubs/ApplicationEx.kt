// Stand-in for the host: restart only says it was asked.
package com.intellij.openapi.application.ex

object ApplicationManagerEx {
  fun getApplicationEx() = this
  fun restart(exitConfirmed: Boolean) = println("restart requested")
}
