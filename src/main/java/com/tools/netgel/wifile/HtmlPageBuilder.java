/*
 * Produces a complete HTML "about" page as one string, built by plain string concatenation.
 * buildPage stores the Android context and then assembles a head and a body; the body's about
 * section and the navigation menu read localized text through that stored context. The head
 * inlines a stylesheet that merges this page's rules with the navigation menu's rules, and it adds
 * a right-alignment rule when the app language is Arabic. Icons are embedded as base64 data URIs,
 * while the font and jQuery are fetched from protocol-relative URLs.
 */
package com.tools.netgel.wifile;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

class HtmlPageBuilder {

    /**
     * Null until buildPage assigns it, and overwritten on every buildPage call; the private
     * builders must only run after that assignment, since buildAboutSection dereferences it.
     */
    private Context context;

    /**
     * Concatenates every CSS rule into a single style element. Order matters for the cascade: a
     * later rule wins over an earlier one of equal specificity. So any selector the navigation
     * menu shares with the rules after it is overridden by this page's version.
     */
    private String buildStyleSheet() {
        String htmlStyle = "<style>\n";
        htmlStyle += "body {\n";
        htmlStyle += "    margin: 0;\n";
        htmlStyle += "    padding: 0;\n";
        htmlStyle += "    font-family: \"Open Sans\", sans-serif;\n";
        htmlStyle += "    background-color: #f7f5f7;\n";
        htmlStyle += "}\n";

        // Inserted right after the body rule, so the menu styles sit between the base page style
        // and the page-specific classes.
        htmlStyle += NavigationMenuHtml.getStyleSheet();

        htmlStyle += ".ft1 {\n";
        htmlStyle += "    font-family: \"Open Sans\", sans-serif;\n";
        htmlStyle += "    font-weight: bold;\n";
        htmlStyle += "    font-size: 20px;\n";
        htmlStyle += "}\n";
        htmlStyle += ".ft2 {\n";
        htmlStyle += "    font-family: \"Open Sans\", sans-serif;\n";
        htmlStyle += "    font-size: 16px;\n";
        htmlStyle += "}\n";
        htmlStyle += ".ft3 {\n";
        htmlStyle += "    font-family: \"Open Sans\", sans-serif;\n";
        htmlStyle += "    font-size: 14px;\n";
        htmlStyle += "}\n";
        htmlStyle += ".ft4 {\n";
        htmlStyle += "    font-family: \"Open Sans\", sans-serif;\n";
        htmlStyle += "    font-size: 12px;\n";
        htmlStyle += "}\n";

        htmlStyle += "img {\n";
        htmlStyle += "    vertical-align: middle\n";
        htmlStyle += "}\n";

        htmlStyle += ".about {\n";
        htmlStyle += "    table-layout: fixed;\n";
        htmlStyle += "    margin: auto;\n";
        htmlStyle += "    border: 1px solid #dddddd;\n";
        htmlStyle += "    background-color: #434343;\n";
        htmlStyle += "}\n";
        // Gives every cell of a bordered row a 50px height and a light bottom line, which
        // separates the about rows from one another.
        htmlStyle += ".border_bottom > td {\n";
        htmlStyle += "    height:50px;\n";
        htmlStyle += "    border-bottom: 1px solid #f5f5f5;\n";
        htmlStyle += "}\n";

        htmlStyle += ".stripMenu {\n";
        htmlStyle += "    border-bottom: 1px solid #dddddd;\n";
        htmlStyle += "}\n";
        // The strip is fixed to the top with z-index 100 so content scrolls beneath it. This is
        // why .path below needs its 50px top margin: without it, the path row would start hidden
        // under the strip. Both rules share the same 200px left offset.
        htmlStyle += ".stripMenuDiv {\n";
        htmlStyle += "    margin-left: 200px;\n";
        htmlStyle += "    overflow: hidden;\n";
        htmlStyle += "    background-color: #f7f5f7;\n";
        htmlStyle += "    position: fixed;\n";
        htmlStyle += "    top: 0;\n";
        htmlStyle += "    width: 100%;\n";
        htmlStyle += "    z-index:100;\n";
        htmlStyle += "}\n";
        htmlStyle += ".stripItem:hover{\n";
        htmlStyle += "    background-color: #ededed;\n";
        htmlStyle += "}\n";
        htmlStyle += ".empty{\n";
        htmlStyle += "    cursor: pointer;\n";
        htmlStyle += "    margin-top: 10px;\n";
        htmlStyle += "    margin-left: 10px;\n";
        htmlStyle += "    margin-right: 10px;\n";
        htmlStyle += "    margin-bottom: 10px;\n";
        htmlStyle += "}\n";
        htmlStyle += ".path {\n";
        htmlStyle += "    margin-top: 50px;\n";
        htmlStyle += "    margin-left: 200px;\n";
        htmlStyle += "}\n";
        htmlStyle += ".currentPath {\n";
        htmlStyle += "    table-layout: fixed;\n";
        htmlStyle += "    width: 84%;\n";
        htmlStyle += "    margin: auto;\n";
        htmlStyle += "    color: #434343;\n";
        htmlStyle += "    font-family: \"Open Sans\", sans-serif;\n";
        htmlStyle += "    font-size: 13px;\n";
        htmlStyle += "}\n";
        htmlStyle += ".column_path > td {\n";
        htmlStyle += "    padding-top: 5px;\n";
        htmlStyle += "    font-family: \"Open Sans\", sans-serif;\n";
        htmlStyle += "    font-size: 13px;  \n";
        htmlStyle += "    color: #434343;\n";
        htmlStyle += "}\n";
        htmlStyle += ".folderItemPath {\n";
        htmlStyle += "    padding: 5px 5px 5px 10px;\n";
        htmlStyle += "}\n";
        htmlStyle += ".p {\n";
        htmlStyle += "    font-family: \"Open Sans\", sans-serif;\n";
        htmlStyle += "    font-size: 13px;  \n";
        htmlStyle += "}\n";
        htmlStyle += ".foldersAndFiles {\n";
        htmlStyle += "    table-layout: fixed;\n";
        htmlStyle += "    width: 84%;\n";
        htmlStyle += "    margin: auto;\n";
        htmlStyle += "    margin-bottom: 50px;\n";
        htmlStyle += "    border: 1px solid #dddddd;   \n";
        htmlStyle += "    box-shadow: 0px 1px 5px #cccccc;\n";
        htmlStyle += "    background-color: #fefefe;\n";
        htmlStyle += "}\n";

        // Throws NullPointerException if WiFileSettings.language is null. Only the exact value
        // "ar" adds the rule, and only cells with class itemAbout are right-aligned; every other
        // language keeps the default alignment.
        if (WiFileSettings.language.equals("ar")) {
            htmlStyle += ".itemAbout {\n";
            htmlStyle += "    text-align: right;\n";
            htmlStyle += "}\n";
        }

        htmlStyle += "</style>\n";

        return htmlStyle;
    }

