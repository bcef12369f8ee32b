package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Page's JSON of navigator_closeWindow: no fields.
 */
public class CloseWindowData implements BaseJSModelData {
}
