/*
 * Builds one complete HTML status page for the device as a single string: model and build details,
 * RAM use, internal and secondary storage use, battery charge and battery temperature, each shown
 * as a table row with a circular percentage gauge. buildPage stores the Context in a field that
 * every helper reads, emits the head (inline styles, favicon, web font, script, auto-refresh) and
 * then picks one of two bodies by the language setting: left-to-right, or a mirrored right-to-left
 * layout with cells in reverse order. Each body concatenates section headers and per-metric
 * tables, and the table builders read live values from system services, the sticky battery
 * broadcast and StatFs at the moment they run. The gauges depend on the classes progress-0 to
 * progress-100 generated in buildStyles, so each builder turns its value into an integer class
 * suffix.
 */
package com.tools.netgel.wifile;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StatFs;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Holds no data between calls apart from the Context. Each buildPage call recomputes every
 * reading, so two pages built a few seconds apart can show different numbers.
 */
class StatusHtmlBuilder {
    /**
     * Assigned at the start of buildPage and read by every builder, directly or as the argument
     * passed to the battery helpers. All builders are private and are reached only through
     * buildPage, so within this class the field is always set before it is read.
     */
    private Context context;

    /**
     * Returns the whole <style> block that buildHead inlines into the page. It holds the layout
     * rules for the fixed strip bar, section headers and metric tables, the navigation menu rules
     * from NavigationMenuHtml, and one generated rule for each gauge percentage.
     */
    private String buildStyles() {
        // Each .progress-circle.progress-N:after rule paints the ring with two stacked linear
        // gradients and turns 3.6 degrees per percent (360 / 100). Below 50 the top layer is a
        // fixed 90deg half in the page background colour and the lower layer's angle is 90 + 3.6N,
        // so progress-25 uses 180deg. From 50 on, the top layer switches to the accent colour at
        // -90 + 3.6(N - 50) degrees over a fixed 270deg lower layer, so progress-75 uses 0deg and
        // progress-100 uses 90deg. The inner span is a smaller white disc, centred by its negative
        // margins, that covers the middle and holds the text.
        String styles = "<style>\n" +
                "body {\n" +
                "    margin: 0;\n" +
                "    padding: 0;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    background-color: #f7f5f7;\n" +
                "}\n" +
                NavigationMenuHtml.getStyleSheet() +
                "img {\n" +
                "    vertical-align: middle\n" +
                "}\n" +
                "span {\n" +
                "    display: inline-block;\n" +
                "    vertical-align: middle;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 13px;\n" +
                "    padding-left: 3px;\n" +
                "    vertical-align: middle\n" +
                "}\n" +
                ".txt {\n" +
                "    padding-left: 10px;\n" +
                "    border: none;\n" +
                "    //border-bottom: 1px solid #dddddd;\n" +
                "    padding-top: 5px;\n" +
                "    padding-bottom: 5px;\n" +
                "    width: 300px;\n" +
                "}" +
                ".foldersAndFiles {\n" +
                "    table-layout: fixed;\n" +
                "    width: 100%;\n" +
                "    border: 1px solid #dddddd;   \n" +
                "    box-shadow: 0px 1px 5px #cccccc;\n" +
                "    background-color: #fefefe;\n" +
                "}\n" +
                ".inside {\n" +
                "    table-layout: fixed;\n" +
                "    width: 100%;\n" +
                "    background-color: #fefefe;\n" +
                "}\n" +
                ".tab {\n" +
                "    table-layout: fixed;\n" +
                "    width: 84%;\n" +
                "    margin: auto;\n" +
                "    margin-bottom: 50px;\n" +
                "}\n" +
                ".border_bottom > td {\n" +
                "    height:40px;\n" +
                "    border-bottom: 1px solid #f5f5f5;\n" +
                "}\n" +
                ".param {\n" +
                "    display: block;\n" +
                "    height:22px;\n" +
                "    line-height: 22px;\n" +
                "    font-size: 13px;\n" +
                "    color: #434343;\n" +
                "}\n" +
                ".stripMenu {\n" +
                "    border-bottom: 1px solid #dddddd;\n" +
                "}\n" +
                ".stripMenuDiv {\n" +
                "    margin-left: 200px;\n" +
                "    overflow: hidden;\n" +
                "    background-color: #f7f5f7;\n" +
                "    position: fixed;\n" +
                "    top: 0;\n" +
                "    width: 100%;\n" +
                "    z-index:100;\n" +
                "}\n" +
                ".stripItem:hover{\n" +
                "    background-color: #ededed;\n" +
                "}\n" +
                ".empty{\n" +
                "    cursor: pointer;\n" +
                "    margin-top: 10px;\n" +
                "    margin-left: 10px;\n" +
                "    margin-right: 10px;\n" +
                "    margin-bottom: 10px;\n" +
                "}\n" +
                ".path {\n" +
                "    margin-top: 50px;\n" +
                "    margin-left: 200px;\n" +
                "}\n" +
                ".currentPath {\n" +
                "    table-layout: fixed;\n" +
                "    width: 84%;\n" +
                "    margin: auto;\n" +
                "    color: #434343;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 13px;\n" +
                "}\n" +
                ".column_path > td {\n" +
                "    padding-top: 5px;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-weight: bold;\n" +
                "    font-size: 13px;  \n" +
                "    color: #434343;\n" +
                "}\n" +
                ".folderItemPath {\n" +
                "    padding: 5px 5px 5px 10px;\n" +
                "}\n" +
                ".p {\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 13px;  \n" +
                "}\n" +
                ".progress-circle {\n" +
                "  position: relative;\n" +
                "  display: inline-block;\n" +
                "  margin: 1rem;\n" +
                "  width: 60px;\n" +
                "  height: 60px;\n" +
                "  border-radius: 50%;\n" +
                "  box-shadow: 0px 0px 1px #ccc;\n" +
                "  background-color: #f7f5f7;\n" +
                "}\n" +
                ".progress-circle:after {\n" +
                "  content: '';\n" +
                "  display: inline-block;\n" +
                "  width: 100%;\n" +
                "  height: 100%;\n" +
                "  border-radius: 50%;\n" +
                "  -webkit-animation: colorload 2s;\n" +
                "  animation: colorload 2s;\n" +
                "}\n" +
                ".progress-circle span {\n" +
                "  font-size: 13px;\n" +
                "  font-family: \"Open Sans\", sans-serif;\n" +
                "  color: #313131;\n" +
                "  position: absolute;\n" +
                "  left: 50%;\n" +
                "  top: 50%;\n" +
                "  display: block;\n" +
                "  width: 46px;\n" +
                "  height: 49px;\n" +
                "  line-height: 49px;\n" +
                "  margin-left: -25px;\n" +
                "  margin-top: -24px;\n" +
                "  text-align: center;\n" +
                "  border-radius: 50%;\n" +
                "  background: #fff;\n" +
                "  box-shadow: 0px 0px 1px #ccc;\n" +
                "  z-index: 1;\n" +
                "}\n" +
                ".progress-circle span:after {\n" +
                "  font-weight: 600;\n" +
                "  color: #313131;\n" +
                "}\n" +
                ".progress-circle.progress-0:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(90deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-1:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(93.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-2:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(97.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-3:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(100.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-4:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(104.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-5:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(108deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-6:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(111.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-7:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(115.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-8:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(118.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-9:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(122.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-10:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(126deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-11:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(129.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-12:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(133.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-13:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(136.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-14:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(140.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-15:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(144deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-16:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(147.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-17:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(151.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-18:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(154.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-19:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(158.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-20:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(162deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-21:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(165.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-22:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(169.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-23:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(172.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-24:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(176.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-25:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(180deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-26:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(183.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-27:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(187.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-28:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(190.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-29:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(194.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-30:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(198deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-31:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(201.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-32:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(205.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-33:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(208.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-34:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(212.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-35:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(216deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-40:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(234deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-36:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(219.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-37:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(223.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-38:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(226.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-39:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(230.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-41:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(237.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-42:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(241.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-43:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(244.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-44:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(248.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-45:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(252deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-46:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(255.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-47:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(259.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-48:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(262.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-49:after {\n" +
                "  background-image: linear-gradient(90deg, #f7f5f7 50%, transparent 50%, transparent), linear-gradient(266.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-50:after {\n" +
                "  background-image: linear-gradient(-90deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-51:after {\n" +
                "  background-image: linear-gradient(-86.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-52:after {\n" +
                "  background-image: linear-gradient(-82.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-53:after {\n" +
                "  background-image: linear-gradient(-79.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-54:after {\n" +
                "  background-image: linear-gradient(-75.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-55:after {\n" +
                "  background-image: linear-gradient(-72deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-56:after {\n" +
                "  background-image: linear-gradient(-68.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-57:after {\n" +
                "  background-image: linear-gradient(-64.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-58:after {\n" +
                "  background-image: linear-gradient(-61.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-59:after {\n" +
                "  background-image: linear-gradient(-57.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-60:after {\n" +
                "  background-image: linear-gradient(-54deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-61:after {\n" +
                "  background-image: linear-gradient(-50.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-62:after {\n" +
                "  background-image: linear-gradient(-46.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-63:after {\n" +
                "  background-image: linear-gradient(-43.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-64:after {\n" +
                "  background-image: linear-gradient(-39.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-65:after {\n" +
                "  background-image: linear-gradient(-36deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-66:after {\n" +
                "  background-image: linear-gradient(-32.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-67:after {\n" +
                "  background-image: linear-gradient(-28.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-68:after {\n" +
                "  background-image: linear-gradient(-25.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-69:after {\n" +
                "  background-image: linear-gradient(-21.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-70:after {\n" +
                "  background-image: linear-gradient(-18deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-71:after {\n" +
                "  background-image: linear-gradient(-14.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-72:after {\n" +
                "  background-image: linear-gradient(-10.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-73:after {\n" +
                "  background-image: linear-gradient(-7.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-74:after {\n" +
                "  background-image: linear-gradient(-3.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-75:after {\n" +
                "  background-image: linear-gradient(0deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-76:after {\n" +
                "  background-image: linear-gradient(3.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-77:after {\n" +
                "  background-image: linear-gradient(7.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-78:after {\n" +
                "  background-image: linear-gradient(10.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-79:after {\n" +
                "  background-image: linear-gradient(14.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-80:after {\n" +
                "  background-image: linear-gradient(18deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-81:after {\n" +
                "  background-image: linear-gradient(21.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-82:after {\n" +
                "  background-image: linear-gradient(25.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-83:after {\n" +
                "  background-image: linear-gradient(28.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-84:after {\n" +
                "  background-image: linear-gradient(32.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-85:after {\n" +
                "  background-image: linear-gradient(36deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-86:after {\n" +
                "  background-image: linear-gradient(39.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-87:after {\n" +
                "  background-image: linear-gradient(43.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-88:after {\n" +
                "  background-image: linear-gradient(46.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-89:after {\n" +
                "  background-image: linear-gradient(50.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-90:after {\n" +
                "  background-image: linear-gradient(54deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-91:after {\n" +
                "  background-image: linear-gradient(57.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-92:after {\n" +
                "  background-image: linear-gradient(61.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-93:after {\n" +
                "  background-image: linear-gradient(64.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-94:after {\n" +
                "  background-image: linear-gradient(68.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-95:after {\n" +
                "  background-image: linear-gradient(72deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-96:after {\n" +
                "  background-image: linear-gradient(75.6deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-97:after {\n" +
                "  background-image: linear-gradient(79.2deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-98:after {\n" +
                "  background-image: linear-gradient(82.8deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-99:after {\n" +
                "  background-image: linear-gradient(86.4deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }\n" +
                "\n" +
                ".progress-circle.progress-100:after {\n" +
                "  background-image: linear-gradient(90deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, transparent 50%, transparent), linear-gradient(270deg, #" + WiFileSettings.ItemIcons.accentColor + " 50%, #f7f5f7 50%, #f7f5f7); }" +
                "</style>";
        // The accent colour is spliced in after a literal #, so
        // WiFileSettings.ItemIcons.accentColor must hold bare hex digits. It is read each time
        // this method runs, so a changed setting shows on the next page build. Only the integer
        // suffixes 0 to 100 have a rule; a class such as progress-101, progress--3 or
        // progress-62.0 matches none, and the ring then shows no fill. Rule order does not matter
        // here because each selector names a different class, so progress-40 sitting among the
        // thirties has no effect.
        return styles;
    }

