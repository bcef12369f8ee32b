/*
 * Base for elements that hold child elements. addChild records a non-null child and hands it to
 * the subclass's addView. render draws the group itself first and then passes the recorded
 * children to renderChildren. mItemSize carries the number of data rows the parser binds to a
 * component.
 */
package com.quavivik.dsp.templates;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以包含视图为一组一组的视图元素，可以由多个元素或则组组成，例如ListView、HorizontalSlideView
 * 在Parser中首先将每个元素都生成一遍，待父元素容器确定后与父容器建立关联进行绘制
 * <p/>
 * 视图元素集合类，组件由此类派生，子类可能有ListView，工组件等
 */
public abstract class BaseElementGroup extends BaseElement {

    /**
     * The parser sets this to the number of data rows, for example 3 for three rows.
     */
    public int mItemSize = 0;
    public List<BaseElement> mChildElements = new ArrayList<>();


    /**
     * 提供之元素的添加
     *
     * @param baseElement
     */
    public void addChild(BaseElement baseElement) {
        // A null child, such as a node no factory recognised, is neither recorded nor attached.
        if (baseElement != null) {
            mChildElements.add(baseElement);
            addView(baseElement);
        }
    }


    /**
     * parser执行仅此处有子元素的填充，对于组件则不必，因为在绘制之前都没有子元素的造型
     */
    public void render() {
        // Self is rendered before children. In the parser's flow render is called before addChild,
        // so the list passed here is empty then, and later children arrive only through addView.
        super.render();
        // 让父类列表元素自己开始绘制，每一个元素先构建后绘制
        renderChildren(mChildElements);
    }

    public List<BaseElement> getChildren() {
        return mChildElements;
    }


    /**
     * 滑动时子元素个数
     *
     * @return
     */
    public int getItemSize() {
        return mItemSize;
    }

    public void setItemSize(int itemSize) {
        this.mItemSize = itemSize;
    }


    /**
     * 添加视图
     *
     * @param baseElement
     */
    public abstract void addView(BaseElement baseElement);

    /**
     * 渲染视图内容布局
     */
    protected abstract void renderChildren(List<BaseElement> baseElements);

}
