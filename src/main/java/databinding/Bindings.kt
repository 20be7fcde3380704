/*
 * Hand-written view bindings for two screens: each class receives an inflated root and looks up
 * its child views by id once, at construction. requireViewById throws when an id is absent, so a
 * mismatched layout fails as soon as the binding is built.
 */
package databinding

import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lorrolia.app.R

class ActivityShareCodeBinding(val root: View) {
    /**
     * The same object as root, not a separate child view.
     */
    val toolbarContainer = root
    val toolbar: Toolbar = root.requireViewById(R.id.toolbar)
    val tvShareCode: TextView = root.requireViewById(R.id.tv_share_code)
    val btnCopy: Button = root.requireViewById(R.id.btn_copy)
    val btnSave: Button = root.requireViewById(R.id.btn_save)
    val tvInviteRecord: TextView = root.requireViewById(R.id.tv_invite_record)
    /**
     * Inflated without a parent, so the root's layout_* attributes from XML are not applied as
     * layout params.
     */
    companion object { fun inflate(inflater: LayoutInflater) = ActivityShareCodeBinding(inflater.inflate(R.layout.activity_share_code, null)) }
}

class ActivityInviteRecordBinding(val root: View) {
    val toolbar: Toolbar = root.requireViewById(R.id.toolbar)
    val tvEmpty: TextView = root.requireViewById(R.id.tv_empty)
    val swipeRefresh: SwipeRefreshLayout = root.requireViewById(R.id.swipe_refresh)
    val recyclerView: RecyclerView = root.requireViewById(R.id.recycler_view)
    companion object { fun inflate(inflater: LayoutInflater) = ActivityInviteRecordBinding(inflater.inflate(R.layout.activity_invite_record, null)) }
}
