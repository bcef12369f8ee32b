package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

/**
 * file_stopRecord: stops the recording file_startRecord started; it takes no fields.
 */
public class FileStopRecordData implements BaseJSModelData {
}