    /**
     * Left-to-right battery row: gauge cell, label cell, icon cell, with widths 30, 67 and 23. The
     * level string serves as both the class suffix and the visible text, so a level of 87 gives
     * class progress-87 and the text 87%.
     */
    private String buildBatteryTable() {
        // getBatteryLevel runs twice in this expression, and each call reads the sticky battery
        // broadcast again. The class and the text come from two separate reads, though in practice
        // both normally return the same value.
        return "<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "    <tr class=\"border_bottom\">\n" +
                "        <td width=\"30\">\n" +
                "           <div class=\"progress-circle-container\">\n" +
                "           <div class=\"progress-circle progress-" + getBatteryLevel(context) + "\"><span>" + getBatteryLevel(context) + "%</span></div> \n" +
                "           </div>        </td>\n" +
                "        <td width=\"67\">\n" +
                "            <label class=\"param\">" + context.getResources().getString(R.string.charge_level) + "</label>\n" +
                "        </td>\n" +
                "            <td width=\"23\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACMAAAAjCAYAAAAe2bNZAAAAU0lEQVR42u3YMQ4AIAgEQfBrvJu3aUVCYS0Xs1tpN6E8t1ZEbHtcZnq9fQpxQy0TyhWuUkldBgwYMGDAgAEDBgwYMGDAgPkB0/eRyfQmkf6ZXq4OnHUSezvg6bUAAAAASUVORK5CYII=\" class=\"folderItemPath\" width=\"35\" height=\"35\" /></td>\n" +
                "    </tr>\n" +
                "</table>\n";
    }

    /**
     * Reads the last ACTION_BATTERY_CHANGED sticky broadcast and turns level/scale into a whole
     * percentage. For example, level 43 and scale 50 give 43 / 50f = 0.86, times 100 = 86.000001,
     * which the int cast truncates to 86. The result is a String because it is only spliced into
     * HTML as a class suffix and as display text.
     */
    private String getBatteryLevel(Context context) {
        // Passing a null receiver registers nothing and simply returns the current sticky intent
        // for the filter. The call is therefore a one-off read that needs no later
        // unregisterReceiver.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Each extra is read only when an intent came back; otherwise the value defaults to -1,
        // the same default passed to getIntExtra for a missing extra.
        int level = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        // The float cast on scale avoids integer division, which would turn 43 / 50 into 0. The
        // final int cast truncates instead of rounding, so 86.9 shows as 86.
        int batteryPct = (int) ((level / (float)scale)*100);
        return String.valueOf(batteryPct);
    }

    /**
     * EXTRA_TEMPERATURE is reported in tenths of a degree Celsius, so a raw 315 returns 31.5. The
     * float return keeps that single decimal for the label text.
     */
    private float getBatteryTemperature(Context context) {
        // Same sticky-broadcast read as in getBatteryLevel; each call fetches a fresh intent.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A missing temperature extra yields 0, which this method returns as 0.0.
        int temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // Dividing by 10f forces float arithmetic; integer division would turn 315 into 31 and
        // drop the decimal.
        return temperature / 10f;
    }

    /**
     * Right-to-left mirror of buildBatteryTable: icon, right-aligned label, then gauge, with
     * widths 23, 67 and 30 in place of 30, 67 and 23. It shows the same values and classes, so any
     * markup change should be made in both methods.
     */
    private String buildBatteryTableRtl() {
        return "<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "    <tr class=\"border_bottom\">\n" +
                "            <td width=\"23\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACMAAAAjCAYAAAAe2bNZAAAAU0lEQVR42u3YMQ4AIAgEQfBrvJu3aUVCYS0Xs1tpN6E8t1ZEbHtcZnq9fQpxQy0TyhWuUkldBgwYMGDAgAEDBgwYMGDAgPkB0/eRyfQmkf6ZXq4OnHUSezvg6bUAAAAASUVORK5CYII=\" class=\"folderItemPath\" width=\"35\" height=\"35\" /></td>\n" +
                "        <td width=\"67\" style=\"text-align:right;\">\n" +
                "            <label class=\"param\">" + context.getResources().getString(R.string.charge_level) + "</label>\n" +
                "        </td>\n" +
                "        <td width=\"30\">\n" +
                "           <div class=\"progress-circle-container\">\n" +
                "           <div class=\"progress-circle progress-" + getBatteryLevel(context) + "\"><span>" + getBatteryLevel(context) + "%</span></div> \n" +
                "           </div>        </td>\n" +
                "    </tr>\n" +
                "</table>\n";
    }

    /**
     * Left-to-right temperature row. The temperature in degrees Celsius drives the gauge directly
     * as if it were a percentage: a reading of 31.5 gives Math.round(31.5f) = 32, class
     * progress-32 and a ring 32 percent full, while the span shows 31.5°C. Readings at or above
     * 100.5 or below -0.5 produce a class with no rule.
     */
    private String buildTemperatureTable() {
        // The gauge class uses the rounded reading and the span uses the unrounded float. Each
        // getBatteryTemperature call reads the broadcast again, so the two values come from
        // separate reads.
        return "<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "    <tr class=\"border_bottom\">\n" +
                "        <td width=\"30\">\n" +
                "           <div class=\"progress-circle-container\">\n" +
                "           <div class=\"progress-circle progress-" + Math.round(getBatteryTemperature(context)) + "\"><span>" + getBatteryTemperature(context) + "°C</span></div> \n" +
                "           </div>        </td>\n" +
                "        <td width=\"67\">\n" +
                "            <label class=\"param\">" + context.getResources().getString(R.string.temperature) + "</label>\n" +
                "        </td>\n" +
                "            <td width=\"23\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADFwAAAxcBwpsE1QAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAAOySURBVGiB7ZrNa1xVGMZ/772hIwyIsXVhFatdJlRRBDciIoKKSNvJPcchUlFcWD+CuNAKfoBaVIqggi78Vmg0zEkmbmrFP0Hpxo8RF8bWb8QKliY2TO68LmYGhiaZdt45iaHMb3Pn3rnPc87DmfNxzx1hDRgbG7suTdP7VXUHsK11+ZiqfiUib4YQvohdpsQ29N4/r6pPdvFWVd0/PT39TMxyk5hmWZaVVPUpoK6qLwOjS0tLW4aGhi4CRlvX6iLytPd+V8yyh2KaichE6/hACOG9077+C3gsy7LvReRtVZ0APolVdtQWAa4BUNXKajcUCoVK572xiB3kfIAQwsnVbpicnDzR+nhBzIJjB/nfGATZaEQdtdo453QtfLsxaJFuhBC6rhjWosUGLdIL69FnBi3SC6f3mUEf6cK6tEibtewr50yLrGuQEIKcaY6xcs60yGAe2WgM5pGNxiDIRiNakPHx8eH10KxGlCDe+5vr9fq3rdO5s5AcBajX6187526KUYe+gzjn7lHVw8DFIjIJ3HAWsutV9WPgEuCzLMvu7rcefS0XsizbKSIzrdMHQwhv9aL33u9V1dcBBXaFEA5Z62IOUi6Xt+Z5/g0wDNwbQvjA4uOcuw94Bzie5/mOarX6u8XH/NPK8/wlYFhVD1pDAIQQ3gU+AjanafqC1ccUxDl3BXAX8K+IPGEtvE2e5/uAU8Ae59xlFg9TEFV1QCIiIYTwq8Wjk2q1+gtQBdKWd8+YgojIjQCqGu39BjDb6d0r1j5yZet4xKhfibbXVRaxNchmgGKx+KdRvxJ/tI5bLGJrkBwgz/PUqF/G4uJi+5FiyaK3BvkNYGFhYatRv4xCodD2Mg0e1iBzAGmaXm3UL0NE2u8Uf7ToraPWpwCqutOiX4m2l4iYlimmIEmSzNLsJ2PWCayTcrl8ObAbWLIO6aYgU1NTP6vqh0AB2G/x6KTRaLwIbFLV960TrHmtJSLPAvPAHu/9XquP9/4hVS0DJxuNxnNWH/PwWavV/hkdHf0OcMBtIyMjx2u12pe9eGRZNgG8AqCqd87MzPSk76Tv7Uvn3MPAazTXXlOqui+E8FM3TalU2pYkyQER8UAuIo9UKpU3+qlHlH1Y7/0dqnqQ5j8fTqnqrIgcBo4Ui8U5gPn5+e2qei1wq4jsBs4DTgDj/TxQtYm2oeycu1BVHxeRR4FNZ7h9UVVfFZEDIYS/Y5QffWe8VCpdmiTJ7SJyC7Cd5nM5NGfsH1T180ajcai1dI/GfxFUUkzHFPjFAAAAAElFTkSuQmCC\" class=\"folderItemPath\" width=\"35\" height=\"35\" /></td>\n" +
                "    </tr>\n" +
                "</table>\n";
    }

