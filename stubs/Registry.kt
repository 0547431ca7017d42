// Stand-in for the host: a map of settings.
package com.intellij.openapi.util.registry

import com.intellij.openapi.Disposable

object Registry {
  private val values = HashMap<String, String>()

  fun `is`(key: String, defaultValue: Boolean) = values[key]?.toBoolean() ?: defaultValue
  fun get(key: String) = RegistryValue(key)

  class RegistryValue(private val key: String) {
    // Ignores parentDisposable, whose disposal reverts the value in the platform.
    fun setValue(value: String, parentDisposable: Disposable) = values.set(key, value)
  }
}
