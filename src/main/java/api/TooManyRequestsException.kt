package api

/**
 * The server rate-limited the request (HTTP 429).
 */
class TooManyRequestsException : ApiException(429)
