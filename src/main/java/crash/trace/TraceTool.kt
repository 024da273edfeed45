/*
 * Starts the tracing library with CrashTraceSender as its sender factory and forwards custom data
 * to it. Each call catches any Throwable and logs it instead of throwing, so a missing library at
 * runtime does not crash the app.
 */
package crash.trace

import android.app.Application
import logging.SdkLogger
import traceconfig.TraceConfigBuilder
import tracer.TraceSdk

object TraceTool {
    fun initTrace(context: Application) {
        try {
            TraceSdk.init(
                context, TraceConfigBuilder()
                    .setEnabled(true)
                    .setSenderFactoryClass { CrashTraceSender.Factory::class.java }
                    .build()
            )
        } catch (e: Throwable) {
            SdkLogger.error("TraceTool#init RXTrace library of this ad type is missing")
        }
    }

    /**
     * Logs and drops the value if the tracing library cannot be reached.
     */
    fun setCustomData(key: String, value: String) {
        try {
            TraceSdk.putCustomData(key, value)
        } catch (e: Throwable) {
            SdkLogger.error("TraceTool#setCustomData RXTrace library of this ad type is missing")
        }
    }
}
