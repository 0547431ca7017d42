/*
 * Runs the stub start once per case, with two plugins given as arguments and a fixed roots
 * listing, then checks the printed root and plugin lines. A background thread clicks the named
 * dialog button when a case expects a dialog.
 */
package com.intellij.clion

import com.intellij.clion.ide.CLionWorkspaceModelRootsBuilder
import com.intellij.idea.start
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import java.awt.*
import java.io.*
import javax.swing.AbstractButton
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest {
  private val radler = "org.jetbrains.plugins.clion.radler=R"
  private val both = arrayOf("!com.intellij.cidr.lang=C", "!$radler")
  /**
   * A real directory holding ext/a.cpp. The fed roots live under it, and its path is cut from the
   * output.
   */
  private val dir = File.createTempFile("roots", "").apply { delete(); File(this, "ext").mkdirs(); File(this, "ext/a.cpp").createNewFile() }
  /**
   * Root lines when grouping works: a.cpp's root is widened to its folder and /lib becomes its own
   * root. It ends at the R plugin's id so each case can append that plugin's state.
   */
  private val grouped = "/ext/a.cpp file:///ext\n/lib file:///lib\ncom.intellij.cidr.lang disabled\norg.jetbrains.plugins.clion.radler "

  private fun run(args: Array<String>, press: String? = null, project: Project = Project()): String {
    // Polls showing windows every 99 ms until a button with this text is clicked; without this,
    // the modal dialog would block start.
    press?.let { thread { while (Window.getWindows().none { w -> w.isShowing && click(w, it) }) Thread.sleep(99) } }
    val stdout = System.out
    val out = ByteArrayOutputStream().also { System.setOut(PrintStream(it)) }
    start(args, "CONTENT $dir/ext/a.cpp\nLIBRARY $dir/lib\nSOURCE $dir/lib/src".reader(), project)
    System.setOut(stdout)
    return out.toString().replace("$dir", "")
  }

  private fun click(c: Component, text: String): Boolean =
    if (c is AbstractButton && c.text == text) true.also { c.doClick() } else c is Container && c.components.any { click(it, text) }

  @Test
  fun bothJobsRunOnStart() = assertEquals("restart requested\n${grouped}enabled\n", run(both, "Enable R and Restart"))

  @Test
  fun dialogIgnoredOrNotNeeded() {
    assertEquals("${grouped}disabled\n", run(both, "Ignore"))
    // Without the '!' on R, that plugin starts enabled, so no dialog and no press are expected.
    assertEquals("${grouped}enabled\n", run(arrayOf(both[0], radler)))
  }

  @Test
  fun groupingFallsBack() {
    val own = "/ext/a.cpp file:///ext/a.cpp\n"
    val library = "$own/lib file:///lib\n"
    assertEquals(library, run(emptyArray(), project = Project(isTemp = true)))
    // Each fallback cause is set alone, and the property is cleared before the next case.
    System.setProperty("hasCLion", "false")
    assertEquals(library, run(emptyArray()))
    System.clearProperty("hasCLion")
    val disposable = object : Disposable {}
    CLionWorkspaceModelRootsBuilder.setEnabled(false, disposable)
    assertEquals(own, run(emptyArray()))
    CLionWorkspaceModelRootsBuilder.setEnabled(true, disposable)
  }
}
