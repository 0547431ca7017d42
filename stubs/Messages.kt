// Stand-in for the host: a Swing option dialog.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project
import javax.swing.Icon
import javax.swing.JOptionPane.*

object Messages {
  // Ignores project, which the platform uses to parent the dialog.
  fun showDialog(project: Project?, message: String, title: String, options: Array<String>, defaultOptionIndex: Int, icon: Icon?): Int =
    showOptionDialog(null, message, title, DEFAULT_OPTION, PLAIN_MESSAGE, icon, options, options[defaultOptionIndex])
}
