/*
 * Sets the layout that a subclass names in getContentView during onCreate, and gives subclasses
 * preferences that are built on first use.
 */
package com.jaltavan.audiojoy.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.jaltavan.audiojoy.config.AppPreferences

abstract class BaseActivity : AppCompatActivity() {

    protected val prefs: AppPreferences by lazy { AppPreferences(this) }

    abstract fun getContentView(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentView())
    }
}
