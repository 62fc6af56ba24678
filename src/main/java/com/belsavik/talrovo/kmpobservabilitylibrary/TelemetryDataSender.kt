/*
 * Posts a JSON telemetry payload to a collector URL over a Ktor client, tagging each request with
 * a session header. Callers send through forwardLogs and finish with close(); send failures are
 * printed and then rethrown.
 */
package com.belsavik.talrovo.kmpobservabilitylibrary

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

import java.io.IOException

class TelemetryDataSender(
    private val client: HttpClient = HttpClient(CIO),
    private val faroCollectorUrl: String = ""
) {

    suspend fun forwardLogs(faroSessionId: String, jsonBody: String): HttpResponse {
        try {
                val response = client.post(faroCollectorUrl) {
                    contentType(ContentType.Application.Json)
                    header("x-faro-session", faroSessionId)
                    setBody(jsonBody)
                }
                return response
        } catch(e: Exception){
            println("Error: ${e.message}")
            // Rethrown so the caller still sees the original failure; printing only records its
            // message.
            throw e
        }
    }

    @Throws(IOException::class)
    fun close() {
        // Closes the client even when the caller supplied it, so it must not be used for sending
        // afterwards.
        client.close()
    }
}
