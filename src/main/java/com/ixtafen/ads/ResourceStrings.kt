/*
 * Looks up string resources by name at runtime in the package that owns R.string.dummy_string, and
 * returns an empty string for unknown names.
 */
package com.ixtafen.ads

import android.content.Context

class ResourceStrings(context: Context) {
  private val resources = context.resources
  private val packageName = resources.getResourcePackageName(R.string.dummy_string)

  fun getString(name: String): String {
    val id = resources.getIdentifier(name, "string", packageName)
    return if (id == 0) "" else  resources.getString(id)
  }
}
