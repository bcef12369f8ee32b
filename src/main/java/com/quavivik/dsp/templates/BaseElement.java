/*
 * Abstract base for one rendered template unit. It keeps a string attribute set, the size given by
 * its parent, its own size and a refresh listener. render() hands off to the subclass's
 * onRenderSelf(), and getView() exposes the resulting Android view. The parser sets the parent
 * size and attributes before calling render, then reads the self size afterwards to size the
 * children.
 */
package com.quavivik.dsp.templates;

import android.text.TextUtils;
import android.view.View;

/**
 * 每一个element基类，有addAttribute的方法，存入的属性以String的形式存储
 * 由子类view type来决定加哪一些属性
 * onRenderSelf时使用
 * <p/>
 * 视图单元类，所有的视图元素都有这个类派生
 */
public abstract class BaseElement {

    /**
     * Starts with an empty set, so addAttribute works before any setAttributeSet call.
     */
    private TemplateAttributeSet mAttributeSet = new TemplateAttributeSet();
    private MeasureSize mParentMeasureSize;
    private MeasureSize mSelfMeasureSize;
    private TemplateView.OnTemplateRefreshListener mRefreshListener;

    public TemplateView.OnTemplateRefreshListener getRefreshListener() {
        return mRefreshListener;
    }

    public void setRefreshListener(TemplateView.OnTemplateRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * A null argument is ignored and the current set is kept. A non-null set replaces the whole
     * set, so earlier addAttribute entries are dropped.
     */
    public void setAttributeSet(TemplateAttributeSet attributeSet) {
        if (attributeSet != null) {
            mAttributeSet = attributeSet;
        }
    }

    /**
     * Null or empty names are skipped. The value is stored as given, even if it is null.
     */
    public void addAttribute(String name, String value) {
        if (!TextUtils.isEmpty(name)) {
            mAttributeSet.putAttribute(name, value);
        }
    }

    public TemplateAttributeSet getAttributeSet() {
        return mAttributeSet;
    }

    public void render() {
        onRenderSelf();
    }

    /**
     * 子类必须实现，里面应去处理自身的处理逻辑
     */
    protected abstract void onRenderSelf();


    /**
     * 获取自身真正的视图，每一个model更具真实的情况返回视图控件
     *
     * @return
     */
    public abstract View getView();

    public MeasureSize getParentMeasureSize() {
        return mParentMeasureSize;
    }

    public void setParentMeasureSize(MeasureSize measureSize) {
        this.mParentMeasureSize = measureSize;
    }

    public MeasureSize getSelfMeasureSize() {
        return mSelfMeasureSize;
    }

    public void setSelfMeasureSize(MeasureSize selfMeasureSize) {
        mSelfMeasureSize = selfMeasureSize;
    }
}
