// Stand-in for the host: a content root.
package com.intellij.platform.workspace.jps.entities

import com.intellij.platform.workspace.storage.url.VirtualFileUrl

class ContentRootEntityBuilder(val url: VirtualFileUrl)