    /**
     * Right-to-left mirror of buildTemperatureTable with the cells reversed and the label
     * right-aligned. The value logic is the same, so keep both methods in step when either
     * changes.
     */
    private String buildTemperatureTableRtl() {
        return "<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "    <tr class=\"border_bottom\">\n" +
                "        <td width=\"23\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADFwAAAxcBwpsE1QAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAAOySURBVGiB7ZrNa1xVGMZ/772hIwyIsXVhFatdJlRRBDciIoKKSNvJPcchUlFcWD+CuNAKfoBaVIqggi78Vmg0zEkmbmrFP0Hpxo8RF8bWb8QKliY2TO68LmYGhiaZdt45iaHMb3Pn3rnPc87DmfNxzx1hDRgbG7suTdP7VXUHsK11+ZiqfiUib4YQvohdpsQ29N4/r6pPdvFWVd0/PT39TMxyk5hmWZaVVPUpoK6qLwOjS0tLW4aGhi4CRlvX6iLytPd+V8yyh2KaichE6/hACOG9077+C3gsy7LvReRtVZ0APolVdtQWAa4BUNXKajcUCoVK572xiB3kfIAQwsnVbpicnDzR+nhBzIJjB/nfGATZaEQdtdo453QtfLsxaJFuhBC6rhjWosUGLdIL69FnBi3SC6f3mUEf6cK6tEibtewr50yLrGuQEIKcaY6xcs60yGAe2WgM5pGNxiDIRiNakPHx8eH10KxGlCDe+5vr9fq3rdO5s5AcBajX6187526KUYe+gzjn7lHVw8DFIjIJ3HAWsutV9WPgEuCzLMvu7rcefS0XsizbKSIzrdMHQwhv9aL33u9V1dcBBXaFEA5Z62IOUi6Xt+Z5/g0wDNwbQvjA4uOcuw94Bzie5/mOarX6u8XH/NPK8/wlYFhVD1pDAIQQ3gU+AjanafqC1ccUxDl3BXAX8K+IPGEtvE2e5/uAU8Ae59xlFg9TEFV1QCIiIYTwq8Wjk2q1+gtQBdKWd8+YgojIjQCqGu39BjDb6d0r1j5yZet4xKhfibbXVRaxNchmgGKx+KdRvxJ/tI5bLGJrkBwgz/PUqF/G4uJi+5FiyaK3BvkNYGFhYatRv4xCodD2Mg0e1iBzAGmaXm3UL0NE2u8Uf7ToraPWpwCqutOiX4m2l4iYlimmIEmSzNLsJ2PWCayTcrl8ObAbWLIO6aYgU1NTP6vqh0AB2G/x6KTRaLwIbFLV960TrHmtJSLPAvPAHu/9XquP9/4hVS0DJxuNxnNWH/PwWavV/hkdHf0OcMBtIyMjx2u12pe9eGRZNgG8AqCqd87MzPSk76Tv7Uvn3MPAazTXXlOqui+E8FM3TalU2pYkyQER8UAuIo9UKpU3+qlHlH1Y7/0dqnqQ5j8fTqnqrIgcBo4Ui8U5gPn5+e2qei1wq4jsBs4DTgDj/TxQtYm2oeycu1BVHxeRR4FNZ7h9UVVfFZEDIYS/Y5QffWe8VCpdmiTJ7SJyC7Cd5nM5NGfsH1T180ajcai1dI/GfxFUUkzHFPjFAAAAAElFTkSuQmCC\" class=\"folderItemPath\" width=\"35\" height=\"35\" /></td>\n" +
                "        <td width=\"67\" style=\"text-align:right;\">\n" +
                "            <label class=\"param\">" + context.getResources().getString(R.string.temperature) + "</label>\n" +
                "        </td>\n" +
                "        <td width=\"30\">\n" +
                "           <div class=\"progress-circle-container\">\n" +
                "           <div class=\"progress-circle progress-" + Math.round(getBatteryTemperature(context)) + "\"><span>" + getBatteryTemperature(context) + "°C</span></div> \n" +
                "           </div>        </td>\n" +
                "    </tr>\n" +
                "</table>\n";
    }

    /**
     * Builds the left-to-right body in a fixed order: strip bar, navigation menu, then the
     * Information, Memory and Battery sections. Each section is a .path header div (icon plus
     * localized title) followed by a div of class main that wraps one table row of metric tables.
     */
    private String buildBodyLtr() {
        // The body grows by appending. Every opening tag fragment is paired with a later closing
        // fragment in the same order, so an inserted block must go between the matching pair.
        String body = "<body>";
        // The strip bar uses .stripMenuDiv, which is position fixed at the top, shifted 200px
        // right and given z-index 100 so it stays above scrolling content. The 50px top margin on
        // .path keeps the first section header clear of it. The icon cell's title attribute
        // appears only as a tooltip.
        body += "<div class=\"stripMenuDiv\">\n" +
                "<table class=\"stripMenu\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "<tr>\n" +
                "<td class=\"stripItem\" style=\"height=16\"><img title=\"Select/Unselect All\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4gkIFicyVUVmkAAAAB1pVFh0Q29tbWVudAAAAAAAQ3JlYXRlZCB3aXRoIEdJTVBkLmUHAAAAIElEQVRo3u3BAQEAAACCIP+vbkhAAQAAAAAAAAAAwKMBJ0IAAdpgWFMAAAAASUVORK5CYII=\" class=\"empty\" height=\"16\" width=\"16\"></td>\n" +
                "<td width=\"100%\">\n" +
                "</td>\n" +
                "</tr>\n" +
                "</table>\n" +
                "</div>";

        // Inserts the shared navigation menu; its rules come from NavigationMenuHtml.getStyleSheet
        // inside buildStyles. buildBodyRtl passes the same five flags, so both layouts get the
        // same menu.
        body += NavigationMenuHtml.buildMenuHtml(context, false, false, true,
                false, false);

        //Information
        body += "<div class=\"path\">\n" +
                "    <table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "        <tr class=\"column_path\">\n" +
                "            <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABYAAAAWCAYAAADEtGw7AAAANElEQVR42u3MQREAIBADsRZr1b3a4IUB5vg1AmJJSrI1CLCn02vpk8aNGzdu3PgxBjydAj469wpjaVdfOQAAAABJRU5ErkJggg==\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "            <td width=\"200px\">\n" +
                context.getResources().getString(R.string.information) + "\n" +
                "            </td>\n" +
                "            <td>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</div>";
        // Opens a one-cell row of the centred, 84 percent wide currentPath table that holds the
        // device table. It is closed by the fragment two statements below.
        body += "<div class=\"main\">" +
                "    <table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "        <tr class=\"column_path\">\n" +
                "            <td>\n";
        // The device table fills the whole cell because this row has no other columns.
        body += buildDeviceInfoTable();
        // Closes the td, tr, table and div opened before buildDeviceInfoTable; removing it would
        // leave the following sections nested inside this one.
        body += "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</div>";

        //Memory
        body += "<div class=\"path\">\n" +
                "    <table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "        <tr class=\"column_path\">\n" +
                "            <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADFwAAAxcBwpsE1QAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAAHJSURBVGiB7Zo9TsNAEIXfWFDnAiAEV0gLBWyoOAENdRr60FBQ0SNByykoUJYgSJsr0ESpqFKDPDR2wY9nnVmvvUH7SVEK71vPaPLs2VEIAoPB4ISZbwDsSusa5MlaazTCDekiM98B2FaFpONIKyTpojGGAcBaK65rgvJeFbzleX4+mUweqhZkAWIKwV6WZbfSAvGnJWGMeQRwrJCKPvir+kW1dqRNfSqiSQLw8IGEuiIlq/jH4YNfa1bZe1084sS7Ik2jfUKmioRC6xHvROoYuA18EpkC2FfoXqSLWo+oE7HWHmi1IUgeCdWiaPGpSJAWpXWPaG4c8gn3bzyS3uyhSL2W7wYhDNzv9zd7vd4VEZ3CcTIs8anIVKkTWxQAKJIY4XsSoi7KFoWIzorvw/F4/FxHE6tHyrg+6wqibFGY+Z6IRsz8aoyppYtyirJcLi+Z+ZqZ3+vqomxRZrPZB4CL4lNLF6tHVia6N3vqtboO4CednUfSFKWC1s/saYrioHWPpCmKo9XobPabpigVpDN71wH8JPVavhs0beAuPBJsiqIhuhZFqPBc0q2LRxZ5ng+lBa5/B80BbDUakoMgHiGiIYCFKiIdav98AdJMwC+QYLp6AAAAAElFTkSuQmCC\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "            <td width=\"200px\">\n" +
                context.getResources().getString(R.string.memory) + "\n" +
                "            </td>\n" +
                "            <td>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</div>";
        // The Memory row has three 30 percent cells with 1 percent spacer cells between them, 92
        // percent in all. From left to right they hold RAM, primary storage and secondary storage.
        body += "<div class=\"main\">" +
                "    <table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "        <tr class=\"column_path\">\n" +
                "            <td width=\"30%\">\n";
        // The RAM gauge goes in the first cell.
        body += buildMemoryTable();
        // Closes the RAM cell, adds the first spacer and opens the storage cell.
        body += "            </td>\n" +
                "            <td width=\"1%\">\n" +
                "            </td>\n" +
                "            <td width=\"30%\">\n";

        // buildStorageTable returns an empty string when no StatFs could be made, which leaves
        // this cell blank while keeping its width.
        body += buildStorageTable();

        // Closes the storage cell and adds the second spacer.
        body += "            </td>\n" +
                "            <td width=\"1%\">\n" +
                "            </td>\n";
        // The third cell is always opened, even when no secondary table follows, so the row keeps
        // three columns.
        body += "            <td width=\"30%\">\n";
        // The SD card table is shown only when a second external files directory exists
        File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
        // Starts false so that a one-entry array, or a null second entry, leaves the third cell
        // empty.
        boolean hasSecondary = false;
        // Checking the length first keeps the index-1 read inside the array bounds.
        if (externalDirs.length > 1) {
            // getExternalFilesDirs can return null entries for storage that is not currently
            // available, so a present but null slot counts as no secondary volume.
            if (externalDirs[1] != null)
                hasSecondary = true;
        }
        // When this is false nothing is appended, and the already-opened cell is closed empty by
        // the next fragment.
        if(hasSecondary){
            // buildSecondaryStorageTable queries the directories again on its own instead of using
            // externalDirs from this method.
            body += buildSecondaryStorageTable();
        }
        // Closes the third cell and the whole Memory section.
        body += "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</div>";

        //Battery
        body += "<div class=\"path\">\n" +
                "    <table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "        <tr class=\"column_path\">\n" +
                "            <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADFwAAAxcBwpsE1QAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAAILSURBVGiB7Zi/ixNBGIafmZwcByJYiD+aQFLbaGUhF2aSIlx3jdho4R8gFldq9ASRu8ZObCzEws5GTBFmwomoCFfdH7BYaGNhoYUYmM9mI5vNRi6S5G7PearvnXeK79t3Z2AXIpFIJBKJRCLzQhUtNpvNdRG5qZQ6LyInF91UFqXUNxHZE5FH3vuXk/ZV8gvGmA7wGKgCK3Pscb+sAFWl1JVarSZJkuwUbRpJpNlsronIK+CXiNwBXnjvPy2g2YkYY6pa66sisgkcCyGs9fv91/l9S1kRQthQSgHc9t5vLajXv5I+yIfWWgU80FpvAGOD6KxQSl0E0Fo/B7DWOmvtx6E/rZ4lIvIsLS8U+Us5fRyg1+t9SbXJ+dPqmeG9/2ytBThR5OuixTJyZAbJv1qlwForaemdcxbKl8jbnP5zJkuViHPu8rDOpAKUL5GJxEEOG3GQw0apbi1rbR9oFHllS6SR02+GRakSGeKcG/uyLVsiEzmyg/wAaDQaZ1L9AXif8afVM6PVap1Ly+9F/sgZEZFdpdRqpVK5Bmw55y5l/Wn1LAkhXE/L3SJ/ZBCt9baIrAL3jTFqeXn5abfb/Tqv5vZDu90+NRgMbojIPYAQwnbRvrHTb4zpKKXuzrm/f6XjnNssMsb+ayVJslOv1/eAs8BpDv6K/gm8E5Fb3vsnB9xLJBKJRCKRyH/Jb2CGqpMx3oMyAAAAAElFTkSuQmCC\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "            <td width=\"200px\">\n" +
                context.getResources().getString(R.string.battery) + "\n" +
                "            </td>\n" +
                "            <td>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</div>";
        // The Battery row uses the same 30/1/30/1/30 grid as the Memory row, so the gauges in both
        // rows line up in columns.
        body += "<div class=\"main\">" +
                "    <table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "        <tr class=\"column_path\">\n" +
                "            <td width=\"30%\">\n";
        // Battery charge goes in the first column.
        body += buildBatteryTable();
        // Closes the charge cell, adds a spacer and opens the middle column.
        body += "            </td>\n" +
                "            <td width=\"1%\">\n" +
                "            </td>\n" +
                "            <td width=\"30%\">\n";
        // Battery temperature goes in the middle column.
        body += buildTemperatureTable();
        // The third column is an empty placeholder that keeps the grid aligned with the Memory row
        // above.
        body += "            </td>\n" +
                "            <td width=\"1%\">\n" +
                "            </td>\n" +
                "            <td width=\"30%\">\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</div>";

        // Closes the body opened at the start; buildPage adds the closing html tag after this.
        body += "</body>";
        return body;
    }

