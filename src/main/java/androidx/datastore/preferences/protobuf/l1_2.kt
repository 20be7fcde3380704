package androidx.datastore.preferences.protobuf

import android.content.Context

object l1_2 {
    fun e(context: Context) = context
}
