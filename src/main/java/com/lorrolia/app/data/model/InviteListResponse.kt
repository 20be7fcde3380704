package com.lorrolia.app.data.model

data class InviteRecord(val nickname: String, val time: String)

data class InviteListResponse(val invitedList: List<InviteRecord>?)
