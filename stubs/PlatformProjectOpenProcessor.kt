// Stand-in for the host.
package com.intellij.platform

import com.intellij.openapi.project.Project

object PlatformProjectOpenProcessor {
  fun isTempProject(project: Project) = project.isTemp
}
