package com.norvira.data.api

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.norvira.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The signed-in session: the API token kept in SharedPreferences. Signed in = a token is stored.
 */
class Session(context: Context) {
    /**
     * The token and funnel text live only in this private file.
     */
    private val prefs = context.getSharedPreferences("norvira_session", Context.MODE_PRIVATE)

    /**
     * apply() writes asynchronously. Setting null removes the key, which signs the session out.
     */
    var token: String?
        get() = prefs.getString("token", null)
        set(value) = prefs.edit().putString("token", value).apply()

    var funnelText: String?
        get() = prefs.getString("funnel_text", null)
        set(value) = prefs.edit().putString("funnel_text", value).apply()

    /**
     * Checks presence only: any stored token counts, whether or not the server still accepts it.
     */
    fun isLoggedIn(): Boolean = token != null
}

/**
 * Builds the backend client. The base URL is the `api_base_url` setting, overridden by the
 * `norvira.api.url` system property; the stored token is sent in the Authorization header.
 */
object ApiClient {
    const val BASE_URL_PROPERTY = "norvira.api.url"

    /**
     * The pattern has no zone, so dates are read and written in the device's default time zone.
     */
    val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()

    /**
     * Retrofit rejects a base URL that does not end with "/", whichever source supplies it.
     */
    fun baseUrl(context: Context): String =
        System.getProperty(BASE_URL_PROPERTY) ?: context.getString(R.string.api_base_url)

    fun retrofit(context: Context, session: Session): Retrofit {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // The token is read on every request, so signing in or out takes effect on the
                // next call without rebuilding the client. No header is sent without a token.
                session.token?.let { request.header("Authorization", "Bearer $it") }
                chain.proceed(request.build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl(context))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }
}
