package app.user.model

import app.dto.DtoConnection
import com.google.gson.annotations.SerializedName

data class FriendRequestStateUpdate(
        @SerializedName("state") val state: DtoConnection.Status
)
