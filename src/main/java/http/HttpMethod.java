/*
 * Lists only GET and POST as the methods a request can use.
 */
package http;

/** The request methods of the in-house HTTP library (request.HttpRequest). */
public enum HttpMethod {
    GET,
    POST
}
