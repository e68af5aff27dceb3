package com.bradelor.nanshan;

/**
 * The attribute arrays that the custom views pass to obtainStyledAttributes, each in ascending id
 * order (res/values/attrs.xml declares them alphabetically, so their ids ascend the same way).
 */
public class Styleables {

    public static class StyleableAttrs {
        /**
         * 0: line colour.
         */
        public static final int[] MWordTextView = {R.attr.lineColor};
        /**
         * 0: centre text, 1: hint colour, 2: left icon, 3: left padding, 4: right icon, 5: right
         * padding.
         */
        public static final int[] SearchEditText = {
                R.attr.searchCenterText, R.attr.searchHintColor, R.attr.searchLeftIcon,
                R.attr.searchLeftPadding, R.attr.searchRightIcon, R.attr.searchRightPadding
        };
        /**
         * 0: extra top offset of the letter popup.
         */
        public static final int[] SideBar = {R.attr.sideBarTopOffset};
    }
}
