package com.quavivik.contentframe.module;

/**
 * 文章对象
 */
public class Article
{
}
