// Stand-in for Anko's appcompat-v7 Toolbar helper (Anko is not served here): the titleResource setter.
package org.jetbrains.anko.appcompat.v7

import android.support.v7.widget.Toolbar

var Toolbar.titleResource: Int
    @Deprecated("Write-only", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("titleResource is write-only")
    set(value) = setTitle(value)