    /**
     * Returns a table whose first row is a dark banner with the name, version, icon and build
     * date. Three link rows follow: mail, rating and privacy policy. All labels come from string
     * resources, so the text follows the device locale, but the link targets are fixed.
     */
    private String buildAboutSection() {
        String html = "";

        // Fixed build timestamp shown on the about page
        Date date = new Date(1586109303764L);
        // The pattern gives an unpadded day, the full month name and the year, spelled in
        // WiFileSettings.locale. SimpleDateFormat uses the device's default time zone, so the day
        // shown for the fixed instant can differ between zones.
        SimpleDateFormat format = new SimpleDateFormat("d MMMM y", WiFileSettings.locale);
        // The result is the localized "build" label, one space, then the formatted date; it is
        // placed in the banner further down.
        String buildDate = context.getResources().getString(R.string.build) + " " + format.format(date);

        html += "<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n";
        html += "    <tr class=\"border_bottom\">\n";
        html += "        <td width=\"100\">\n";
        html += "            <div class=\"about\">\n";
        html += "                <br></br>\n";
        html += "                    <center class=\"ft1\"><font color=\"#ffffff\">WiFile</font></center>\n";
        html += "                    <center class=\"ft2\"><font color=\"#ffffff\"><i>Explorer</i></font></center>\n";
        // The underscores use the same colour as the .about background (#434343), so they render
        // invisibly and act only as vertical spacers around the version line.
        html += "                    <center class=\"ft4\"><font color=\"#434343\">___</font></center>\n";
        // The localized label is followed by a version literal written into the markup, so it does
        // not change with any build setting.
        html += "                    <center class=\"ft3\"><font color=\"#dddddd\">" + this.context.getResources().getString(R.string.version) + " 3.0.1.0</font></center>\n";
        html += "                    <center class=\"ft4\"><font color=\"#434343\">___</font></center>\n";
        html += "                    <center><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAApklEQVR42u3bsQ1DIQwFQNureP+RmCWpvpREoPT4XgnVO5A7Zxyy1nrFRenu3J3n7cX/QdSk8ruONan8rmtNK/+LUDE8OfH1j0MQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAIALAE4blRPS3ekHPBITX/9rBkxC+Oxap4sJ5SM22+NPpqzPvwGAzijn36YVKAAAAABJRU5ErkJggg==\" width=\"64\" height=\"64\" /></center>\n";
        // The build date line ends with " by " and an inline 54px image rather than text.
        html += "                    <center class=\"ft3\"><font color=\"#dddddd\">" + buildDate + " by </font><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAYAAACMRWrdAAAAgElEQVR42u3asQ3AMAgEQMwq7D+SZ0mqSIkVD2B0X2HRcBJ0HrFkznnFgamq8X5nB9Tf7NkB9WfILqgVNzqhtjcGBgYGBgYGBgYGBgYGBgYGBgYGBgYGBgYGBgYGBgYGBgYGBgYG1gy2/szskKoa+RSdUJ9V7IB7G3LXOBkVEXEDSKUg1QypaCUAAAAASUVORK5CYII=\" width=\"54\" height=\"54\" /></center>\n";
        html += "                <br></br>\n";
        html += "            </div>\n";
        html += "        </td>\n";
        html += "    </tr>\n";
        html += "    <tr class=\"border_bottom\">\n";
        // The itemAbout class is what the Arabic-only rule targets; the banner row above lacks it,
        // so the banner stays centered in every language. Equal left and right 26px margins on the
        // links keep the inset symmetric when alignment flips.
        html += "        <td class=\"itemAbout\" width=\"100\">\n";
        html += "            <div>\n";
        html += "                <a style=\"text-decoration:none; font-weight: 600; margin-left: 26px; margin-right: 26px;\" href=\"mailto:contact@mail.example\">\n";
        html += "                <font class=\"ft3\" color=\"#313131\">" + this.context.getResources().getString(R.string.mail) + "</font>\n";
        html += "                </a>\n";
        html += "                <br>\n";
        html += "                <a style=\"text-decoration:none; margin-left: 26px; margin-right: 26px;\" href=\"mailto:contact@mail.example\">\n";
        html += "                <font class=\"ft4\" color=\"#313131\">" + this.context.getResources().getString(R.string.mail_details) + "</font>\n";
        html += "                </a>\n";
        html += "            </div>\n";
        html += "        </td>\n";
        html += "    </tr>\n";
        html += "    <tr class=\"border_bottom\">\n";
        html += "        <td class=\"itemAbout\" width=\"100\">\n";
        html += "            <div>\n";
        html += "                <a style=\"text-decoration:none; font-weight: 600; margin-left: 26px; margin-right: 26px;\" href=\"https://play.google.com/store/apps/details?id=com.tools.netgel.wifile\">\n";
        html += "                <font class=\"ft3\" color=\"#313131\">" + this.context.getResources().getString(R.string.rate) + "</font>\n";
        html += "                </a>\n";
        html += "                <br>\n";
        html += "                <a style=\"text-decoration:none; margin-left: 26px; margin-right: 26px;\" href=\"https://play.google.com/store/apps/details?id=com.tools.netgel.wifile\">\n";
        html += "                <font class=\"ft4\" color=\"#313131\">" + this.context.getResources().getString(R.string.rate_details) + "</font>\n";
        html += "                </a>\n";
        html += "            </div>\n";
        html += "        </td>\n";
        html += "    </tr>\n";
        html += "    <tr class=\"border_bottom\">\n";
        html += "        <td class=\"itemAbout\" width=\"100\">\n";
        html += "            <div>\n";
        html += "                <a style=\"text-decoration:none; font-weight: 600; margin-left: 26px; margin-right: 26px;\" href=\"https://privacy.example/policy/\">\n";
        html += "                <font class=\"ft3\" color=\"#313131\">" + this.context.getResources().getString(R.string.privacy_policy) + "</font>\n";
        html += "                </a>\n";
        html += "            </div>\n";
        html += "        </td>\n";
        html += "    </tr>\n";
        html += "</table>";
        return html;
    }

