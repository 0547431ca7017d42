// Stand-in for the host's start, see README.
package com.intellij.idea

import com.intellij.ide.plugins.*
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.workspaceModel.ide.legacyBridge.ModuleBridge
import com.jetbrains.cidr.project.workspace.*
import java.io.Reader
import kotlinx.coroutines.runBlocking

fun main(args: Array<String>) = start(args, System.`in`.reader())

fun start(args: Array<String>, roots: Reader, project: Project = Project()) = with(PluginManagerCore) {
  installed.clear()
  disabled.clear()
  for (arg in args) {
    val id = PluginId(arg.removePrefix("!").substringBefore('='))
    installed += IdeaPluginDescriptor(id, arg.substringAfter('='))
    if (arg.startsWith("!")) disablePlugin(id)
  }
  val xml = Project::class.java.getResource("/META-INF/plugin.xml")!!.readText()
  // Takes the first matching tag in plugin.xml and calls its no-argument constructor, unlike the
  // platform, which registers extensions itself.
  fun create(tag: String) = Class.forName(Regex("<$tag implementation=\"(.+?)\"").find(xml)!!.groupValues[1]).getDeclaredConstructor().newInstance()
  runBlocking { (create("postStartupActivity") as ProjectActivity).execute(project) }

  val tree = OCRootTree("")
  roots.forEachLine { line ->
    var node = tree
    for (name in line.substringAfter(' ').split('/').filter { it.isNotEmpty() }) {
      node = node.children.find { it.name == name } ?: OCRootTree(name).also { node.children += it }
    }
    node.items += OCRootTree.RootKind.valueOf(line.substringBefore(' '))
  }
  val builder = (create("rootsBuilderProvider") as OCRootsBuilder.Provider).getRootsBuilder(ModuleBridge(project))
  fun walk(path: String?, subTree: OCRootTree, inContentRoot: Boolean) {
    val node = builder.visitSubTree(path, subTree)
    val isContent = !inContentRoot && OCRootTree.RootKind.CONTENT in node.items
    if (isContent) {
      val state = OCWorkspaceModelRootsBuilder.State()
      builder.addContentRoot(state, "file://$path")
      println("$path ${state.contentEntryBuilder?.url?.url}")
    }
    node.children.forEach { walk("${path ?: ""}/${it.name}", it, inContentRoot || isContent) }
  }
  walk(null, tree, false)

  val enabled = getPluginSet().enabledPlugins
  installed.forEach { println("${it.pluginId.idString} ${if (it in enabled) "enabled" else "disabled"}") }
}