    /**
     * Right-to-left counterpart of buildBodyLtr with the same sections and data. Within each row
     * the cells are in reverse order, and header titles are right-aligned with the icon to their
     * right. Any section added to one body needs a mirrored copy here.
     */
    private String buildBodyRtl() {
        // As in the left-to-right body, each opening fragment appended below has a matching
        // closing fragment later.
        String body = "<body>";
        // The strip bar markup is the same as in buildBodyLtr; only the content below it is
        // mirrored.
        body += "<div class=\"stripMenuDiv\">\n" +
                "<table class=\"stripMenu\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "<tr>\n" +
                "<td class=\"stripItem\" style=\"height=16\"><img title=\"Select/Unselect All\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4gkIFicyVUVmkAAAAB1pVFh0Q29tbWVudAAAAAAAQ3JlYXRlZCB3aXRoIEdJTVBkLmUHAAAAIElEQVRo3u3BAQEAAACCIP+vbkhAAQAAAAAAAAAAwKMBJ0IAAdpgWFMAAAAASUVORK5CYII=\" class=\"empty\" height=\"16\" width=\"16\"></td>\n" +
                "<td width=\"100%\">\n" +
                "</td>\n" +
                "</tr>\n" +
                "</table>\n" +
                "</div>";

        // Same menu call and flags as the left-to-right body.
        body += NavigationMenuHtml.buildMenuHtml(context, false, false, true,
                false, false);

        //Information
        body += "<div class=\"path\">\n" +
                "    <table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "        <tr class=\"column_path\">\n" +
                "            <td width=\"100%\" style=\"text-align:right;\">\n" +
                context.getResources().getString(R.string.information) + "\n" +
                "            <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABYAAAAWCAYAAADEtGw7AAAANElEQVR42u3MQREAIBADsRZr1b3a4IUB5vg1AmJJSrI1CLCn02vpk8aNGzdu3PgxBjydAj469wpjaVdfOQAAAABJRU5ErkJggg==\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "            </td>\n" +
                "            <td>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</div>";
        // Wraps the mirrored device table in the same one-cell currentPath row used by the
        // left-to-right layout.
        body += "<div class=\"main\">" +
                "    <table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "        <tr class=\"column_path\">\n" +
                "            <td>\n";
        // The right-to-left device table puts the large icon first and the values before their
        // labels.
        body += buildDeviceInfoTableRtl();
        // Closes the wrapper opened two statements above.
        body += "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</div>";

        //Memory
        body += "<div class=\"path\">\n" +
                "    <table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "        <tr class=\"column_path\">\n" +
                "            <td width=\"100%\" style=\"text-align:right;\">\n" +
                context.getResources().getString(R.string.memory) + "\n" +
                "            <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADFwAAAxcBwpsE1QAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAAHJSURBVGiB7Zo9TsNAEIXfWFDnAiAEV0gLBWyoOAENdRr60FBQ0SNByykoUJYgSJsr0ESpqFKDPDR2wY9nnVmvvUH7SVEK71vPaPLs2VEIAoPB4ISZbwDsSusa5MlaazTCDekiM98B2FaFpONIKyTpojGGAcBaK65rgvJeFbzleX4+mUweqhZkAWIKwV6WZbfSAvGnJWGMeQRwrJCKPvir+kW1dqRNfSqiSQLw8IGEuiIlq/jH4YNfa1bZe1084sS7Ik2jfUKmioRC6xHvROoYuA18EpkC2FfoXqSLWo+oE7HWHmi1IUgeCdWiaPGpSJAWpXWPaG4c8gn3bzyS3uyhSL2W7wYhDNzv9zd7vd4VEZ3CcTIs8anIVKkTWxQAKJIY4XsSoi7KFoWIzorvw/F4/FxHE6tHyrg+6wqibFGY+Z6IRsz8aoyppYtyirJcLi+Z+ZqZ3+vqomxRZrPZB4CL4lNLF6tHVia6N3vqtboO4CednUfSFKWC1s/saYrioHWPpCmKo9XobPabpigVpDN71wH8JPVavhs0beAuPBJsiqIhuhZFqPBc0q2LRxZ5ng+lBa5/B80BbDUakoMgHiGiIYCFKiIdav98AdJMwC+QYLp6AAAAAElFTkSuQmCC\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "            </td>\n" +
                "            <td>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</div>";
        // The Memory row is reversed: secondary storage comes first, then primary storage, then
        // RAM, so RAM ends up in the rightmost cell.
        body += "<div class=\"main\">" +
                "    <table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "        <tr class=\"column_path\">\n" +
                "            <td width=\"30%\">\n";
        // The SD card table is shown only when a second external files directory exists
        File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
        // Same presence test as in buildBodyLtr, so both layouts show or hide the secondary gauge
        // under the same conditions.
        boolean hasSecondary = false;
        // The length test runs before the index-1 read, so a single-volume device never indexes
        // past the end.
        if (externalDirs.length > 1) {
            // A null slot means the second volume is listed but not currently usable.
            if (externalDirs[1] != null)
                hasSecondary = true;
        }
        // When false, the first cell stays empty but keeps its 30 percent width, which pushes the
        // other two gauges to the right as in a mirrored grid.
        if(hasSecondary){
            // Uses the right-to-left secondary table, which places the gauge in the cell farthest
            // right.
            body += buildSecondaryStorageTableRtl();
        }
        // Closes the first cell, adds a spacer and opens the middle cell.
        body += "            </td>\n" +
                "            <td width=\"1%\">\n" +
                "            </td>\n" +
                "            <td width=\"30%\">\n";

        // Primary storage stays in the middle column in both layouts.
        body += buildStorageTableRtl();

        // Closes the storage cell and adds the second spacer.
        body += "            </td>\n" +
                "            <td width=\"1%\">\n" +
                "            </td>\n";
        // Opens the rightmost cell, which holds RAM in this layout.
        body += "            <td width=\"30%\">\n";
        // The right-to-left memory table builds its class from an int, as its own comment
        // explains.
        body += buildMemoryTableRtl();
        // Closes the RAM cell and the whole Memory section.
        body += "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</div>";

        //Battery
        body += "<div class=\"path\">\n" +
                "    <table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "        <tr class=\"column_path\">\n" +
                "            <td width=\"100%\" style=\"text-align:right;\">\n" +
                context.getResources().getString(R.string.battery) + "\n" +
                "            </td>\n" +
                "            <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADFwAAAxcBwpsE1QAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAAILSURBVGiB7Zi/ixNBGIafmZwcByJYiD+aQFLbaGUhF2aSIlx3jdho4R8gFldq9ASRu8ZObCzEws5GTBFmwomoCFfdH7BYaGNhoYUYmM9mI5vNRi6S5G7PearvnXeK79t3Z2AXIpFIJBKJRCLzQhUtNpvNdRG5qZQ6LyInF91UFqXUNxHZE5FH3vuXk/ZV8gvGmA7wGKgCK3Pscb+sAFWl1JVarSZJkuwUbRpJpNlsronIK+CXiNwBXnjvPy2g2YkYY6pa66sisgkcCyGs9fv91/l9S1kRQthQSgHc9t5vLajXv5I+yIfWWgU80FpvAGOD6KxQSl0E0Fo/B7DWOmvtx6E/rZ4lIvIsLS8U+Us5fRyg1+t9SbXJ+dPqmeG9/2ytBThR5OuixTJyZAbJv1qlwForaemdcxbKl8jbnP5zJkuViHPu8rDOpAKUL5GJxEEOG3GQw0apbi1rbR9oFHllS6SR02+GRakSGeKcG/uyLVsiEzmyg/wAaDQaZ1L9AXif8afVM6PVap1Ly+9F/sgZEZFdpdRqpVK5Bmw55y5l/Wn1LAkhXE/L3SJ/ZBCt9baIrAL3jTFqeXn5abfb/Tqv5vZDu90+NRgMbojIPYAQwnbRvrHTb4zpKKXuzrm/f6XjnNssMsb+ayVJslOv1/eAs8BpDv6K/gm8E5Fb3vsnB9xLJBKJRCKRyH/Jb2CGqpMx3oMyAAAAAElFTkSuQmCC\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "            <td>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</div>";
        // The empty first cell mirrors the trailing placeholder of the left-to-right Battery row,
        // so the temperature and charge gauges line up under storage and RAM.
        body += "<div class=\"main\">" +
                "    <table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "        <tr class=\"column_path\">\n" +
                "            <td width=\"30%\">\n" +
                "            </td>\n" +
                "            <td width=\"1%\">\n" +
                "            </td>\n" +
                "            <td width=\"30%\">\n";
        // Temperature stays in the middle column, as in the left-to-right layout.
        body += buildTemperatureTableRtl();
        // Closes the temperature cell, adds a spacer and opens the rightmost cell.
        body += "            </td>\n" +
                "            <td width=\"1%\">\n" +
                "            </td>\n" +
                "            <td width=\"30%\">\n";
        // Battery charge sits rightmost here, the mirror of its leftmost place in buildBodyLtr.
        body += buildBatteryTableRtl();
        // Closes the charge cell and the Battery section.
        body += "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</div>";

        // Closes the body; buildPage appends the closing html tag.
        body += "</body>";
        return body;
    }

