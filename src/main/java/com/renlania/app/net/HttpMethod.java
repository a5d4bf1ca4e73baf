/*
 * Chooses the request style in ApiRequest: GET sends params as query values, POST as form fields.
 */
package com.renlania.app.net;

public enum HttpMethod {
    GET, POST;
}
