// Stand-in for the host.
package com.intellij.openapi

interface Disposable
