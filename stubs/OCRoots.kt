// Stand-in for the C/C++ engine.
package com.jetbrains.cidr.project.workspace

import com.intellij.platform.workspace.jps.entities.ContentRootEntityBuilder
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import com.intellij.workspaceModel.ide.legacyBridge.ModuleBridge

class OCRootTree(val name: String, val items: MutableSet<RootKind> = HashSet(), val children: MutableList<OCRootTree> = ArrayList()) {
  fun replaceItems(kind: RootKind) = OCRootTree(name, hashSetOf(kind), children)

  enum class RootKind { LIBRARY, CONTENT, SOURCE }
}

interface OCRootsBuilder {
  interface Provider {
    fun getRootsBuilder(module: ModuleBridge): OCWorkspaceModelRootsBuilder
  }
}

open class OCWorkspaceModelRootsBuilder(val module: ModuleBridge) {
  val virtualFileManager = VirtualFileUrlManager()

  open fun visitSubTree(path: String?, subTree: OCRootTree): OCRootTree = subTree

  open fun addContentRoot(state: State, url: String) {
    state.contentEntryBuilder = ContentRootEntityBuilder(virtualFileManager.getOrCreateFromUrl(url))
  }

  class State {
    var contentEntryBuilder: ContentRootEntityBuilder? = null
    val isInContentRoot get() = contentEntryBuilder != null
  }
}
