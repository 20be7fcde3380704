/*
 * Shows a paged list of invite records with pull-to-refresh and loading driven by scrolling.
 * onCreate sets up the toolbar, the RecyclerView with its adapter and a LoadMoreScrollListener
 * that is given this activity, and the refresh listener, then loads the first page. loadRecords
 * fetches one page from ApiRepository, parses the JSON with Gson, and either replaces or appends
 * the adapter's items. The fields page, loading and hasMore hold the paging state shared across
 * calls.
 */
package com.lorrolia.app.ui.invite

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.datastore.preferences.protobuf.BaseContextWrapper
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrolia.app.data.model.InviteListResponse
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityInviteRecordBinding
import invite.InviteAdapter
import invite.InviteRecordBaseActivity
import invite.LoadMoreScrollListener
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import logging.Logger
import repository.ApiRepository

@AndroidEntryPoint
class InviteRecordActivity : InviteRecordBaseActivity() {

    lateinit var binding: ActivityInviteRecordBinding

    @Inject
    lateinit var apiRepository: ApiRepository

    @Inject
    lateinit var gson: Gson

    lateinit var inviteAdapter: InviteAdapter

    /**
     * Next page number to request. It is reset to 1 on refresh and advanced only after a non-empty
     * page arrives, so after page 1 returns records it becomes 2.
     */
    var page = 1
    /**
     * True while a request is in flight.
     */
    var loading = false
    /**
     * Cleared after an empty page or an unsuccessful result, and set back to true on reset; this
     * class never reads it.
     */
    var hasMore = true

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(BaseContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInviteRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }

        inviteAdapter = InviteAdapter()

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@InviteRecordActivity)
            adapter = inviteAdapter
            addOnScrollListener(LoadMoreScrollListener(this@InviteRecordActivity))
        }

        binding.swipeRefresh.setOnRefreshListener {
            loadRecords(reset = true)
        }

        loadRecords(reset = true)
    }

    // Loads the current page of invite records; reset starts over from the first page.
    fun loadRecords(reset: Boolean) {
        // A call made while another request is running is dropped, even a refresh, so only one
        // request runs at a time.
        if (loading) return
        loading = true

        // Rewinds before the request starts, so a refresh always asks for page 1.
        if (reset) {
            page = 1
            hasMore = true
        }

        lifecycleScope.launch {
            try {
                val result = apiRepository.getInviteList(page)
                if (result.success && !result.data.isNullOrEmpty()) {
                    // If parsing fails, the response is null and is treated as an empty page,
                    // which ends paging.
                    val response = try {
                        gson.fromJson(result.data, InviteListResponse::class.java)
                    } catch (e: Exception) {
                        Logger.d(e, "Failed to parse invite list response")
                        null
                    }

                    val records = response?.invitedList ?: emptyList()

                    if (reset) {
                        inviteAdapter.setRecords(records)
                    } else {
                        inviteAdapter.addRecords(records)
                    }

                    // An empty page marks the end of paging and keeps page unchanged.
                    if (records.isEmpty()) {
                        hasMore = false
                    } else {
                        page++
                    }

                    updateEmptyState()
                } else {
                    // A failed or empty result clears the list only on reset; records already
                    // appended stay in place.
                    if (reset) {
                        inviteAdapter.setRecords(emptyList())
                    }
                    hasMore = false
                    updateEmptyState()
                }
            } catch (e: Exception) {
                // Rethrows if the coroutine was cancelled, for example when the activity is
                // destroyed, so no toast is shown. A thrown error leaves page and hasMore
                // unchanged, so the next call retries the same page.
                ensureActive()
                Logger.d(e, "Failed to load invite records")
                if (reset) {
                    inviteAdapter.setRecords(emptyList())
                    updateEmptyState()
                }
                Toast.makeText(this@InviteRecordActivity, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on success, failure and cancellation. It frees the guard for the next call
                // and stops the refresh spinner.
                loading = false
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    /**
     * Shows the empty-state text only when the adapter holds no items.
     */
    fun updateEmptyState() {
        if (inviteAdapter.itemCount == 0) {
            binding.tvEmpty.visibility = View.VISIBLE
        } else {
            binding.tvEmpty.visibility = View.GONE
        }
    }
}
