package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Page's JSON of device_info: no fields.
 */
public class DeviceInfo implements BaseJSModelData {
}
