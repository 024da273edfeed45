/*
 * init stores the app context and the config, but only when tracing is enabled, and it wraps
 * whatever default uncaught-exception handler is already set. When a thread dies, Handler calls
 * report, which needs both stored values. report fills a CrashReportData, lets every
 * ReportCollector service add fields, and sends the data through a sender made from the configured
 * factory class. customData is copied into each report's builder at crash time.
 */
package tracer

import android.app.Application
import android.content.Context
import android.os.Build
import builder.ReportBuilder
import com.alrebex.trace.collector.InitializableCollector
import com.alrebex.trace.collector.ReportCollector
import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap
import logging.SdkLogger
import reportdata.CrashReportData
import traceconfig.TraceConfig

/**
 * The crash trace library: init installs an uncaught-exception handler that builds a report (the
 * stack trace and app fields, then every collector found as a service), hands it to the sender
 * that the config's factory makes, and then to the handler that was there before.
 */
object TraceSdk {
    private val customData = ConcurrentHashMap<String, String>()

    @Volatile
    private var context: Context? = null

    @Volatile
    private var config: TraceConfig? = null

    @JvmStatic
    fun init(app: Application, config: TraceConfig) {
        // A disabled config returns before anything is stored or installed.
        if (!config.enabled) return
        context = app
        this.config = config
        // The lock together with the type check means repeated or concurrent init calls install
        // one wrapper only; a wrapper inside another wrapper would report each crash twice.
        synchronized(this) {
            if (Thread.getDefaultUncaughtExceptionHandler() !is Handler) {
                Thread.setDefaultUncaughtExceptionHandler(Handler(Thread.getDefaultUncaughtExceptionHandler()))
            }
        }
    }

    @JvmStatic
    fun putCustomData(key: String, value: String) {
        customData[key] = value
    }

    private fun report(thread: Thread, exception: Throwable) {
        val context = context ?: return
        val config = config ?: return
        // A snapshot of customData, so keys put while the report is being built do not change it.
        val builder = ReportBuilder(thread, exception, HashMap(customData))
        val data = CrashReportData()
        data[ReportField.STACK_TRACE] = exception.stackTraceToString()
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        data[ReportField.APP_VERSION_NAME] = info.versionName
        // longVersionCode exists from API 28; on older versions the int versionCode is widened to
        // Long.
        data[ReportField.APP_VERSION_CODE] = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
        data[ReportField.APP_NAME] = context.applicationInfo.loadLabel(context.packageManager).toString()
        // Collectors are looked up again on every crash through the collector interface's own
        // class loader. An initializable collector is initialised just before its collect call.
        for (collector in ServiceLoader.load(ReportCollector::class.java, ReportCollector::class.java.classLoader)) {
            if (collector is InitializableCollector) collector.initialize(context, config)
            collector.collect(context, config, builder, data)
        }
        // Without a factory class, the collected data is dropped and nothing is sent.
        val factory = config.senderFactoryClass ?: return
        // The factory class needs a no-argument constructor. Any exception thrown here is caught
        // and logged in Handler.
        factory.getDeclaredConstructor().newInstance().create(context, config).send(context, data)
    }

    private class Handler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, exception: Throwable) {
            // Any failure while reporting, whether from a collector or the sender, is logged and
            // swallowed, so the previous handler still runs.
            try {
                report(thread, exception)
            } catch (e: Throwable) {
                SdkLogger.error("RXTrace could not report the crash: $e")
            }
            if (previous != null) {
                previous.uncaughtException(thread, exception)
            } else {
                System.err.print("Exception in thread \"${thread.name}\" ")
                exception.printStackTrace()
            }
        }
    }
}
