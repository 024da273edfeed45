package plugins

/** A part of the trace library that it finds on the class path (java.util.ServiceLoader). */
interface Plugin
