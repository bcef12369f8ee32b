package com.quavivik.dsp.templates;

import java.util.LinkedHashMap;

/**
 * The creative content a template is filled with, as parsed from JSON; the entries to render
 * are under "data".
 */
public class TemplateData extends LinkedHashMap<String, Object> {
}
