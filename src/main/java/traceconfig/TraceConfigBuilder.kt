package traceconfig

import com.alrebex.trace.sender.Config

class TraceConfigBuilder {
    private var enabled = false
    private var senderFactoryClass: (() -> Class<out Config>)? = null

    fun setEnabled(enabled: Boolean): TraceConfigBuilder {
        this.enabled = enabled
        return this
    }

    fun setSenderFactoryClass(senderFactoryClass: () -> Class<out Config>): TraceConfigBuilder {
        this.senderFactoryClass = senderFactoryClass
        return this
    }

    fun build(): TraceConfig = TraceConfig(enabled, senderFactoryClass?.invoke())
}