    /**
     * Builds the head: title, favicon as a data URI, Open Sans from Google Fonts, jQuery from
     * Google's CDN, a refresh directive and the inline styles. Every font-family rule names
     * sans-serif as a fallback, so the page still renders when the client cannot reach the font
     * host.
     */
    private String buildHead() {
        String head = "<head>";
        head += " <title>WiFile Explorer</title>";
        head += "<link href=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAS0lEQVR42u3XoREAMAhDUWA15ma2VnGHqCaiPwrHAxe3kcw8tpCq8p59c/ELEiaOq67vyD8AAAAAAAAAAAAAAAAAADGL4p/dUF3PLzRaEnUo2IvwAAAAAElFTkSuQmCC\" rel=\"icon\" type=\"image/x-icon\" />";
        // The protocol-relative URL takes the scheme of the page that loads it, so a page served
        // over http fetches the stylesheet over http.
        head += "<link rel=\"stylesheet\" type=\"text/css\" href=\"//fonts.googleapis.com/css?family=Open+Sans\" />";
        // The script sits in the head without async or defer, so the browser fetches and runs it
        // before it renders the body.
        head += "<script src=\"//ajax.googleapis.com/ajax/libs/jquery/1.9.1/jquery.min.js\"></script>";
        // Makes the browser reload the page every 10 seconds. Each reload goes back through
        // buildPage, which is how the RAM, storage and battery readings stay current without any
        // script.
        head += "<meta http-equiv=\"Refresh\" content=\"10\">";
        // The styles come after the external stylesheet link, so these rules win over it for any
        // equal selectors.
        head += buildStyles();
        // The head is closed before buildPage appends the chosen body.
        head += "</head>";
        return head;
    }

    /**
     * Left-to-right device table: an inner table of four label/value rows (model, Build.ID joined
     * to the radio version with a dot, Android release, SDK level) plus a larger icon cell on the
     * right. The values come from android.os.Build and stay fixed while the app runs; only the
     * labels are localized through string resources.
     */
    private String buildDeviceInfoTable() {
        // The outer foldersAndFiles table supplies the border and shadow, and the inner .inside
        // table keeps its fixed layout and background without adding a second border.
        return "<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "    <tr>\n" +
                "        <td>\n" +
                "            <table class=\"inside\">\n" +
                "               <tr class=\"border_bottom\">\n" +
                "                   <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4gkIFicyVUVmkAAAAB1pVFh0Q29tbWVudAAAAAAAQ3JlYXRlZCB3aXRoIEdJTVBkLmUHAAAAIElEQVRo3u3BAQEAAACCIP+vbkhAAQAAAAAAAAAAwKMBJ0IAAdpgWFMAAAAASUVORK5CYII=\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "                   <td width=\"200px\">" +
                "                       <label class=\"param\">" + context.getResources().getString(R.string.modelCode) + "</label>\n" +
                "                   </td>\n" +
                "                   <td>" +
                "                       <label class=\"param\">" + Build.MODEL + "</label>\n" +
                "                   </td>\n" +
                "               </tr>\n" +
                "               <tr class=\"border_bottom\">\n" +
                "               <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4gkIFicyVUVmkAAAAB1pVFh0Q29tbWVudAAAAAAAQ3JlYXRlZCB3aXRoIEdJTVBkLmUHAAAAIElEQVRo3u3BAQEAAACCIP+vbkhAAQAAAAAAAAAAwKMBJ0IAAdpgWFMAAAAASUVORK5CYII=\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "               <td width=\"200px\">" +
                "                  <label class=\"param\">" + context.getResources().getString(R.string.buildVersion) + "</label>\n" +
                "               </td>\n" +
                "               <td>" +
                "                  <label class=\"param\">" + Build.ID + "." + Build.getRadioVersion() + "</label>\n" +
                "               </td>\n" +
                "               </tr>\n" +
                "               <tr class=\"border_bottom\">\n" +
                "               <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4gkIFicyVUVmkAAAAB1pVFh0Q29tbWVudAAAAAAAQ3JlYXRlZCB3aXRoIEdJTVBkLmUHAAAAIElEQVRo3u3BAQEAAACCIP+vbkhAAQAAAAAAAAAAwKMBJ0IAAdpgWFMAAAAASUVORK5CYII=\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "               <td width=\"200px\">" +
                "                  <label class=\"param\">" + context.getResources().getString(R.string.androidVersion) + "</label>\n" +
                "               </td>\n" +
                "               <td>" +
                "                  <label class=\"param\">" + Build.VERSION.RELEASE + "</label>\n" +
                "               </td>\n" +
                "               </tr>\n" +
                "               <tr class=\"border_bottom\">\n" +
                "               <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4gkIFicyVUVmkAAAAB1pVFh0Q29tbWVudAAAAAAAQ3JlYXRlZCB3aXRoIEdJTVBkLmUHAAAAIElEQVRo3u3BAQEAAACCIP+vbkhAAQAAAAAAAAAAwKMBJ0IAAdpgWFMAAAAASUVORK5CYII=\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "               <td width=\"200px\">" +
                "                  <label class=\"param\">" + context.getResources().getString(R.string.sdkVersion) + "</label>\n" +
                "               </td>\n" +
                "               <td>" +
                "                  <label class=\"param\">" + Build.VERSION.SDK_INT + "</label>\n" +
                "               </td>\n" +
                "               </tr>\n" +
                "            </table>\n" +
                "        </td>\n" +
                "        <td width=\"75px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACMAAAAjCAYAAAAe2bNZAAAAU0lEQVR42u3YMQ4AIAgEQfBrvJu3aUVCYS0Xs1tpN6E8t1ZEbHtcZnq9fQpxQy0TyhWuUkldBgwYMGDAgAEDBgwYMGDAgPkB0/eRyfQmkf6ZXq4OnHUSezvg6bUAAAAASUVORK5CYII=\" class=\"folderItemPath\" width=\"35\" height=\"35\" /></td>\n" +
                "    </tr>\n" +
                "</table>";
    }