    /**
     * Assembles the body in a fixed order: the top strip, the navigation menu, the path bar, then
     * the about content. The menu call reads this.context, so this too depends on buildPage having
     * set it.
     */
    private String buildBody() {
        String html = "";

        html += "<body>";

        html += "<div class=\"stripMenuDiv\">\n";
        html += "    <table class=\"stripMenu\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n";
        html += "        <tr>\n";
        // The strip holds a single 16px select-all icon styled by .empty, which gives a pointer
        // cursor and 10px margins. No click handler is attached in this markup.
        html += "            <td class=\"stripItem\" style=\"height=16\"><img title=\"Select/Unselect All\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4gsbFRwZ/2FloAAAAB1pVFh0Q29tbWVudAAAAAAAQ3JlYXRlZCB3aXRoIEdJTVBkLmUHAAAAR0lEQVRo3u3PMQ0AMAgAMMC/3YUTXOwgrYNmv544oOIIERERERERERERERERERERERERERERERERERERERERERERERERkT8WQAgERjjW3ugAAAAASUVORK5CYII=\" class=\"empty\" height=\"16\" width=\"16\">";
        html += "            </td>\n";
        html += "            <td width=\"100%\">\n";
        html += "            </td>\n";
        html += "        </tr>\n";
        html += "    </table>\n";
        html += "</div>";

        // Only the last flag, the about entry, is set.
        html += NavigationMenuHtml.buildMenuHtml(this.context, false, false, false, false, true);

        // The path bar shows one icon cell and an empty second cell, so no folder path text
        // appears on this page.
        html += "<div class=\"path\">\n";
        html += "    <table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n";
        html += "        <tr class=\"column_path\">\n";
        html += "            <td width=\"4\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4gsbFRwZ/2FloAAAAB1pVFh0Q29tbWVudAAAAAAAQ3JlYXRlZCB3aXRoIEdJTVBkLmUHAAAAR0lEQVRo3u3PMQ0AMAgAMMC/3YUTXOwgrYNmv544oOIIERERERERERERERERERERERERERERERERERERERERERERERERkT8WQAgERjjW3ugAAAAASUVORK5CYII=\" class=\"folderItemPath\" width=\"21\" height=\"21\" /></td>\n";
        html += "            <td width=\"93\">\n";
        html += "            </td>\n";
        html += "        </tr>\n";
        html += "    </table>\n";
        html += "</div>";

        // Wraps the about table in a div with class main.
        html += "<div class=\"main\">";
        html += buildAboutSection();
        html += "</div>";

        html += "</body>";

        return html;
    }

