/*
 * Fetches the share code through ApiRepository and returns the response body text.
 */
package data

import repository.ApiRepository

class AppRepository(private val apiRepository: ApiRepository) {
    suspend fun getShareCode() = apiRepository.get("invite/code").data!!
}
