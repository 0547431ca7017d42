// Stand-in for the host.
package com.intellij.openapi.project

class Project(val isTemp: Boolean = false)
