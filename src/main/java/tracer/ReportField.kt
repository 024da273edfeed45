/*
 * Each constant's name is also its key in CrashReportData and in the report's JSON, so renaming a
 * constant changes the report.
 */
package tracer

/** The fields of a crash report: the library fills the stack trace and app fields, collectors the rest. */
enum class ReportField {
    STACK_TRACE,
    APP_VERSION_NAME,
    APP_VERSION_CODE,
    APP_NAME,
    USER_ID,
    PHONE_MODEL,
    ANDROID_VERSION,
    DIRECTION,
    BUILD,
    BRAND,
    PRODUCT,
    NETWORK,
    LANGUAGE,
    TIMEZONE,
    USER_AGENT,
    DISPLAY,
    CUSTOM_DATA,
}
