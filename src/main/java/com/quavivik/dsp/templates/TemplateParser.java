/*
 * Turns a JSON layout node and a list of data rows into an Android view tree. render first asks
 * ComponentFactory for a component. If it finds one, it builds one child per data row from the
 * first entry of the node's items. If not, it builds the node itself from the first row only.
 * renderChildren recurses: a ContainerFactory match becomes a container whose child nodes all
 * share the same row, and any other type goes to ElementFactory as a leaf tagged with its bound
 * value. setClickAction reads a click key from the attributes, resolves it in the row as
 * "type^url" or a plain url, and attaches a listener that runs the action, notifies the caller and
 * records a click journal event.
 */
package com.quavivik.dsp.templates;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.common.util.LogUtils;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.entity.DSPCreativeContentEntity;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.templates.components.ComponentFactory;
import com.quavivik.dsp.templates.containers.ContainerFactory;
import com.quavivik.dsp.templates.elements.ElementFactory;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.restvolley.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p/>
 * 属性定义
 * 多个属性的定义在一个attribute下的key: value
 * 子元素放在子元素中
 */
public class TemplateParser {
    private static final String KEY_CLICK = "click";
    private static final String KEY_ELEMENT = "element";
    /**
     * Key of the per-row tracking map, which is passed down alongside the display data and used
     * only for tagging and click journaling.
     */
    static final String KEY_BI = "g0";

    /**
     * Used when the clicked value holds no "^" separator, or its type part is never parsed.
     */
    private static final int DEFAULT_CLICK_TYPE = 1;

    /**
     * A null or empty template yields an empty LayoutNode. Otherwise the Gson parse result
     * replaces that default.
     */
    public static LayoutNode parseLayoutNode(String template) {
        LayoutNode ret = new LayoutNode();
        if (!TextUtils.isEmpty(template)) {
            ret = GsonUtils.optFromJsonString(template, new TypeToken<LayoutNode>() {
            }.getType());
        }
        return ret;
    }

    /**
     * Same pattern as parseLayoutNode: empty input gives an empty TemplateData, and anything else
     * is parsed.
     */
    public static TemplateData parseTemplateData(String templateData) {
        TemplateData ret = new TemplateData();
        if (!TextUtils.isEmpty(templateData)) {
            ret = GsonUtils.optFromJsonString(templateData, new TypeToken<TemplateData>() {
            }.getType());
        }
        return ret;
    }

