/*
 * A fluent builder for TraceConfig, where tracing starts disabled and no sender factory is set.
 * The factory supplier runs only inside build, once per build, and an unset supplier gives a null
 * class.
 */
package traceconfig

import com.alrebex.trace.sender.ReportSenderFactory

class TraceConfigBuilder {
    private var enabled = false
    private var senderFactoryClass: (() -> Class<out ReportSenderFactory>)? = null

    fun setEnabled(enabled: Boolean): TraceConfigBuilder {
        this.enabled = enabled
        return this
    }

    fun setSenderFactoryClass(senderFactoryClass: () -> Class<out ReportSenderFactory>): TraceConfigBuilder {
        this.senderFactoryClass = senderFactoryClass
        return this
    }

    fun build(): TraceConfig = TraceConfig(enabled, senderFactoryClass?.invoke())
}
