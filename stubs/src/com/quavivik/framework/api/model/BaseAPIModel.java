/*
 * Stand-in for the maker's API library (not served by any registry): the base of the models an API
 * answers with.
 */
package com.quavivik.framework.api.model;

import java.io.Serializable;

/**
 * A model parsed from an API answer, carrying the answer's status code.
 */
public abstract class BaseAPIModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * @return the status code the answer carries
     */
    public abstract int getCode();

    /**
     * @param code the status code the answer carries
     */
    public abstract void setCode(int code);
}
