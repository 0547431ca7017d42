/*
 * Builds workspace-model content roots for one module and adds folder grouping while the registry
 * flag is on. visitSubTree turns library folders that hold content or source children into content
 * roots. addContentRoot maps a file URL to its parent folder and reuses one content entry builder
 * per folder through the contentRoots cache. When the flag is off, CLion is absent or the project
 * is temporary, both methods defer to the base class.
 */
package com.intellij.clion.ide

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.PlatformProjectOpenProcessor
import com.intellij.platform.workspace.jps.entities.ContentRootEntityBuilder
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.workspaceModel.ide.toPath
import com.intellij.workspaceModel.ide.legacyBridge.ModuleBridge
import com.jetbrains.cidr.PluginUtils
import com.jetbrains.cidr.project.workspace.OCRootTree
import com.jetbrains.cidr.project.workspace.OCRootTree.RootKind
import com.jetbrains.cidr.project.workspace.OCRootsBuilder
import com.jetbrains.cidr.project.workspace.OCWorkspaceModelRootsBuilder
import com.jetbrains.cidr.project.workspace.OCWorkspaceModelRootsBuilder.State
import java.io.IOException
import java.nio.file.Files
import org.jetbrains.annotations.TestOnly

class CLionWorkspaceModelRootsBuilder : OCWorkspaceModelRootsBuilder {
  /**
   * Keyed by the folder URL after the file-to-parent mapping, and kept only for the life of this
   * builder instance.
   */
  private val contentRoots: MutableMap<VirtualFileUrl, ContentRootEntityBuilder> = HashMap()

  constructor(myModule: ModuleBridge) : super(myModule)

  override fun visitSubTree(path: String?, subTree: OCRootTree): OCRootTree {
    if (!isEnabled) {
      return super.visitSubTree(path, subTree)
    }

    if (path == null) {
      return subTree
    }

    // a library folder holding content or source roots becomes a plain content root
    val isLibrary = subTree.items.contains(RootKind.LIBRARY)
    // Example: a library folder with a SOURCE child is rewritten wholly as CONTENT, but a library
    // folder whose children are only libraries is kept as it is.
    if (isLibrary && subTree.children.any { it.items.contains(RootKind.CONTENT) || it.items.contains(RootKind.SOURCE) }) {
      return subTree.replaceItems(RootKind.CONTENT)
    }

    return subTree
  }

  override fun addContentRoot(state: State, url: String) {
    assert(!state.isInContentRoot)

    if (!isEnabled || !PluginUtils.hasCLion() || PlatformProjectOpenProcessor.isTempProject(module.project)) {
      super.addContentRoot(state, url)
      return
    }

    var virtualFileUrl = virtualFileManager.getOrCreateFromUrl(url)
    try {
      // Example: a URL for src/main.cpp becomes src, so sibling files share one root; a URL with
      // no parent stays as is, and on an IOException the warning is logged and the original URL is
      // kept.
      if (Files.isRegularFile(virtualFileUrl.toPath())) {
        virtualFileUrl = virtualFileUrl.parent ?: virtualFileUrl
      }
    }
    catch (ex: IOException) {
      thisLogger().warn(ex)
    }

    // reuse this content entry builder
    val oldContentEntry = contentRoots[virtualFileUrl]
    // A later file in the same folder attaches to the cached builder instead of creating a second
    // content root.
    if (oldContentEntry != null) {
      state.contentEntryBuilder = oldContentEntry
      return
    }

    super.addContentRoot(state, virtualFileUrl.url)
    // Cached only if the base call set a builder.
    state.contentEntryBuilder?.let {
      contentRoots.put(virtualFileUrl, it)
    }
  }

  class Provider : OCRootsBuilder.Provider {
    override fun getRootsBuilder(module: ModuleBridge): OCWorkspaceModelRootsBuilder = CLionWorkspaceModelRootsBuilder(module)
  }

  companion object {
    @JvmStatic
    val isEnabled: Boolean get() = Registry.`is`("clion.workspace.external.source.group.into.folders", true)
    
    @TestOnly
    @JvmStatic
    fun setEnabled(value: Boolean, disposable: Disposable) {
      Registry.get("clion.workspace.external.source.group.into.folders").setValue(value.toString(), disposable)
    }
  }
}
