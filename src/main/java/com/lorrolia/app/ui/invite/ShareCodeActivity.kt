/*
 * Shows the share-code screen edge to edge and wires its actions. The copy and save buttons use
 * listener objects that are given this activity. The invite-record link opens
 * InviteRecordActivity. Loading is done by a ShareCodeLoader run in lifecycleScope.
 */
package com.lorrolia.app.ui.invite

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import androidx.datastore.preferences.protobuf.BaseContextWrapper
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import data.AppRepository
import databinding.ActivityShareCodeBinding
import invite.ShareCodeActionListener
import invite.ShareCodeBaseActivity
import invite.ShareCodeClickListener
import invite.ShareCodeLoader
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ShareCodeActivity : ShareCodeBaseActivity() {

    lateinit var binding: ActivityShareCodeBinding

    @Inject
    lateinit var repository: AppRepository

    var shareCode: String = ""

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(BaseContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These window settings come before super.onCreate. Content draws behind the system bars,
        // the status bar is transparent, and its icons are drawn light.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        super.onCreate(savedInstanceState)
        binding = ActivityShareCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }

        // Because the decor no longer fits system windows, the toolbar would sit under the status
        // bar, so it is padded by the top inset. The insets are returned unconsumed so other views
        // still receive them.
        binding.toolbarContainer.setOnApplyWindowInsetsListener { v, insets ->
            v.updatePadding(top = insets.systemWindowInsetTop)
            insets
        }

        binding.btnCopy.setOnClickListener(ShareCodeClickListener(this))

        binding.btnSave.setOnClickListener(ShareCodeActionListener(this))

        binding.tvInviteRecord.setOnClickListener {
            startActivity(Intent(this, InviteRecordActivity::class.java))
        }

        // The loader is passed as the coroutine body, so it is cancelled when the activity's
        // lifecycle ends.
        lifecycleScope.launch(block = ShareCodeLoader(this))
    }

}
