package traceconfig

import com.alrebex.trace.sender.ReportSenderFactory

/** The trace library's settings: on or off, and the factory class of the report sender. */
class TraceConfig(
    val enabled: Boolean,
    val senderFactoryClass: Class<out ReportSenderFactory>?
)