    /**
     * Right-to-left device table: the large icon comes first, and each inner row is right-aligned
     * value, right-aligned label, then the small icon. The four data values are the same as in
     * buildDeviceInfoTable, so both methods must change together.
     */
    private String buildDeviceInfoTableRtl() {
        // The row order matches the left-to-right table, and only the cells within each row are
        // reversed.
        return "<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "    <tr>\n" +
                "        <td width=\"75px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACMAAAAjCAYAAAAe2bNZAAAAU0lEQVR42u3YMQ4AIAgEQfBrvJu3aUVCYS0Xs1tpN6E8t1ZEbHtcZnq9fQpxQy0TyhWuUkldBgwYMGDAgAEDBgwYMGDAgPkB0/eRyfQmkf6ZXq4OnHUSezvg6bUAAAAASUVORK5CYII=\" class=\"folderItemPath\" width=\"35\" height=\"35\" /></td>\n" +
                "        <td>\n" +
                "            <table class=\"inside\">\n" +
                "               <tr class=\"border_bottom\">\n" +
                "                   <td width=\"100%\" style=\"text-align:right;\">" +
                "                       <label class=\"param\">" + Build.MODEL + "</label>\n" +
                "                   </td>\n" +
                "                   <td width=\"200px\" style=\"text-align:right;\">" +
                "                       <label class=\"param\">" + context.getResources().getString(R.string.modelCode) + "</label>\n" +
                "                   </td>\n" +
                "                   <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4gkIFicyVUVmkAAAAB1pVFh0Q29tbWVudAAAAAAAQ3JlYXRlZCB3aXRoIEdJTVBkLmUHAAAAIElEQVRo3u3BAQEAAACCIP+vbkhAAQAAAAAAAAAAwKMBJ0IAAdpgWFMAAAAASUVORK5CYII=\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "               </tr>\n" +
                "               <tr class=\"border_bottom\">\n" +
                "                   <td width=\"100%\" style=\"text-align:right;\">" +
                "                       <label class=\"param\">" + Build.ID + "." + Build.getRadioVersion() + "</label>\n" +
                "                   </td>\n" +
                "                   <td width=\"200px\" style=\"text-align:right;\">" +
                "                       <label class=\"param\">" + context.getResources().getString(R.string.buildVersion) + "</label>\n" +
                "                   </td>\n" +
                "                   <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4gkIFicyVUVmkAAAAB1pVFh0Q29tbWVudAAAAAAAQ3JlYXRlZCB3aXRoIEdJTVBkLmUHAAAAIElEQVRo3u3BAQEAAACCIP+vbkhAAQAAAAAAAAAAwKMBJ0IAAdpgWFMAAAAASUVORK5CYII=\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "               </tr>\n" +
                "               <tr class=\"border_bottom\">\n" +
                "                   <td width=\"100%\" style=\"text-align:right;\">" +
                "                       <label class=\"param\">" + Build.VERSION.RELEASE + "</label>\n" +
                "                   </td>\n" +
                "                   <td width=\"200px\" style=\"text-align:right;\">" +
                "                       <label class=\"param\">" + context.getResources().getString(R.string.androidVersion) + "</label>\n" +
                "                   </td>\n" +
                "                   <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4gkIFicyVUVmkAAAAB1pVFh0Q29tbWVudAAAAAAAQ3JlYXRlZCB3aXRoIEdJTVBkLmUHAAAAIElEQVRo3u3BAQEAAACCIP+vbkhAAQAAAAAAAAAAwKMBJ0IAAdpgWFMAAAAASUVORK5CYII=\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "               </tr>\n" +
                "               <tr class=\"border_bottom\">\n" +
                "                   <td width=\"100%\" style=\"text-align:right;\">" +
                "                       <label class=\"param\">" + Build.VERSION.SDK_INT + "</label>\n" +
                "                   </td>\n" +
                "                   <td width=\"200px\" style=\"text-align:right;\">" +
                "                       <label class=\"param\">" + context.getResources().getString(R.string.sdkVersion) + "</label>\n" +
                "                   </td>\n" +
                "                   <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4gkIFicyVUVmkAAAAB1pVFh0Q29tbWVudAAAAAAAQ3JlYXRlZCB3aXRoIEdJTVBkLmUHAAAAIElEQVRo3u3BAQEAAACCIP+vbkhAAQAAAAAAAAAAwKMBJ0IAAdpgWFMAAAAASUVORK5CYII=\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "               </tr>\n" +
                "            </table>\n" +
                "        </td>\n" +
                "    </tr>\n" +
                "</table>";
    }

    /**
     * Reports usage of the primary storage volume as free and total GiB plus a used-percentage
     * gauge. It uses StatFs on the first app-specific external files directory, and if that fails
     * it uses the path in the EXTERNAL_STORAGE environment variable. If both fail it returns an
     * empty string, which leaves its column blank.
     */
    private String buildStorageTable() {
        // Stays null unless one of the two StatFs attempts succeeds; the output depends only on
        // that.
        StatFs memoryStats = null;
        float totalGb = 0;
        float freeGb = 0;
        // Holds the block size in whole KiB after the integer division below.
        float unit = 0;
        try {
            // Index 0 of getExternalFilesDirs is the primary shared-storage volume.
            File[] external = context.getExternalFilesDirs(null);
            // The null test covers a missing array; a null entry at index 0 instead throws from
            // getPath and lands in the catch.
            if(external != null) {
                // StatFs describes the whole filesystem that holds this directory, so the figures
                // are for the volume and not for the app's own files.
                memoryStats = new StatFs(external[0].getPath());
            }
        } catch (Exception ex){
                try {
                    // System.getenv returns null when the variable is unset, and whatever StatFs
                    // throws then is caught just below.
                    memoryStats = new StatFs(System.getenv("EXTERNAL_STORAGE"));
                } catch (Exception exc){
                    // The failure is only printed; memoryStats stays null and the method returns
                    // an empty string.
                    exc.printStackTrace();
                }
        }
        // An empty result lets the caller's cell stay in place with nothing in it.
        String table = "";
        if(memoryStats != null) {
            // Integer division gives whole KiB per block: a 4096-byte block gives unit = 4.
            unit = memoryStats.getBlockSize() / 1024;
            // Dividing the block count by 1024 here and the product by 1024 again below yields
            // GiB: blocks × KiB per block / 1024 / 1024.
            totalGb = memoryStats.getBlockCount() / 1024f;
            // getAvailableBlocks counts the blocks free for applications, so the free figure can
            // be lower than the raw free space on the volume.
            freeGb = memoryStats.getAvailableBlocks() / 1024f;
            // Worked example with 15,000,000 blocks of 4096 bytes: 15,000,000 / 1024 = 14,648.44,
            // times 4 = 58,593.75, divided by 1024 = 57.2204, and rounding at two decimals gives
            // 57.22 GiB. Math.round works on the double here, and the result is cast back to
            // float.
            totalGb = (float) (Math.round(totalGb * unit / 1024f * 100.0) / 100.0);
            // With 5,000,000 available blocks the same steps give 19.0735, shown as 19.07 GiB.
            freeGb = (float) (Math.round(freeGb * unit / 1024f * 100.0) / 100.0);
            // Used space is 57.22 − 19.07 = 38.15, rounded again at two decimals. It feeds only
            // the percentage and is not printed.
            float usedGb = (float) (Math.round((totalGb - freeGb) * 100.0) / 100.0);
            // 38.15 × 100 / 57.22 = 66.67 percent.
            float percentage = (usedGb * 100) / totalGb;
            // Math.round returns an int here, but storing it in a float makes the label print as
            // 67.0%.
            float rounded = Math.round(percentage);
            // The class uses the int from Math.round directly, giving progress-67, which matches a
            // gauge rule. The label reads freeGb, the disk_gb_free_of text, totalGb and the
            // disk_gb text, with spaces around the middle text only, so it reads like "19.07 …
            // 57.22…".
            table += "<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                    "    <tr class=\"border_bottom\">\n" +
                    "        <td width=\"30\">\n" +
                    "           <div class=\"progress-circle-container\">\n" +
                    "           <div class=\"progress-circle progress-" + Math.round(percentage) + "\"><span>" + rounded + "%</span></div> \n" +
                    "           </div>        </td>\n" +
                    "        <td width=\"67\">\n" +
                    "            <label class=\"param\">" + freeGb + " " + context.getResources().getString(R.string.disk_gb_free_of) + " " + totalGb + context.getResources().getString(R.string.disk_gb) + "</label>\n" +
                    "        </td>\n" +
                    "            <td width=\"23\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAMXAAADFwHCmwTVAAAAB3RJTUUH4wIIFjkJjINS3wAAArJJREFUaN7tWrGO00AQfeNNjRLyBSQd7TVIUMQ7iSjRIfkfaACJL+AL0OlO4idSgCiTdZICmpPyCSQNLYkjKiu2l4LYse8IFxtb7B2eKuvs2vt23pvx7BqozSyjvP2Z+Q0RvdBaPwAgSp5PSERLAO+VUmcA9LEDc02EmV8DeAfgPgCrgoW1dvd+2u12vy8Wi8tjBzZyPuglAGitn7fb7U/D4TAsE4XjOGK1Wp0CGAJ4BeCiEh4yc8TMugAl89JXM3OU15VFNKUrBKKL6LdR0DMahpmFO2KFPOK6bpUaKeTxO+ORGkgNpAZSA/kP8shNZts2iAhE+3SjtU7aruuaDeTk5AStVgtaX89naVDMDM/zMJ/PzaOW4zgZEFprWJYF3/fh+/41MM1mE47jmOeR9Xqd8cRkMjlIO8v6tX6r1cosILZtJyCICEopDAYDRFGUoVYQBJhOp5n/mLkUzZRCrXiFAUAphV6vlwERU00IgX6/j/F4nLluXPiNNSDEfitACJFppzVkbNTSWoOZ91siYZjQRkqZAE33SQcAYxNimnKNRgOVPqtsj6SFS0QYDAaQUiIMw3RhVponKtVIetJRFGUmHf8uWyulU6vf72M2myW0iidORAjDMAnNZVOulLu4rpuIORZ8OsRezTlxaCYijEYjs6LWZrNBs9lM2lJKCCGw3W6TMBwDjS0IAvM0Mp/P4XlehkpRFGXySBqE53mYzWZm5pH4bfZ3r/FXqXgr6pHpdFpXiDWQGkgNpAZSfvitD3pM84iJBz2VZHYp5Wcienyg+PoymUye/GtqHXXiallW4w/F100fKRQ6Oc7rkQWALjM/c13346FOSqlHf1GYne72ib9WCeQCwBmAD+mdkLLr/p2d5xmX61uU5XJ52el0fgB4COBeRVr/RkRvlVLnqO0W20/A4Q4OF2hy9QAAAABJRU5ErkJggg==\" class=\"folderItemPath\" width=\"35\" height=\"35\" /></td>\n" +
                    "    </tr>\n" +
                    "</table>\n";
        }
        // Returns either the finished table or an empty string.
        return table;
    }

