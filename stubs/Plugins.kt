// Stand-in for the host: installed plugins, some disabled.
package com.intellij.ide.plugins

import com.intellij.openapi.extensions.PluginId

class IdeaPluginDescriptor(val pluginId: PluginId, val name: String)

class PluginSet(val allPlugins: List<IdeaPluginDescriptor>, val enabledPlugins: List<IdeaPluginDescriptor>)

object PluginManagerCore {
  val installed = ArrayList<IdeaPluginDescriptor>()
  val disabled = HashSet<PluginId>()

  /**
   * Recomputed each call, unlike the platform's set, fixed until restart.
   */
  fun getPluginSet() = PluginSet(installed, installed.filter { it.pluginId !in disabled })
  fun enablePlugin(id: PluginId) = disabled.remove(id)
  fun disablePlugin(id: PluginId) = disabled.add(id)
}
