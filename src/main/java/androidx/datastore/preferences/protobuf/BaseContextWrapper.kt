/*
 * Returns the given context unchanged; wrap adds no behaviour.
 */
package androidx.datastore.preferences.protobuf

import android.content.Context

object BaseContextWrapper {
    fun wrap(context: Context) = context
}
