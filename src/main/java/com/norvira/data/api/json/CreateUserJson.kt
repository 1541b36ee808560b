package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * @param [email] l'adresse mail de l'utilisateur
 */
data class CreateUserJson(
    @SerializedName("email")
    val email: String
)
