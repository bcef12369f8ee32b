/*
 * String constants naming the keys of a template layout node and its attributes. Nested interfaces
 * group keys by view kind and, by extending the outer interface, also expose its common keys. The
 * parser reads ATTRI_TYPE to pick a factory, skips ATTRI_ITEMS when copying attributes and treats
 * ATTRI_ITEMS as the list of child layout nodes.
 */
package com.quavivik.dsp.templates;

/**
 * <p/>
 * key of attribute
 */
public interface AttributeKeys {

    /**
     * ATTRI_TYPE selects which component, container or element factory builds the node. ATTRI_KEY
     * names the entry in a data row whose value is bound to a leaf element's view as its data tag.
     */
    String ATTRI_ID = "id";
    String ATTRI_TYPE = "type";
    String ATTRI_KEY = "key";

    // layout
    String ATTRI_BACKGROUND_COLOR = "background_color";
    String ATTRI_PADDING = "padding";
    String ATTRI_PADDING_LEFT = "padding_left";
    String ATTRI_PADDING_TOP = "padding_top";
    String ATTRI_PADDING_RIGHT = "padding_right";
    String ATTRI_PADDING_BOTTOM = "padding_bottom";
    String ATTRI_MARGIN = "margin";
    String ATTRI_MARGIN_LEFT = "margin_left";
    String ATTRI_MARGIN_TOP = "margin_top";
    String ATTRI_MARGIN_RIGHT = "margin_right";
    String ATTRI_MARGIN_BOTTOM = "margin_bottom";
    String ATTRI_ALPHA = "alpha";
    String ATTRI_CORNER = "corner";
    String ATTRI_WIDTH = "width";
    String ATTRI_HEIGHT = "height";

    /**
     * Holds the child layout nodes. The parser never copies it into an attribute set and instead
     * recurses into its entries.
     */
    String ATTRI_ITEMS = "items";

    /**
     * Extending AttributeKeys makes every common key reachable through this nested name as well.
     */
    interface ViewKey extends AttributeKeys {
        // layout
        String ATTRI_GRADIENT = "gradient";
    }


    /**
     * TextView
     */
    interface Text extends AttributeKeys {
        String ATTRI_ELLIPSIZE = "ellipsize";
        String ATTRI_ALIGN = "align";
        String ATTRI_LINES = "lines";
        String ATTRI_MAX_LINES = "max_lines";
        String ATTRI_FONT_SIZE = "font_size";
        String ATTRI_FONT_COLOR = "font_color";
        String ATTRI_FONT_STYLE = "font_style";
    }


    /**
     * ImageView
     */
    interface Image extends AttributeKeys {
        String ATTRI_SCALE_TYPE = "scale_type";

    }

    interface LinearLayoutAttributeKeys extends AttributeKeys {
        String ATTRI_DIRECTION = "direction";
    }


    /**
     * 相对布局
     * 9个align
     */
    interface RelativeLayoutAttr extends AttributeKeys {

    }

    // 相对
    /**
     * to_leftOf
     */
    String ATTRI_TO_LEFT_OF = "to_leftOf";
    /**
     * to_topOf
     */
    String ATTRI_TO_TOP_OF = "to_topOf";
    /**
     * to_rightOf
     */
    String ATTRI_TO_RIGHT_OF = "to_rightOf";
    /**
     * to_bottomOf
     */
    String ATTRI_TO_BOTTOM_OF = "to_bottomOf";


    //对齐
    /**
     * align_leftOf
     */
    String ATTRI_ALIGN_LEFT_OF = "align_leftOf";
    /**
     * align_topOf
     */
    String ATTRI_ALIGN_TOP_OF = "align_topOf";
    /**
     * align_rightOf
     */
    String ATTRI_ALIGN_RIGHT_OF = "align_rightOf";
    /**
     * align_bottomOf
     */
    String ATTRI_ALIGN_BOTTOM_OF = "align_bottomOf";

    //父布局
    /*
     * align_parentLeft
     */
    String ATTRI_ALIGN_PARENT_LEFT = "align_parentLeft";

    /**
     * align_parentTop
     */
    String ATTRI_ALIGN_PARENT_TOP = "align_parentTop";
    /**
     * align_parentRight
     */
    String ATTRI_ALIGN_PARENT_RIGHT = "align_parentRight";
    /**
     * align_parentBottom
     */
    String ATTRI_ALIGN_PARENT_BOTTOM = "align_parentBottom";
    /**
     * center_inParent
     */
    String ATTRI_CENTER_IN_PARENT = "center_inParent";


    /**
     * 滑动组件基类
     */
    interface VerticalFixed {
        /**
         * VerticalFixed does not extend AttributeKeys, so only these four divider keys are
         * reachable through it.
         */
        String ATTRI_DIVIDER = "divider";
        String ATTRI_DIVIDER_COLOR = "divider_color";
        String ATTRI_VERTICAL_DIVIDER = "vertical_divider";
        String ATTRI_HORIZONTAL_DIVIDER = "horizontal_divider";
    }

    /**
     * 横着滑动
     */
    interface HorizontalSlide extends VerticalFixed {
        /**
         * HorizontalSlide gets the divider keys through VerticalFixed, but still not the common
         * layout keys.
         */
        String ATTRI_VISIBLE_COUNT = "visible_count";
    }

}
