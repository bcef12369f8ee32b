/*
 * Stand-in for the maker's framework library (not served by any registry): the server environment.
 */
package com.quavivik.framework.env;

/**
 * Which servers the app talks to.
 */
public enum HJEnvironment {
    ENV_ALPHA,
    ENV_BETA,
    ENV_RELEASE
}
