/*
 * Builds the HTML and CSS of the fixed left-hand menu that the web pages share. getStyleSheet
 * gives the rules a page embeds in its own style element, and buildMenuHtml gives the div of
 * links, each written by buildLink. The two belong together: the navigation and selected classes
 * in the links are styled only by getStyleSheet's rules. Both methods read the accent colour from
 * WiFileSettings.ItemIcons at each call.
 */
package com.tools.netgel.wifile;

import android.content.Context;

/**
 * The navigation menu that every web page carries on its left, 200px wide, with the page shown
 * marked in the accent colour.
 */
class NavigationMenuHtml {

    /**
     * Plain CSS rules, without style tags: the pages put them inside their own style element.
     * A page's content (.main) stands right of the menu, as .path and .stripMenuDiv do.
     */
    static String getStyleSheet() {
        // The accent colour is read at every call, so a theme change shows on the next page built.
        // The colour is written after a '#', so the field must hold bare hex digits.
        return ".navigation {\n" +
                "    position: fixed;\n" +
                "    top: 0;\n" +
                "    left: 0;\n" +
                "    width: 200px;\n" +
                "    height: 100%;\n" +
                "    background-color: #2b2b2b;\n" +
                "    z-index: 100;\n" +
                "}\n" +
                ".navigation a {\n" +
                "    display: block;\n" +
                "    padding: 14px 16px;\n" +
                "    color: #ffffff;\n" +
                "    text-decoration: none;\n" +
                "    border-right: 3px solid transparent;\n" +
                "}\n" +
                ".navigation a:hover {\n" +
                "    background-color: #565656;\n" +
                "}\n" +
                ".navigation a.selected {\n" +
                "    background-color: #353535;\n" +
                "    color: #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "    border-right: 3px solid #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "}\n" +
                ".main {\n" +
                "    margin-left: 200px;\n" +
                "}\n";
    }

    /**
     * The menu's links; the one flag that is true marks the page shown.
     */
    static String buildMenuHtml(Context context, boolean internal, boolean sdCard, boolean device, boolean settings, boolean about) {
        // Logout is never marked. Each link checks only its own flag, so passing two true flags
        // would mark two links.
        return "<div class=\"navigation\">\n" +
                buildLink(context, "/?internal=true", R.string.internal_storage, internal) +
                buildLink(context, "/?internal=false", R.string.sd_card, sdCard) +
                buildLink(context, "/device", R.string.device, device) +
                buildLink(context, "/settings", R.string.settings, settings) +
                buildLink(context, "/about", R.string.about, about) +
                buildLink(context, "/logout", R.string.logout, false) +
                "</div>\n";
    }

    /**
     * The label is looked up in the context's resources at build time, so the menu follows that
     * context's locale.
     */
    private static String buildLink(Context context, String href, int label, boolean selected) {
        return "<a href=\"" + href + "\"" + (selected ? " class=\"selected\"" : "") + ">" +
                context.getResources().getString(label) + "</a>\n";
    }
}
