// Stand-in for the host.
package com.intellij.platform.workspace.storage.url

data class VirtualFileUrl(val url: String) {
  val parent: VirtualFileUrl?
    get() = url.substringBeforeLast('/', "").takeIf { it.length > "file://".length }?.let(::VirtualFileUrl)
}

class VirtualFileUrlManager {
  /**
   * Returns a new url object on every call in this stub, whereas the platform manager reuses one
   * instance per url.
   */
  fun getOrCreateFromUrl(url: String) = VirtualFileUrl(url)
}
