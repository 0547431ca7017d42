// Stand-in for the host: texts of messages/CPPBundle.properties.
package com.jetbrains.cidr.cpp

import java.text.MessageFormat
import java.util.ResourceBundle

object CPPBundle {
  fun message(key: String, vararg params: Any): String =
    MessageFormat.format(ResourceBundle.getBundle("messages.CPPBundle").getString(key), *params)
}
