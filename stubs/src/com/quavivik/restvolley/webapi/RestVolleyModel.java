/*
 * Stand-in for the maker's "RestVolley" HTTP library (not served by any registry): the base of
 * answer models that carry their own result code.
 */
package com.quavivik.restvolley.webapi;

/**
 * An answer body with a result code: a request succeeds only when {@link #getCode()} equals
 * {@link #successCode()}.
 */
public abstract class RestVolleyModel {

    /**
     * Returns the result code the server put in the body.
     */
    public abstract int getCode();

    /**
     * Returns the message the server put in the body.
     */
    public abstract String getMessage();

    /**
     * Returns the code that means success.
     */
    public abstract int successCode();

    /**
     * Sets the result code.
     */
    public abstract void setCode(int code);

    /**
     * Sets the message.
     */
    public abstract void setMessage(String message);
}
