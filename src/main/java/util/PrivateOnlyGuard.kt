package util

// Always throws; these are not meant to be called
private fun Any.rejectCallFirst() {
    // Private to this file, so nothing outside it can call these.
    throw UnsupportedOperationException("This function can only be used privately")
}

private fun Any.rejectCallSecond() {
    throw UnsupportedOperationException("This function can only be used privately")
}
