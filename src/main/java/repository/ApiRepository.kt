/*
 * Issues GET requests to a base URL read from string resources, on the IO dispatcher, and returns
 * an ApiResult.
 */
package repository

import android.content.Context
import com.lorrolia.app.R
import java.net.*
import kotlinx.coroutines.*

class ApiResult(val success: Boolean, val data: String?)

class ApiRepository(context: Context) {
    private val baseUrl = context.getString(R.string.api_base_url)

    suspend fun getInviteList(page: Int) = get("invite/list?page=$page")

    suspend fun get(path: String) = withContext(Dispatchers.IO) {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        // Only status 200 counts as success. The body is read only then; otherwise data is null.
        val success = connection.responseCode == 200
        ApiResult(success, if (success) connection.inputStream.reader().readText() else null)
    }
}
