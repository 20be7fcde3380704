/*
 * Supports the share code and invite record screens. Base activities assign their repositories
 * before super.onCreate. ShareCodeLoader fetches the code into the activity's shareCode field and
 * text view, and the copy and save listeners then read that field. InviteAdapter holds the invite
 * records on screen, and LoadMoreScrollListener asks the activity for the next page once the list
 * reaches its bottom.
 */
package invite

import android.content.*
import android.graphics.Bitmap
import android.os.*
import android.view.*
import android.widget.*
import androidx.core.app.ComponentActivity
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lorrolia.app.data.model.InviteRecord
import com.lorrolia.app.ui.invite.*
import data.AppRepository
import java.io.File
import kotlinx.coroutines.*
import logging.Logger
import repository.ApiRepository

abstract class ShareCodeBaseActivity : ComponentActivity() {
    /**
     * Set before super.onCreate, so code that runs during creation can already use the repository.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (this as ShareCodeActivity).repository = AppRepository(ApiRepository(this))
        super.onCreate(savedInstanceState)
    }
}

fun ShareCodeLoader(activity: ShareCodeActivity): suspend CoroutineScope.() -> Unit = {
    try {
        activity.shareCode = activity.repository.getShareCode()
        activity.binding.tvShareCode.text = activity.shareCode
    } catch (e: Exception) {
        // Rethrows if the coroutine was cancelled, so cancellation is not reported as a load
        // failure.
        ensureActive()
        Logger.d(e, "Failed to load share code")
        Toast.makeText(activity, "邀请码加载失败", Toast.LENGTH_SHORT).show()
    }
}

fun ShareCodeClickListener(activity: ShareCodeActivity) = View.OnClickListener {
    // Copy and save both ignore clicks while shareCode is still empty.
    if (activity.shareCode.isEmpty()) return@OnClickListener
    activity.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("share_code", activity.shareCode))
    Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show()
}

fun ShareCodeActionListener(activity: ShareCodeActivity) = View.OnClickListener {
    if (activity.shareCode.isEmpty()) return@OnClickListener
    val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_code.png")
    // Saves the rendered text view as a full-quality PNG, not the raw string, and replaces any
    // earlier file.
    file.outputStream().use { activity.binding.tvShareCode.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
    Toast.makeText(activity, "已保存到 ${file.path}", Toast.LENGTH_SHORT).show()
}

abstract class InviteRecordBaseActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        (this as InviteRecordActivity).apiRepository = ApiRepository(this)
        gson = Gson()
        super.onCreate(savedInstanceState)
    }
}

class InviteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val records = mutableListOf<InviteRecord>()

    /**
     * Replacing clears the list and then appends; both paths redraw every row through
     * notifyDataSetChanged.
     */
    fun setRecords(list: List<InviteRecord>) {
        records.clear()
        addRecords(list)
    }

    fun addRecords(list: List<InviteRecord>) {
        records.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(View.inflate(parent.context, android.R.layout.simple_list_item_1, null)) {}

    /**
     * Row text is the nickname, two spaces, then the time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = records[position].run { "$nickname  $time" }
    }
}

class LoadMoreScrollListener(private val activity: InviteRecordActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Loads only on a downward scroll (dy > 0) that can go no further while hasMore holds.
        // Upward or zero scrolls never load.
        if (dy > 0 && activity.hasMore && !recyclerView.canScrollVertically(1)) activity.loadRecords(reset = false)
    }
}
