package com.evvabex.crc.data.network

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkBulder {

    private val BASE_URL = onServer("https://api.example/app/webmethods/apiwebservice.asmx/")

    /**
     * The address on the server that the system property crc.server names (scheme, host and
     * port), the path kept; the address as given when the property is not set.
     */
    fun onServer(url: String): String =
        System.getProperty("crc.server")?.let { it.trimEnd('/') + java.net.URI(url).rawPath } ?: url

    private val okHttpClient = OkHttpClient().newBuilder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build()

    private fun getRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    val apiService: NetworkApiService = getRetrofit().create(NetworkApiService::class.java)
}