    /**
     * Right-to-left copy of buildStorageTable. The lookup, fallback and GiB arithmetic are
     * identical; only the cell order and alignment differ, so any change to the calculation must
     * be repeated here.
     */
    private String buildStorageTableRtl() {
        StatFs memoryStats = null;
        float totalGb = 0;
        float freeGb = 0;
        float unit = 0;
        try {
            File[] external = context.getExternalFilesDirs(null);
            if(external != null) {
                // Index 0 is the primary volume, as in the left-to-right method.
                memoryStats = new StatFs(external[0].getPath());
            }
        } catch (Exception ex){
            try {
                // Same EXTERNAL_STORAGE fallback as in the left-to-right method; a failure leaves
                // memoryStats null.
                memoryStats = new StatFs(System.getenv("EXTERNAL_STORAGE"));
            } catch (Exception exc){
                exc.printStackTrace();
            }
        }
        String table = "";
        if(memoryStats != null) {
            // Whole KiB per block, truncated: 4096 bytes gives 4.
            unit = memoryStats.getBlockSize() / 1024;
            totalGb = memoryStats.getBlockCount() / 1024f;
            freeGb = memoryStats.getAvailableBlocks() / 1024f;
            // Same two-decimal GiB rounding as buildStorageTable, for example 57.22 for 15,000,000
            // blocks of 4 KiB.
            totalGb = (float) (Math.round(totalGb * unit / 1024f * 100.0) / 100.0);
            freeGb = (float) (Math.round(freeGb * unit / 1024f * 100.0) / 100.0);
            float usedGb = (float) (Math.round((totalGb - freeGb) * 100.0) / 100.0);
            // Used over total times 100, for example 38.15 / 57.22 gives 66.67.
            float percentage = (usedGb * 100) / totalGb;
            float rounded = Math.round(percentage);
            // The gauge cell comes last and the label cell is right-aligned; the class suffix is
            // still the int from Math.round, so it matches a rule.
            table += "<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                    "    <tr class=\"border_bottom\">\n" +
                    "        <td width=\"23\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAMXAAADFwHCmwTVAAAAB3RJTUUH4wIIFjkJjINS3wAAArJJREFUaN7tWrGO00AQfeNNjRLyBSQd7TVIUMQ7iSjRIfkfaACJL+AL0OlO4idSgCiTdZICmpPyCSQNLYkjKiu2l4LYse8IFxtb7B2eKuvs2vt23pvx7BqozSyjvP2Z+Q0RvdBaPwAgSp5PSERLAO+VUmcA9LEDc02EmV8DeAfgPgCrgoW1dvd+2u12vy8Wi8tjBzZyPuglAGitn7fb7U/D4TAsE4XjOGK1Wp0CGAJ4BeCiEh4yc8TMugAl89JXM3OU15VFNKUrBKKL6LdR0DMahpmFO2KFPOK6bpUaKeTxO+ORGkgNpAZSA/kP8shNZts2iAhE+3SjtU7aruuaDeTk5AStVgtaX89naVDMDM/zMJ/PzaOW4zgZEFprWJYF3/fh+/41MM1mE47jmOeR9Xqd8cRkMjlIO8v6tX6r1cosILZtJyCICEopDAYDRFGUoVYQBJhOp5n/mLkUzZRCrXiFAUAphV6vlwERU00IgX6/j/F4nLluXPiNNSDEfitACJFppzVkbNTSWoOZ91siYZjQRkqZAE33SQcAYxNimnKNRgOVPqtsj6SFS0QYDAaQUiIMw3RhVponKtVIetJRFGUmHf8uWyulU6vf72M2myW0iidORAjDMAnNZVOulLu4rpuIORZ8OsRezTlxaCYijEYjs6LWZrNBs9lM2lJKCCGw3W6TMBwDjS0IAvM0Mp/P4XlehkpRFGXySBqE53mYzWZm5pH4bfZ3r/FXqXgr6pHpdFpXiDWQGkgNpAZSfvitD3pM84iJBz2VZHYp5Wcienyg+PoymUye/GtqHXXiallW4w/F100fKRQ6Oc7rkQWALjM/c13346FOSqlHf1GYne72ib9WCeQCwBmAD+mdkLLr/p2d5xmX61uU5XJ52el0fgB4COBeRVr/RkRvlVLnqO0W20/A4Q4OF2hy9QAAAABJRU5ErkJggg==\" class=\"folderItemPath\" width=\"35\" height=\"35\" /></td>\n" +
                    "        <td width=\"67\" style=\"text-align:right;\">\n" +
                    "            <label class=\"param\">" + freeGb + " " + context.getResources().getString(R.string.disk_gb_free_of) + " " + totalGb + context.getResources().getString(R.string.disk_gb) + "</label>\n" +
                    "        </td>\n" +
                    "        <td width=\"30\">\n" +
                    "           <div class=\"progress-circle-container\">\n" +
                    "           <div class=\"progress-circle progress-" + Math.round(percentage) + "\"><span>" + rounded + "%</span></div> \n" +
                    "           </div>        </td>\n" +
                    "    </tr>\n" +
                    "</table>\n";
        }
        return table;
    }

    /**
     * Reports usage of the second storage volume, read through index 1 of getExternalFilesDirs. If
     * that fails it tries the SECONDARY_STORAGE environment variable, then
     * EXTERNAL_SDCARD_STORAGE. If all three fail it returns an empty string. The bodies call it
     * only after confirming that a non-null second entry exists.
     */
    private String buildSecondaryStorageTable() {
        StatFs memoryStats = null;
        float totalGb = 0;
        float freeGb = 0;
        float unit = 0;
        try {
            File[] external = context.getExternalFilesDirs(null);
            if(external != null) {
                // Index 1 is the first non-primary volume. On a one-entry array this read throws,
                // and the catch moves on to the environment fallbacks.
                memoryStats = new StatFs(external[1].getPath());
            }
        } catch (Exception ex){
            try {
                // First fallback path. An unset variable yields null, and the StatFs failure then
                // falls through to the next attempt.
                memoryStats = new StatFs(System.getenv("SECONDARY_STORAGE"));
            }catch (Exception exc) {
                try {
                    // Last fallback, tried only after both the directory lookup and
                    // SECONDARY_STORAGE have failed.
                    memoryStats = new StatFs(System.getenv("EXTERNAL_SDCARD_STORAGE"));
                } catch (Exception exc2) {
                    // When all three attempts fail, the error is only printed and the method
                    // returns an empty string.
                    exc2.printStackTrace();
                }
            }
        }
        // Empty until a StatFs was obtained; the caller's cell stays blank otherwise.
        String table = "";
        if(memoryStats != null) {
            // Whole KiB per block, truncated; 4096 bytes gives 4.
            unit = memoryStats.getBlockSize() / 1024;
            totalGb = memoryStats.getBlockCount() / 1024f;
            freeGb = memoryStats.getAvailableBlocks() / 1024f;
            // Same GiB conversion as for primary storage: blocks / 1024 × KiB / 1024, rounded at
            // two decimals. For example, 7,800,000 blocks of 4 KiB give 29.75 GiB.
            totalGb = (float) (Math.round(totalGb * unit / 1024f * 100.0) / 100.0);
            freeGb = (float) (Math.round(freeGb * unit / 1024f * 100.0) / 100.0);
            // Rounded again at two decimals and used only to compute the percentage.
            float usedGb = (float) (Math.round((totalGb - freeGb) * 100.0) / 100.0);
            // Used over total times 100; with 20.00 GiB used of 29.75 this gives 67.23, shown as
            // class progress-67 and text 67.0%.
            float percentage = (usedGb * 100) / totalGb;
            float rounded = Math.round(percentage);
            // Same layout as the primary storage table; only the icon differs.
            table += "<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                    "    <tr class=\"border_bottom\">\n" +
                    "        <td width=\"30\">\n" +
                    "           <div class=\"progress-circle-container\">\n" +
                    "           <div class=\"progress-circle progress-" + Math.round(percentage) + "\"><span>" + rounded + "%</span></div> \n" +
                    "           </div>        </td>\n" +
                    "        <td width=\"67\">\n" +
                    "            <label class=\"param\">" + freeGb + " " + context.getResources().getString(R.string.disk_gb_free_of) + " " + totalGb + context.getResources().getString(R.string.disk_gb) + "</label>\n" +
                    "        </td>\n" +
                    "            <td width=\"23\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADFwAAAxcBwpsE1QAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAAFfSURBVGiB7dg/SsRAFAbwbzKSQoQUYqcIWngLizwscgJL27Ww8g4WWi4KNnuB9AYSkhxEsNE9gIWgERKbFIKCM28mOqzv14QNk5335eU/IIQQ4g8ozkZpmh4qpRYA9j3X89lD3/dnbdvemQyOmJPcYtoQALAXRdGN6eA1zgxKqR0A0FpvlGX5wvmPnxDRAGDXdDy3I8HxFoSIhnEvellnSzoSGgkSGgkSGtYN8Tt1XX953HFZZ2tlOsIN4rwHfbMOQkTHANYBPCdJ8u6/JB6rIFmWbQG4Hn+e53ne+S+Jx+pk77ruCsDmMAx10zSLiWpiMe4IER0BOAHwqrU+BeD0kOebzaE1H5eXVVXdT1GMC5sgBwAQx/HFRLU4sb5qFUXxNkUhrv79DTE4EiQ0EiQ0EiQ0EiQ0EiQ0KxPE5g3xCcC261dzS4+mA407opSaAViyyuFZ9n0/+8X5hBBC2PsAFehOnF/GDMsAAAAASUVORK5CYII=\" class=\"folderItemPath\" width=\"35\" height=\"35\" /></td>\n" +
                    "    </tr>\n" +
                    "</table>\n";
        }
        // Returns the finished table or an empty string.
        return table;
    }

