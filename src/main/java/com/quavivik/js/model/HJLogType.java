package com.quavivik.js.model;

/**
 * Level of a {@link HJWebViewLog}.
 */
public enum HJLogType {
    DEBUG
}
