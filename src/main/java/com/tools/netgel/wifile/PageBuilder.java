/*
 * Builds the /settings web page as one HTML string. It holds NavigationMenuHtml's stylesheet and
 * links with the settings entry marked, then a language select, a theme select, a port form and an
 * HTTPS checkbox. Each control reads its current value from WiFileSettings. On change, each
 * control sends the browser to a /settings URL carrying language, theme, port or https, so the
 * page keeps no state of its own between requests.
 */
package com.tools.netgel.wifile;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * The /settings page: language, theme, port and HTTPS. Each control sends a GET /settings with
 * its value, which HttpServer stores.
 */
class PageBuilder {

    // The codes and names MainActivity lists, in its order.
    private static final String[] languageCodes = {"ar", "de_DE", "el_GR", "en_GB", "en_US", "es_ES", "it_IT",
            "km_KH", "ko_KR", "pl_PL", "pt_BR", "ru_RU", "tr_TR", "zh_CN"};
    /**
     * Indexed in step with languageCodes: the name at i labels the code at i, so both arrays must
     * keep the same length and order.
     */
    private static final int[] languageNames = {R.string.arabic, R.string.german, R.string.greek, R.string.english_gb,
            R.string.english_us, R.string.spanish_es, R.string.italian, R.string.khmer, R.string.korean, R.string.polish,
            R.string.portuguese, R.string.russian, R.string.turkish, R.string.chinese};
    // ThemeColor's order.
    private static final int[] themeNames = {R.string.yellow, R.string.orange, R.string.red, R.string.green, R.string.blue};

    String render(Context context) {
        StringBuilder html = new StringBuilder("<html><head><title>WiFile Explorer</title><style>\n");
        html.append(NavigationMenuHtml.getStyleSheet())
                .append("body { font-family: sans-serif; background-color: #434343; color: #ffffff; }\n")
                .append(".settings { margin-left: 220px; }\n")
                .append(".settings h2 { color: #").append(WiFileSettings.ItemIcons.accentColor).append("; }\n")
                .append("</style></head><body>\n")
                .append(NavigationMenuHtml.buildMenuHtml(context, false, false, false, true, false))
                .append("<div class=\"settings\">\n<h2>").append(context.getString(R.string.settings)).append("</h2>\n");

        html.append("<p><label>").append(context.getString(R.string.language)).append("</label> ")
                .append("<select id=\"language\" onchange=\"location.href='/settings?language=' + this.value\">\n");
        // As MainActivity's list, a code that is not listed marks English (UK).
        String shown = Arrays.asList(languageCodes).contains(WiFileSettings.language) ? WiFileSettings.language : "en_GB";
        // Exactly one option gets selected, because shown is always one of the listed codes.
        for (int i = 0; i < languageCodes.length; i++)
            appendOption(html, languageCodes[i], context.getString(languageNames[i]), languageCodes[i].equals(shown));
        html.append("</select></p>\n");

        html.append("<p><label>").append(context.getString(R.string.theme)).append("</label> ")
                .append("<select id=\"theme\" onchange=\"location.href='/settings?theme=' + this.value\">\n");
        // The option value is the index itself, so theme=4 picks the fifth name, blue. No option
        // is marked unless themeIndex lies in 0..4.
        for (int i = 0; i < themeNames.length; i++)
            appendOption(html, String.valueOf(i), context.getString(themeNames[i]), WiFileSettings.themeIndex == i);
        html.append("</select></p>\n");

        // A plain GET form, so submitting sends /settings?port=N. The min and max attributes limit
        // only what the browser accepts.
        html.append("<form action=\"/settings\" method=\"get\"><label>").append(context.getString(R.string.port))
                .append("</label> <input type=\"number\" name=\"port\" min=\"1\" max=\"65535\" value=\"").append(WiFileSettings.port)
                .append("\"> <input type=\"submit\" value=\"").append(context.getString(R.string.ok)).append("\"></form>\n");

        // A httpsEnable of 0 shows the box unchecked and any other value checked; a change sends 1
        // or 0.
        html.append("<p><label><input type=\"checkbox\" id=\"https\"").append(WiFileSettings.httpsEnable == 0 ? "" : " checked")
                .append(" onchange=\"location.href='/settings?https=' + (this.checked ? 1 : 0)\"> ")
                .append(context.getString(R.string.https)).append("</label></p>\n");

        return html.append("</div></body></html>").toString();
    }

    /**
     * Only the label is HTML-encoded, so a translated name containing & or < stays text. The value
     * is written as given.
     */
    private static void appendOption(StringBuilder html, String value, String label, boolean selected) {
        html.append("<option value=\"").append(value).append("\"").append(selected ? " selected" : "").append(">")
                .append(TextUtils.htmlEncode(label)).append("</option>\n");
    }
}
