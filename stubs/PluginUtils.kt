// Stand-in for the host: hasCLion is a system property.
package com.jetbrains.cidr

object PluginUtils {
  fun hasCLion() = System.getProperty("hasCLion", "true").toBoolean()
}
