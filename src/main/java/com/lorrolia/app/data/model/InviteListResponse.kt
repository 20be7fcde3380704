/*
 * Invite list data: each record pairs a nickname with a time string, and the list may be null.
 */
package com.lorrolia.app.data.model

class InviteRecord(val nickname: String, val time: String)

class InviteListResponse(val invitedList: List<InviteRecord>?)
