// Stand-in for the host.
package com.intellij.workspaceModel.ide.legacyBridge

import com.intellij.openapi.project.Project

class ModuleBridge(val project: Project)