    /**
     * Returns null when there is no layout or the data list is null or empty. Each row is expected
     * to be a map with the display data under "element" and tracking data under KEY_BI.
     */
    public static View render(Context context, LayoutNode viewLayoutNode, List<LinkedTreeMap> viewDataMap, DSPEntity entity, MeasureSize defaultParentSize, TemplateView.OnDSPClickListener listener, boolean isCache, TemplateView.OnTemplateRefreshListener refreshListener) {
        // check valid
        if (viewLayoutNode == null || viewDataMap == null || viewDataMap.isEmpty())
            return null;

        // The cast throws if the type value is not a String. A missing type gives null.
        String type = (String) viewLayoutNode.get(AttributeKeys.ATTRI_TYPE);

        TemplateAttributeSet attributeSet = new TemplateAttributeSet();


        Set<Map.Entry<String, Object>> entries = viewLayoutNode.entrySet();
        // Every key except items becomes an attribute, its value stringified with String.valueOf.
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            if (!key.equals(AttributeKeys.ATTRI_ITEMS)) {
                attributeSet.putAttribute(key, String.valueOf(entry.getValue()));
            }
        }
        // A null result means the type is not a component, so the else branch treats the node as a
        // single element or container.
        BaseElementGroup baseElementGroup = ComponentFactory.getComponent(context, type, attributeSet);
        if (baseElementGroup != null) {
            // The parent size must be set before render so the component can size itself. The full
            // row list is tagged on its view, and the item size equals the row count.
            baseElementGroup.setParentMeasureSize(defaultParentSize);
            baseElementGroup.getView().setTag(R.id.data_bind, viewDataMap);
            baseElementGroup.setItemSize(viewDataMap.size());
            baseElementGroup.render();

            // Only items.get(0) is used, as the shared template for every row. Any further entries
            // are ignored.
            final ArrayList<LinkedTreeMap> items = (ArrayList<LinkedTreeMap>) viewLayoutNode.get(AttributeKeys.ATTRI_ITEMS);
            if (items != null && !items.isEmpty()) {
                LayoutNode itemLayoutNode = new LayoutNode(items.get(0));
                int i = 0;
                // i advances only for non-null rows, so positions count non-null rows. For rows
                // [A, null, B], A gets 0 and B gets 1. Each child is sized against the component's
                // self size, as left by its render.
                for (LinkedTreeMap map : viewDataMap) {
                    // 作为唯一标识的item
                    if (map != null) {
                        LinkedTreeMap biElement = (LinkedTreeMap) map.get(KEY_BI);
                        LinkedTreeMap showElement = (LinkedTreeMap) map.get(KEY_ELEMENT);
                        BaseElement baseElement = renderChildren(context, baseElementGroup.getSelfMeasureSize(), itemLayoutNode, (LinkedTreeMap) map.get(KEY_ELEMENT), biElement, entity, listener, i++, isCache, refreshListener);
                        // A null child is dropped by addChild.
                        baseElementGroup.addChild(baseElement);
                        if (baseElement != null) {
                            // i was already incremented, so i - 1 is this row's position. For a
                            // container root, renderChildren already attached a listener with the
                            // same arguments, and this call replaces it.
                            setClickAction(context, baseElement, showElement, biElement, entity, i - 1, listener, isCache);
                        }
                    }
                }
            }

            // The component view is returned even when no child could be built.
            return baseElementGroup.getView();

        } else {
            // Without a component only the first row is rendered. If that row is null, the result
            // is null.
            BaseElement baseElement = null;
            // 只有一个，直接解析出来
            if (viewDataMap.size() > 0 && viewDataMap.get(0) != null) {
                LinkedTreeMap dataNode = (LinkedTreeMap) viewDataMap.get(0).get(KEY_ELEMENT);
                LinkedTreeMap biDataNode = (LinkedTreeMap) viewDataMap.get(0).get(KEY_BI);
                baseElement = renderChildren(context, defaultParentSize, viewLayoutNode, dataNode, biDataNode, entity, listener, 0, isCache, refreshListener);
                if (baseElement != null && baseElement.getView() != null) {
                    // This overload uses position 0.
                    setClickAction(context, baseElement, dataNode, biDataNode, entity, listener, isCache);
                }
            }

            return baseElement != null ? baseElement.getView() : null;
        }

    }

    /**
     * @param context
     * @param layoutData
     * @param dataNode
     * @param biDataNode bi 数据
     * @param position
     * @return
     */
    private static BaseElement renderChildren(Context context, MeasureSize parentMeasureSize, LayoutNode layoutData, LinkedTreeMap dataNode, LinkedTreeMap biDataNode, DSPEntity entity, TemplateView.OnDSPClickListener listener, int position, boolean isCache, TemplateView.OnTemplateRefreshListener refreshListener) {
        // Recursive builder for one layout node bound to one data row. Every node in the subtree
        // gets the same dataNode, biDataNode and position.
        String type = (String) layoutData.get(AttributeKeys.ATTRI_TYPE);

        TemplateAttributeSet attributeSet = new TemplateAttributeSet();

        Set<Map.Entry<String, Object>> entries = layoutData.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            if (!key.equals(AttributeKeys.ATTRI_ITEMS)) {
                attributeSet.putAttribute(key, String.valueOf(entry.getValue()));
            }
        }


        // Containers are tried first, so a type both factories know is built as a container.
        BaseElementGroup baseContainer = ContainerFactory.getContainer(context, type, attributeSet);

        BaseElement baseElement = baseContainer;
        // 容器
        if (baseElement != null) {
            // The container is sized and rendered before its children are built, because they read
            // its self size. Its click is resolved against the same row as its children's.
            baseContainer.setParentMeasureSize(parentMeasureSize);
            baseContainer.render();

            setClickAction(context, baseContainer, dataNode, biDataNode, entity, position, listener, isCache);
            ArrayList<LinkedTreeMap> items = (ArrayList<LinkedTreeMap>) layoutData.get(AttributeKeys.ATTRI_ITEMS);
            if (items != null && !items.isEmpty()) {
                for (LinkedTreeMap map : items) {
                    // Each child node is built fresh with the container's self size and the shared
                    // row. Null results are dropped by addChild.
                    baseContainer.addChild(renderChildren(context, baseContainer.getSelfMeasureSize(), new LayoutNode(map), dataNode, biDataNode, entity, listener, position, isCache, refreshListener));
                    // The tracking map is tagged on the container view on every pass with the same
                    // value, and only when there are child items.
                    baseContainer.getView().setTag(R.id.bi_bind, biDataNode);
                }
            }

        } else {
            // Any other type goes to ElementFactory. If that also returns null, the method returns
            // null.
            baseElement = ElementFactory.getElement(context, type, attributeSet, refreshListener);
            if (baseElement != null) {
                baseElement.setParentMeasureSize(parentMeasureSize);

                // Tagging, the parser's attribute set and the click wiring apply only when the
                // view exists and the row is non-empty. Otherwise the element renders without a
                // bound value.
                if (baseElement.getView() != null && dataNode != null && dataNode.size() > 0) {
                    // 根据key获取tag
                    Object data = dataNode.get(attributeSet.getAttribute(AttributeKeys.ATTRI_KEY));

                    // The tag is whatever the row holds under the element's key attribute. For
                    // key="title" and row {"title":"Hi"}, the tag is "Hi".
                    baseElement.getView().setTag(R.id.data_bind, data);
                    DSPLog.i("add tag:" + baseElement.getView().getClass().getName() + "-" + data);
                    // 只要不为空，都加，有可能是在弹性数据的背景等等
                    baseElement.setAttributeSet(attributeSet);
                    setClickAction(context, baseElement, dataNode, biDataNode, entity, position, listener, isCache);
                }
                // Render runs last, after the parent size, tag and attributes are in place.
                baseElement.render();

            }
        }

        return baseElement;
    }


    /**
     * Convenience overload that always reports position 0.
     */
    private static void setClickAction(final Context context, BaseElement group, LinkedTreeMap showData, LinkedTreeMap biElement, final DSPEntity entity, TemplateView.OnDSPClickListener dspClickListener, boolean isCache) {
        setClickAction(context, group, showData, biElement, entity, 0, dspClickListener, isCache);
    }

    // 带有字符串模版：1^/atc/lesson/123-456/0 123 456
    private static void setClickAction(final Context context, BaseElement group, LinkedTreeMap showData, final LinkedTreeMap biElement, final DSPEntity entity, final int position, final TemplateView.OnDSPClickListener dspClickListener, final boolean isCache) {
        // The click attribute does not hold the url. It names the entry in the data row that holds
        // it.
        String clickAttribute = group.getAttributeSet().getAttribute(KEY_CLICK);

        if (!TextUtils.isEmpty(clickAttribute)) {
            int clickType = DEFAULT_CLICK_TYPE;
            String clickUrl = "";
            Object clickValue = showData == null ? null : showData.get(clickAttribute);
            String clickKey = clickValue == null ? null : String.valueOf(clickValue);

            if (!TextUtils.isEmpty(clickKey)) {
                // For a value of "2^/a/b", the type comes from TemplatesUtils.toInt("2") and the
                // url is "/a/b". For "2^", split drops the trailing empty part and leaves one
                // item, so the url stays empty. Parts after the second are ignored.
                if (clickKey.contains("^")) {
                    String[] items = clickKey.split("\\^");
                    if (items.length >= 2) {
                        clickType = TemplatesUtils.toInt(items[0]);
                        clickUrl = items[1];
                    }
                } else {
                    // Without a "^", the whole value is the url and the type stays
                    // DEFAULT_CLICK_TYPE.
                    clickUrl = clickKey;
                }
            }

            // A url that is empty or only whitespace attaches no listener, so any earlier listener
            // on the view stays.
            if (!TextUtils.isEmpty(clickUrl)) {
                clickUrl = clickUrl.trim();
                if (!TextUtils.isEmpty(clickUrl)) {
                    final String clickUrlFinal = clickUrl;
                    final int finalClickType = clickType;
                    // Replaces any listener already on this view.
                    group.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点击事件
                            LogUtils.i(group.getView().getClass().getSimpleName() + " be clicked，url:" + clickUrlFinal);
                            // The action runs only when the entity and its data are present. The
                            // caller's listener below is notified regardless.
                            if (!TextUtils.isEmpty(clickUrlFinal) && entity != null && entity.getData() != null) {
                                DSPUtils.doDSPDynamicTemplateAction(context, finalClickType, clickUrlFinal);
                            }
                            if (dspClickListener != null) {
                                dspClickListener.onClick(position, clickUrlFinal);
                            }
                            // send click cb
                            if (entity != null && entity.getData() != null && biElement != null) {
                                String adId = String.valueOf(entity.getData().getSid());
                                // The request value is read from preferences under "request" plus
                                // the ad id, defaulting to an empty string.
                                DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(context, entity.getData().getSid(), PreferencesUtil.getString("request" + adId, ""), entity.getData().isIsDefault(), entity.getData().getAType());

                                // The size is taken from the view's current width and height at
                                // click time, not at render time.
                                builder.setSize(new DSPSize(group.getView().getWidth(), group.getView().getHeight()));
                                // The tracking map is converted to a typed activity element by
                                // serialising it to JSON and parsing it back.
                                DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement activityElement = GsonUtils.optFromJsonString(GsonUtils.optToJsonString(biElement), DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement.class);

                                builder.setCAID(activityElement.getCAID())
                                        .setSTID(activityElement.getSTID())
                                        .setCID(activityElement.getCID())
                                        .setResourceId(activityElement.getResourceId())
                                        .setCost(activityElement.getCost())
                                        .setStrategyType(activityElement.getStrategyType())
                                        .setContentId(activityElement.getContentId())
                                        .setOrder(activityElement.getOrder())
                                        .setTemplateId(activityElement.getCreativeTemplateId())
                                        .setClickSign(clickAttribute)
                                        .setTargetUrl(clickUrlFinal);

                                // Records whether the rendered entity came from cache.
                                ExtJsonData jsonData = new ExtJsonData();
                                jsonData.put("cache", isCache);
                                builder.setExtJsonData(jsonData);

                                DSPJournalCapture.instance().onClickEvent(context, builder.build());
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Callback contract for render completion and for clicks that carry the resolved target url.
     */
    public interface TemplateCallback {
        void onRenderFinished();

        void onClick(View view, String targetUrl);
    }
}
