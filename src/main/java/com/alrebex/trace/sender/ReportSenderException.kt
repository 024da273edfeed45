/*
 * The checked exception that a ReportSender's send may throw, with an optional cause.
 */
package com.alrebex.trace.sender

class ReportSenderException(message: String, cause: Throwable? = null) : Exception(message, cause)