    /**
     * Right-to-left copy of buildSecondaryStorageTable with the same three-step lookup and the
     * same arithmetic; only the cell order and alignment are mirrored.
     */
    private String buildSecondaryStorageTableRtl() {
        StatFs memoryStats = null;
        float totalGb = 0;
        float freeGb = 0;
        float unit = 0;
        try {
            File[] external = context.getExternalFilesDirs(null);
            if(external != null) {
                // Index 1 again; a one-entry array throws here and moves on to the environment
                // fallbacks.
                memoryStats = new StatFs(external[1].getPath());
            }
        } catch (Exception ex){
            try {
                // SECONDARY_STORAGE fallback; a failure moves on to EXTERNAL_SDCARD_STORAGE.
                memoryStats = new StatFs(System.getenv("SECONDARY_STORAGE"));
            }catch (Exception exc) {
                try {
                    // Final fallback; if it throws as well, memoryStats stays null and the method
                    // returns an empty string.
                    memoryStats = new StatFs(System.getenv("EXTERNAL_SDCARD_STORAGE"));
                } catch (Exception exc2) {
                    exc2.printStackTrace();
                }
            }
        }
        String table = "";
        if(memoryStats != null) {
            // Whole KiB per block, truncated.
            unit = memoryStats.getBlockSize() / 1024;
            totalGb = memoryStats.getBlockCount() / 1024f;
            freeGb = memoryStats.getAvailableBlocks() / 1024f;
            totalGb = (float) (Math.round(totalGb * unit / 1024f * 100.0) / 100.0);
            freeGb = (float) (Math.round(freeGb * unit / 1024f * 100.0) / 100.0);
            float usedGb = (float) (Math.round((totalGb - freeGb) * 100.0) / 100.0);
            // Percentage of used space, computed the same way as in the left-to-right method.
            float percentage = (usedGb * 100) / totalGb;
            float rounded = Math.round(percentage);
            // Icon first, right-aligned label, gauge last; the class suffix is the int from
            // Math.round.
            table += "<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                    "    <tr class=\"border_bottom\">\n" +
                    "        <td width=\"23\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADFwAAAxcBwpsE1QAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAAFfSURBVGiB7dg/SsRAFAbwbzKSQoQUYqcIWngLizwscgJL27Ww8g4WWi4KNnuB9AYSkhxEsNE9gIWgERKbFIKCM28mOqzv14QNk5335eU/IIQQ4g8ozkZpmh4qpRYA9j3X89lD3/dnbdvemQyOmJPcYtoQALAXRdGN6eA1zgxKqR0A0FpvlGX5wvmPnxDRAGDXdDy3I8HxFoSIhnEvellnSzoSGgkSGgkSGtYN8Tt1XX953HFZZ2tlOsIN4rwHfbMOQkTHANYBPCdJ8u6/JB6rIFmWbQG4Hn+e53ne+S+Jx+pk77ruCsDmMAx10zSLiWpiMe4IER0BOAHwqrU+BeD0kOebzaE1H5eXVVXdT1GMC5sgBwAQx/HFRLU4sb5qFUXxNkUhrv79DTE4EiQ0EiQ0EiQ0EiQ0EiQ0KxPE5g3xCcC261dzS4+mA407opSaAViyyuFZ9n0/+8X5hBBC2PsAFehOnF/GDMsAAAAASUVORK5CYII=\" class=\"folderItemPath\" width=\"35\" height=\"35\" /></td>\n" +
                    "        <td width=\"67\" style=\"text-align:right;\">\n" +
                    "            <label class=\"param\">" + freeGb + " " + context.getResources().getString(R.string.disk_gb_free_of) + " " + totalGb + context.getResources().getString(R.string.disk_gb) + "</label>\n" +
                    "        </td>\n" +
                    "        <td width=\"30\">\n" +
                    "           <div class=\"progress-circle-container\">\n" +
                    "           <div class=\"progress-circle progress-" + Math.round(percentage) + "\"><span>" + rounded + "%</span></div> \n" +
                    "           </div>        </td>\n" +
                    "    </tr>\n" +
                    "</table>\n";
        }
        return table;
    }

    /**
     * Reports device RAM use as a gauge plus used MiB, taken from ActivityManager.MemoryInfo.
     * availMem and totalMem are in bytes and are converted to whole MiB before any arithmetic.
     */
    private String buildMemoryTable() {
        // A new MemoryInfo has its numeric fields at zero, and they stay at zero if the service
        // below cannot be obtained.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryInfo fills mi in place, so the values are read only after this call.
        if(activityManager != null) {
            activityManager.getMemoryInfo(mi);
        }
        // Two long divisions truncate to whole MiB: 1,500,000,000 bytes gives 1,464,843 KiB and
        // then 1430 MiB.
        long availableMegs = mi.availMem / 1024 / 1024;
        // The division is done in long arithmetic before the float conversion, so the fraction is
        // lost: 3,900,000,000 bytes gives 3719, not 3719.33.
        float totalMegs = mi.totalMem / 1024 / 1024;
        // 3719 − 1430 = 2289. The values are already whole, so the rounding changes nothing, and
        // storing the result in a float makes the label print 2289.0.
        float usedMegs = Math.round(totalMegs - availableMegs);
        // 2289 × 100 / 3719 = 61.55 percent.
        float percentage = (usedMegs * 100) / totalMegs;
        // Rounds to 62, which prints as 62.0% because it is stored in a float.
        float rounded = Math.round(percentage);
        // The class takes the int from Math.round, so progress-62 matches a gauge rule. The label
        // is the ram_usage text, a space, the used MiB and then the mb text.
        return "<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "    <tr class=\"border_bottom\">\n" +
                "        <td width=\"30\">\n" +
                "           <div class=\"progress-circle-container\">\n" +
                "           <div class=\"progress-circle progress-" + Math.round(percentage) + "\"><span>" + rounded + "%</span></div> \n" +
                "           </div>        </td>\n" +
                "        <td width=\"67\">\n" +
                "            <label class=\"param\">" + context.getResources().getString(R.string.ram_usage) + " " + usedMegs + context.getResources().getString(R.string.mb) + "</label>\n" +
                "        </td>\n" +
                "            <td width=\"23\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADFwAAAxcBwpsE1QAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAAF4SURBVGiB7dk/TsMwFAbw77XsqNwgysYdWPI8MPJHuQRDxQ24AlS9RSSkHsBl7xkQHlhRJA7QmoEENVaK2wocJ3q/pbVjKc+VP6txACGEAABmtsxsY71eG/kG9MVgJjIY5LaVUvcA7qy1CYBxBzX9Zk1Exlo711rPAPxkp1EoM08BPAI4Q5zLboTv2i6TJPkwxqzqCyfOwCkAENHtZDJZFEWxDlikV57n47IsrwEURDQFMG8dyMybaqtzl1xMqNqSN9ud7vKpJ+DdtztU19b4sb05YOYXZtaxtHdxM7JrzCaitt++fwe61lZnjFvsUQ7OSGj/mZHQ9rq/dyJa64s/KedI+95fMhKKZMQlGQlMMhKQZKSXJCMBSUZ6SZ7ZO2z7DemZvfXMKDKtZ2/uRN4AIMuyqxAVHUMpdVN9fd3udzMyA/BERM/MHKSwQ1lr68/Zdn/jNN4Ys0rT9BPAOYDTYNUd5h3Aw3K5bD/AHryuX3bKy1AhhIjaF93E8D12uKXcAAAAAElFTkSuQmCC\" class=\"folderItemPath\" width=\"35\" height=\"35\" /></td>\n" +
                "    </tr>\n" +
                "</table>\n";
    }

    /**
     * Right-to-left copy of buildMemoryTable with the same MiB arithmetic: icon first,
     * right-aligned label, gauge last.
     */
    private String buildMemoryTableRtl() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager != null) {
            activityManager.getMemoryInfo(mi);
        }
        // Whole MiB by truncating long division, as in the left-to-right method.
        long availableMegs = mi.availMem / 1024 / 1024;
        // Long division before the float conversion drops the fractional MiB.
        float totalMegs = mi.totalMem / 1024 / 1024;
        // Used MiB, already a whole number.
        float usedMegs = Math.round(totalMegs - availableMegs);
        // Used over total times 100, for example 2289 of 3719 gives 61.55.
        float percentage = (usedMegs * 100) / totalMegs;
        // Float copy for the visible text, for example 62.0%.
        float rounded = Math.round(percentage);
        // roundedPercent holds the same value as rounded but as an int. This keeps the class name
        // in the form progress-62 so that it matches a rule.
        int roundedPercent = Math.round(percentage);
        // The gauge cell comes last here, the mirror of buildMemoryTable; the label content is the
        // same.
        return "<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "    <tr class=\"border_bottom\">\n" +
                "        <td width=\"23\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADFwAAAxcBwpsE1QAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAAF4SURBVGiB7dk/TsMwFAbw77XsqNwgysYdWPI8MPJHuQRDxQ24AlS9RSSkHsBl7xkQHlhRJA7QmoEENVaK2wocJ3q/pbVjKc+VP6txACGEAABmtsxsY71eG/kG9MVgJjIY5LaVUvcA7qy1CYBxBzX9Zk1Exlo711rPAPxkp1EoM08BPAI4Q5zLboTv2i6TJPkwxqzqCyfOwCkAENHtZDJZFEWxDlikV57n47IsrwEURDQFMG8dyMybaqtzl1xMqNqSN9ud7vKpJ+DdtztU19b4sb05YOYXZtaxtHdxM7JrzCaitt++fwe61lZnjFvsUQ7OSGj/mZHQ9rq/dyJa64s/KedI+95fMhKKZMQlGQlMMhKQZKSXJCMBSUZ6SZ7ZO2z7DemZvfXMKDKtZ2/uRN4AIMuyqxAVHUMpdVN9fd3udzMyA/BERM/MHKSwQ1lr68/Zdn/jNN4Ys0rT9BPAOYDTYNUd5h3Aw3K5bD/AHryuX3bKy1AhhIjaF93E8D12uKXcAAAAAElFTkSuQmCC\" class=\"folderItemPath\" width=\"35\" height=\"35\" /></td>\n" +
                "        <td width=\"67\" style=\"text-align:right;\">\n" +
                "            <label class=\"param\">" + context.getResources().getString(R.string.ram_usage) + " " + usedMegs + context.getResources().getString(R.string.mb) + "</label>\n" +
                "        </td>\n" +
                "        <td width=\"30\">\n" +
                "           <div class=\"progress-circle-container\">\n" +
                "           <div class=\"progress-circle progress-" + roundedPercent + "\"><span>" + rounded + "%</span></div> \n" +
                "           </div>        </td>\n" +
                "    </tr>\n" +
                "</table>\n";
    }


    /**
     * Entry point, visible within the package: stores the Context, then returns a complete html
     * document made of the head and one body. Every reading is taken during this call, and the
     * page's refresh directive brings the browser back about every 10 seconds for a new build.
     */
    String buildPage(Context context) {
        // Must run first, because every builder below reads the field and would otherwise use the
        // Context from an earlier call, or none at all.
        this.context = context;
        // The document is assembled by appending head, body and the closing tag in that order.
        String page = "<html>";
        // The head is identical for both text directions, so the gauge classes and layout rules
        // apply to either body.
        page += buildHead();
        // The comparison is exact and case-sensitive: only "ar" selects the mirrored layout, while
        // values such as "AR" or "ar-EG" get the left-to-right body.
        if(WiFileSettings.language.equals("ar")) {
            page += buildBodyRtl();
        } else {
            page += buildBodyLtr();
        }
        // Closes the html element; no doctype is emitted before it.
        page += "</html>";
        return page;
    }

}
