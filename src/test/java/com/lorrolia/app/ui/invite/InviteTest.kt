/*
 * Robolectric tests for the share code and invite record screens, run against a local stub HTTP
 * server that each test instance starts. Each test drives the real activities and idles the main
 * looper repeatedly so network coroutines can finish. It then checks views, the clipboard, the
 * saved file and toasts. backendDown stops the server first to exercise the failure paths.
 */
package com.lorrolia.app.ui.invite

import android.content.ClipboardManager
import android.os.Looper.getMainLooper
import java.io.File
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class InviteTest {
    /**
     * Blocks until the stub writes its first byte of output or closes it, so requests do not race
     * its startup.
     */
    private val server = ProcessBuilder("python3", "stubs/api_server.py").start().apply { inputStream.read() }

    @After
    fun stopServer() {
        server.destroyForcibly().waitFor()
    }

    /**
     * Sleeps and drains the main looper 50 times, about 500 ms in all, so background IO can post
     * its results.
     */
    private fun <T> T.idle() = apply { repeat(50) { Thread.sleep(10); shadowOf(getMainLooper()).idle() } }

    private fun shareCodeScreen() = buildActivity(ShareCodeActivity::class.java).setup().get().idle()

    private fun ShareCodeActivity.inviteRecordScreen() = binding.tvInviteRecord.performClick().let {
        buildActivity(InviteRecordActivity::class.java, shadowOf(this).nextStartedActivity).setup().get().idle()
    }

    @Test
    fun shareCodeShownCopiedAndSaved() = with(shareCodeScreen()) {
        binding.btnCopy.performClick()
        binding.btnSave.performClick()
        assertEquals("LRL8Q2", binding.tvShareCode.text)
        assertEquals(shareCode, getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        assertTrue(File(getExternalFilesDir("Pictures"), "share_code.png").length() > 0)
    }

    @Test
    fun inviteRecordsPagedThenRefreshed() = with(shareCodeScreen().inviteRecordScreen()) {
        repeat(2) { binding.recyclerView.scrollBy(0, 9999); idle() }
        assertEquals((1..11).map { "u$it" }, inviteAdapter.records.map { it.nickname })
        assertFalse(hasMore)
        loadRecords(reset = true)
        // A reset reload replaces the list instead of appending, so only the first page's 10 items
        // remain.
        assertEquals(10, idle().inviteAdapter.itemCount)
        // Creating and destroying a fresh screen must raise no toast, so a cancelled load stays
        // silent.
        buildActivity(InviteRecordActivity::class.java).create().destroy().idle()
        assertNull(getTextOfLatestToast())
    }

    @Test
    fun backendDown() {
        stopServer()
        with(shareCodeScreen()) {
            assertEquals("邀请码加载失败", getTextOfLatestToast())
            assertTrue(inviteRecordScreen().binding.tvEmpty.isShown)
            assertTrue(getTextOfLatestToast().startsWith("加载失败"))
        }
    }
}
