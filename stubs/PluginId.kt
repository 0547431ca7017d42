// Stand-in for the host.
package com.intellij.openapi.extensions

data class PluginId(val idString: String)