    /**
     * Returns the head: the title, an embedded icon as the favicon, the font and jQuery links,
     * then the inline stylesheet. The stylesheet comes last, so its rules follow anything the
     * external font CSS declares.
     */
    private String buildHead() {
        String html = "";

        html += "<head>";
        html += " <title>WiFile Explorer</title>";
        html += "<link href=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAApklEQVR42u3bsQ1DIQwFQNureP+RmCWpvpREoPT4XgnVO5A7Zxyy1nrFRenu3J3n7cX/QdSk8ruONan8rmtNK/+LUDE8OfH1j0MQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAIALAE4blRPS3ekHPBITX/9rBkxC+Oxap4sJ5SM22+NPpqzPvwGAzijn36YVKAAAAABJRU5ErkJggg==\" rel=\"icon\" type=\"image/x-icon\" />";
        // The protocol-relative URL takes the scheme of the page itself. If the font cannot be
        // fetched, the font-family rules fall back to the generic sans-serif.
        html += "<link rel=\"stylesheet\" type=\"text/css\" href=\"//fonts.googleapis.com/css?family=Open+Sans\" />";
        html += "<script src=\"//ajax.googleapis.com/ajax/libs/jquery/1.9.1/jquery.min.js\"></script>";
        html += this.buildStyleSheet();
        html += "</head>";

        return html;
    }

    /**
     * Package-private entry point. The context is assigned before anything else because buildBody
     * and buildAboutSection read it. The page is rebuilt from scratch on every call, with nothing
     * cached, and the result starts directly with the html element, without a doctype.
     */
    String buildPage(Context context) {
        this.context = context;
        String html = "";

        html += "<html>";
        html += this.buildHead();
        html += this.buildBody();
        html += "</html>";

        return html;
    }
}
