package com.quavivik.contentframe.ui;

import android.content.Context;
import android.view.View;

/**
 * 书架上一本书的视图
 */
public class BookView extends View
{
    /**
     * 创建一本书的视图
     */
    public BookView(Context context)
    {
        super(context);
    }
}
