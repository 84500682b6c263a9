/*
 * Each start stops the stub process left by the previous call, reuses its port, and launches node
 * server.js in the stubs directory. It then blocks until the process prints its listening line.
 * The URL and the process id live in system properties, so they carry across test classes in the
 * same JVM.
 */
package ai.elvetro.app.testing

import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * Runs the stubs/ backend for the tests: each start() is a fresh node process with the seed data,
 * on the one port this JVM uses, which BuildConfig.API_BASE_URL reads from its system property.
 */
object StubServer {
    private const val URL_PROPERTY = "ai.elvetro.app.API_BASE_URL"
    private const val PID_PROPERTY = "stubs.pid"

    /**
     * Null until the first start.
     */
    val baseUrl: String get() = System.getProperty(URL_PROPERTY)

    fun start(tokenTtlSeconds: Int = 900) {
        // Waits up to 10 s for the old process to exit so its port is free for the new one.
        System.getProperty(PID_PROPERTY)?.let { pid ->
            ProcessHandle.of(pid.toLong()).ifPresent { it.destroy(); it.onExit().get(10, TimeUnit.SECONDS) }
        }
        // The first start passes port 0 and takes the real port from the listening line. Later
        // starts reuse that port, so the URL the app reads stays the same.
        val port = System.getProperty(URL_PROPERTY)?.substringAfterLast(':') ?: "0"
        val builder = ProcessBuilder("node", "server.js")
            .directory(File(System.getProperty("stubs.dir", "stubs")))
            .redirectErrorStream(true)
        builder.environment()["PORT"] = port
        builder.environment()["ACCESS_TOKEN_TTL"] = tokenTtlSeconds.toString()
        val process = builder.start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val listening = CompletableFuture<String>()
        Thread {
            process.inputStream.bufferedReader().forEachLine { line ->
                Regex("stub listening on (\\d+)").find(line)?.let { listening.complete(it.groupValues[1]) }
            }
            // Reached when the output ends, that is, when the process has exited. If the listening
            // line was already seen, this completion has no effect.
            listening.completeExceptionally(IllegalStateException("stub server exited"))
        }.apply { isDaemon = true }.start()
        // Waits up to 20 s for the listening line and uses the port it reports, not the one
        // requested.
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + listening.get(20, TimeUnit.SECONDS))
        System.setProperty(PID_PROPERTY, process.pid().toString())
    }
}
