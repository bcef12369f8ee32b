package com.quavivik.dsp.views.bindinstall;

/**
 * Holds the look that {@link BindInstallView} hands to its rows.
 */
public class BindInstallApdater {

    /**
     * The rows' label colour and their selected and normal check icons.
     */
    public static class Options {
        /**
         * Label text colour.
         */
        public int tvColor;
        /**
         * Drawable resource of the selected check icon.
         */
        public int ivChooseColor;
        /**
         * Drawable resource of the unselected check icon.
         */
        public int ivNorColor;
    }
}
