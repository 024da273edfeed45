/*
 * Points the inherited upload's message-id and report requests at the user paths, each built by
 * buildUrlWithQuery with the caller's query string.
 */
package analytics;

/**
 * The backend for the built-in user ({@link ReportConfig#isDefaultUser()}): the batch upload of
 * {@link EventReporter} against the user paths of {@link ReportConfig}.
 */
class LiveBackend extends EventReporter {

    @Override
    String buildMsgIdUrl(String query) {
        return buildUrlWithQuery(ReportConfig.USER_MSGID_PATH, query);
    }

    @Override
    String buildReportUrl(String query) {
        return buildUrlWithQuery(ReportConfig.USER_REPORT_PATH, query);
    }
}
