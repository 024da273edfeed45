package weblistener

/** The object a hosted ad page's script calls; the web view adds it as its script interface. */
interface WebViewJsBridge
