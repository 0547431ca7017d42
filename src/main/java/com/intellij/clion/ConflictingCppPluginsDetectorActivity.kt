/*
 * At project startup, looks for the classic and radler C++ plugins among the installed but
 * disabled plugins and, when both are there, asks the user on the UI thread which one to enable.
 * Either enable choice disables the other plugin, enables the chosen one and restarts the
 * application, while Ignore leaves the plugin state untouched.
 */
package com.intellij.clion

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ex.ApplicationManagerEx
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.ui.Messages
import com.jetbrains.cidr.cpp.CPPBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.Nls

private val classicPluginId = PluginId("com.intellij.cidr.lang")
private val radlerPluginId = PluginId("org.jetbrains.plugins.clion.radler")

class ConflictingCppPluginsDetectorActivity:ProjectActivity{
    override suspend fun execute(project: Project) {
        val pluginSet = PluginManagerCore.getPluginSet()
        // Disabled plugins are all installed plugins minus the enabled ones, so a plugin that is
        // enabled or not installed gives null below and no dialog appears.
        val disabledPlugins = pluginSet.allPlugins - pluginSet.enabledPlugins.toSet()
        val classicPlugin  = disabledPlugins.firstOrNull{it.pluginId == classicPluginId}
        val radlerPlugin  = disabledPlugins.firstOrNull{it.pluginId == radlerPluginId}
        // both plugins are installed but neither is enabled: let the user pick one
        if(classicPlugin != null&&radlerPlugin != null){
            // Messages dialogs must run on the event dispatch thread, which the suspending execute
            // call is not bound to.
            withContext(Dispatchers.EDT){
                val message: String = CPPBundle.message("dialog.message.both.0.and.1.plugins.are.available.but.only.one.can.be.enabled.at.time",classicPlugin.name,radlerPlugin.name)
                @Nls val title = CPPBundle.message("dialog.title.conflicting.c.plugins.detected")
                val options = arrayOf("Enable ${radlerPlugin.name} and Restart", "Enable ${classicPlugin.name} and Restart", "Ignore")
                // Returns the index of the pressed option; index 0 (radler) is the default, and 2
                // (Ignore) or any other index matches neither branch below.
                val selection = Messages.showDialog(project,message,title,options,0,null)
                if (selection == 0) {
                    PluginManagerCore.disablePlugin(classicPluginId)
                    PluginManagerCore.enablePlugin(radlerPluginId)
                    ApplicationManagerEx.getApplicationEx().restart(true)
                }

                if (selection == 1){
                    PluginManagerCore.disablePlugin(radlerPluginId)
                    PluginManagerCore.enablePlugin(classicPluginId)
                    ApplicationManagerEx.getApplicationEx().restart(true)
                }
            }
        }
    }

}
