// Stand-in for the host.
package com.intellij.workspaceModel.ide

import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import java.net.URI
import java.nio.file.Path

/**
 * Parses the url as a URI here, so an unescaped space throws, unlike the platform helper.
 */
fun VirtualFileUrl.toPath(): Path = Path.of(URI(url))
