/*
 * Builds the HTML page of a browser-based file manager for device storage as one string: a
 * stylesheet, a jQuery page script, and a body holding a toolbar, a breadcrumb bar, a sortable
 * table of one folder's entries and a set of hidden popups. renderPage stores the Context that
 * every builder reads string resources through, then appends buildHead (buildCss plus
 * buildPageScript) and generateFilesBody. generateFilesBody resolves the storage roots and calls
 * buildPathBar and buildFolderListing; the latter confines the requested path to its root with
 * isInsideFolder before buildListingTable sorts and renders it. The generated script sends actions
 * back as query parameters and form POSTs, and fetches folder sub-trees as JSON for the copy/move
 * dialog, whose nodes renderFileList and buildTreeNode build. The static comparators and the
 * static fileCount counter are shared by every instance.
 */
package com.tools.netgel.wifile;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * No constructor is declared, so an instance is usable only after renderPage has set context;
 * every builder that looks up a string resource goes through that field.
 */
class FileBrowserPage {

    /**
     * Assigned on each renderPage call and read by every resource lookup in the builders. It stays
     * null until then, so any builder that reads strings must run after renderPage has stored it.
     */
    private Context context;
    /**
     * Running counter behind the tree ids built by buildTreeNode. It is static and never reset, so
     * within one process a sequential run of calls keeps handing out new numbers across pages and
     * instances instead of starting again from zero.
     */
    private static long fileCount;

    /**
     * Orders files by last-modified time, oldest first, by formatting each timestamp to text and
     * parsing it back to a Date before comparing.
     */
    private static Comparator<File> byDateAscending = new Comparator<File>() {
        @Override
        public int compare(File file, File file2) {
            // A fresh SimpleDateFormat per comparison keeps this static, shared comparator from
            // touching a formatter that another call is using at the same moment, since that class
            // keeps mutable state.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
            try {
                // Formatting to whole seconds and parsing back drops the milliseconds, so
                // 12:00:00.100 and 12:00:00.900 compare equal and keep their earlier relative
                // order under the stable sort used in buildListingTable.
                return sdf.parse(sdf.format(file.lastModified())).compareTo(sdf.parse(sdf.format(file2.lastModified())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reached only after a ParseException; returning 0 treats the pair as equal instead of
            // letting the exception end Arrays.sort.
            return 0;
        }
    };

    /**
     * Mirror of byDateAscending, newest first, with the same whole-second resolution and the same
     * fall-back to 0 when parsing fails.
     */
    private static Comparator<File> byDateDescending = new Comparator<File>() {
        @Override
        public int compare(File file, File file2) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
            try {
                // file2 is formatted and compared first, which reverses the result: a file changed
                // at 10:00:05 now precedes one changed at 10:00:01.
                return sdf.parse(sdf.format(file2.lastModified())).compareTo(sdf.parse(sdf.format(file.lastModified())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        }
    };

    /**
     * Name order used for the nameasc listing and for renderFileList. Names equal apart from case
     * are split by the case-sensitive compareTo, which puts upper case first: Notes sorts before
     * notes, and both before report.
     */
    private static Comparator<File> ascendingNameComparator = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            // CASE_INSENSITIVE_ORDER compares character by character after case folding, so apple
            // precedes Banana even though 'B' is below 'a' in plain code order.
            int res = String.CASE_INSENSITIVE_ORDER.compare(file1.getName(), file2.getName());
            if (res == 0) {
                // Without this tie-break A.txt and a.txt would compare equal and their order would
                // depend only on the listing order.
                res = file1.getName().compareTo(file2.getName());
            }
            return res;
        }
    };

    /**
     * Reverse of ascendingNameComparator, tie-break included, so notes now precedes Notes and
     * report comes before both.
     */
    private static Comparator<File> byNameDescending = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            // The arguments are swapped in both comparisons, which reverses the whole ordering
            // rather than only the primary key.
            int res = String.CASE_INSENSITIVE_ORDER.compare(file2.getName(), file1.getName());
            if (res == 0) {
                res = file2.getName().compareTo(file1.getName());
            }
            return res;
        }
    };

    /**
     * Splits entries into directories and everything else only; within each group every pair
     * compares 0. Since Arrays.sort on objects is stable, running this after a name or date sort
     * keeps that order inside each group.
     */
    private static Comparator<File> byKind = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            String k1 = "File";
            String k2 = "File";

            // isDirectory is false for a path that no longer exists, so an entry removed while the
            // listing is built sorts with the files.
            if (file1.isDirectory()) {
                k1 = "Directory";
            }

            if (file2.isDirectory()) {
                k2 = "Directory";
            }

            // "Directory" is lower than "File" as a string, which is what puts folders ahead of
            // files.
            return k1.compareTo(k2);
        }
    };

    /**
     * Assembles the page stylesheet. Its class names form the contract with the body markup and
     * with the page script, which finds popups, tree labels, icons and drop zones through them, so
     * renaming a class here means renaming it in the HTML and JavaScript strings as well.
     */
    private String buildCss() {
        // The shared navigation stylesheet is spliced into the middle of this one; rules written
        // after it win over its rules wherever selectors have equal specificity.
        String cssFileTreeView = NavigationMenuHtml.getStyleSheet();
        // WiFileSettings.ItemIcons.accentColor is always spliced in right after a '#', so it must be
        // bare hex digits. checkedFolderImage and checkedLabelImage go inside url('...'), so they
        // must hold no single quote. Overlay stacking is set by z-index: popups at 10000 sit above
        // the close buttons (103), tab articles (102), and the strip menu and tab labels (100). A
        // new layer has to fit into this order. The strip menu and the path block both use
        // margin-left: 200px and should move together. The icons are inline data URIs, so the page
        // loads no separate image files for them. Line breaks inside the string only affect layout
        // of the source sent to the browser.
        String css = "<style>\n" +

                ".dragdrop {\n" +
                "    border: 2px dashed #dddddd;\n" +
                "    width: 100%;\n" +
                "   padding-top: 20px;\n" +
                "   padding-bottom: 20px;\n" +
                "}\n" +
                ".btnfile {\n" +
                "    color: #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "    font-size: 13px;\n" +
                "    color: #dddddd;\n" +
                "    margin-top: 5px;\n" +
                "    font-weight: bold;\n" +
                "}\n"+
                ".btnfile:hover {\n" +
                "    color: #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "    font-weight: bold;\n" +
                "    font-size: 13px;\n" +
                "}\n"+
                "#htmlbtnfile {\n" +
                "    display:none;\n" +
                "}\n"+
                ".labelupload {\n" +
                "    font-size: 12px;\n" +
                "    color: #dddddd;\n" +
                "}\n"+

                "body {\n" +
                "    margin: 0;\n" +
                "    padding: 0;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    background-color: #f7f5f7;\n" +
                "}\n" +

                "a {\n" +
                "    font-size: 12px;\n" +
                "    text-decoration: none;\n" +
                "    color: #313131;\n" +
                "}\n" +

                "\n" +
                "form {\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 12px;\n" +
                "    color: #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "    background-color: #434343;\n" +
                "}\n" +
                ".message {\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 12px;\n" +
                "    text-align:left;\n" +
                "    color: #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "    background-color: #434343;\n" +
                "}\n" +

                "\n" +
                ".formtree {\n" +
                "    border-right: 3px solid #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "}\n" +

                cssFileTreeView +
                "\n" +

                ".select_all{\n" +
                "    cursor: pointer;\n" +
                "    margin-top: 10px;\n" +
                "    margin-left: 20px;\n" +
                "    margin-right: 10px;\n" +
                "    margin-bottom: 10px;\n" +
                "}\n"+

                ".up_folder, .add_folder, .rename_folder_item, .rename_file_item, .delete_items, .download_item, .move_items, .download_items, .upload_items, .copy_items{\n" +
                "    cursor: pointer;\n" +
                "    margin-top: 10px;\n" +
                "    margin-left: 10px;\n" +
                "    margin-right: 10px;\n" +
                "    margin-bottom: 10px;\n" +
                "}\n" +

                "\n" +
                ".popup_item, .popup_confirm, .popup_tree, .popup_message, .popup_message_big, .popup_upload, .popup_sdcard_permissions{\n" +
                "    background:rgba(0,0,0,.1);\n" +
                "    cursor:pointer;\n" +
                "    display:none;\n" +
                "    height:100%;\n" +
                "    position:fixed;\n" +
                "    text-align:center;\n" +
                "    top:0;\n" +
                "    width:100%;\n" +
                "    z-index:10000;\n" +
                "}\n" +

                ".popup_tree .helper{\n" +
                "    display:inline-block;\n" +
                "    height:100%;\n" +
                "    vertical-align:middle;\n" +
                "}"+
                ".popup_item .helper{\n" +
                "    display:inline-block;\n" +
                "    height:100%;\n" +
                "    vertical-align:middle;\n" +
                "}\n"+
                ".popup_confirm .helper{\n" +
                "    display:inline-block;\n" +
                "    height:100%;\n" +
                "    vertical-align:middle;\n" +
                "}\n"+
                ".popup_message .helper{\n" +
                "    display:inline-block;\n" +
                "    height:100%;\n" +
                "    vertical-align:middle;\n" +
                "}\n"+
                ".popup_message_big .helper{\n" +
                "    display:inline-block;\n" +
                "    height:100%;\n" +
                "    vertical-align:middle;\n" +
                "}\n"+
                ".popup_upload .helper{\n" +
                "    display:inline-block;\n" +
                "    height:100%;\n" +
                "    vertical-align:middle;\n" +
                "}\n"+
                ".popup_sdcard_permissions .helper{\n" +
                "    display:inline-block;\n" +
                "    height:100%;\n" +
                "    vertical-align:middle;\n" +
                "}\n"+

                ".popup_item > div {\n" +
                "    background-color: #434343;\n" +
                "    box-shadow: 10px 10px 60px #555;\n" +
                "    display: inline-block;\n" +
                "    height: auto;\n" +
                "    max-width: 300px;\n" +
                "    height: 60px;\n" +
                "    vertical-align: middle;\n" +
                "    width: 60%;\n" +
                "    position: relative;\n" +
                "    padding: 15px 5%;\n" +
                "    border-right: 3px solid #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "}\n" +
                ".popup_tree > div {\n" +
                "    background-color: #434343;\n" +
                "    box-shadow: 10px 10px 60px #555;\n" +
                "    display: inline-block;\n" +
                "    height: auto;\n" +
                "    max-width: 400px;\n" +
                "    height: 400px;\n" +
                "    vertical-align: middle;\n" +
                "    width: 60%;\n" +
                "    position: relative;\n" +
                "    border-right: 3px solid #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "}" +
                ".popup_confirm > div {\n" +
                "    background-color: #434343;\n" +
                "    box-shadow: 10px 10px 60px #555;\n" +
                "    display: inline-block;\n" +
                "    height: auto;\n" +
                "    max-width: 200px;\n" +
                "    height: 70px;\n" +
                "    vertical-align: middle;\n" +
                "    width: 60%;\n" +
                "    position: relative;\n" +
                "    padding: 15px 5%;\n" +
                "    border-right: 3px solid #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "}\n" +
                ".popup_message > div {\n" +
                "    background-color: #434343;\n" +
                "    box-shadow: 10px 10px 60px #555;\n" +
                "    display: inline-block;\n" +
                "    height: auto;\n" +
                "    max-width: 200px;\n" +
                "    height: 60px;\n" +
                "    vertical-align: middle;\n" +
                "    width: 60%;\n" +
                "    position: relative;\n" +
                "    padding: 15px 5%;\n" +
                "    border-right: 3px solid #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "}" +
                ".popup_message_big > div {\n" +
                "    background-color: #434343;\n" +
                "    box-shadow: 10px 10px 60px #555;\n" +
                "    display: inline-block;\n" +
                "    height: auto;\n" +
                "    max-width: 200px;\n" +
                "    height: 80px;\n" +
                "    vertical-align: middle;\n" +
                "    width: 60%;\n" +
                "    position: relative;\n" +
                "    padding: 15px 5%;\n" +
                "    border-right: 3px solid #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "}" +
                ".popup_upload > div {\n" +
                "    background-color: #434343;\n" +
                "    box-shadow: 10px 10px 60px #555;\n" +
                "    display: inline-block;\n" +
                "    height: auto;\n" +
                "    max-width: 400px;\n" +
                "    height: 120px;\n" +
                "    vertical-align: middle;\n" +
                "    width: 60%;\n" +
                "    position: relative;\n" +
                "    padding: 15px 5%;\n" +
                "    border-right: 3px solid #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "}" +
                ".popup_sdcard_permissions > div {\n" +
                "    background-color: #434343;\n" +
                "    box-shadow: 10px 10px 60px #555;\n" +
                "    display: inline-block;\n" +
                "    height: auto;\n" +
                "    max-width: 450px;\n" +
                "    height: 230px;\n" +
                "    vertical-align: middle;\n" +
                "    width: 60%;\n" +
                "    position: relative;\n" +
                "    padding: 15px 5%;\n" +
                "    border-right: 3px solid #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "}\n" +

                ".popupCloseButton, .popupCloseSDCardButton {\n" +
                "    background-color: #565656;\n" +
                "    border: 2px solid #e5e5e5;\n" +
                "    border-radius: 50px;\n" +
                "    cursor: pointer;\n" +
                "    display: inline-block;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-weight: bold;\n" +
                "    position: absolute;\n" +
                "    top: -15px;\n" +
                "    right: -15px;\n" +
                "    font-size: 12px;\n" +
                "    line-height: 20px;\n" +
                "    width: 20px;\n" +
                "    height: 20px;\n" +
                "    text-align: center;\n" +
                "    color: #dddddd;\n" +
                "    z-index:103;\n" +
                "}\n" +
                ".popupCloseButton:hover, .popupCloseSDCardButton:hover {\n" +
                "    background-color: #565656;\n" +
                "    border: 2px solid #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "    color: #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "}\n" +

                "\n" +
                ".popupCancelButton, .popupOkButton, .popupOkSDCardButton, .popupYesButton, .popupNoButton, .popupTextBox{\n" +
                "    background: #565656;\n" +
                "    border: 2px solid #565656;\n" +
                "    color: #dddddd;\n" +
                "    margin-top: 5px;\n" +
                "    margin-bottom: 10px;\n" +
                "}\n" +

                ".popupCancelButton:hover, .popupOkButton:hover, .popupOkSDCardButton:hover, .popupNoButton:hover, .popupYesButton:hover{\n" +
                "    background: #565656;\n" +
                "    border: 2px solid #565656;\n" +
                "    color: #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "}\n" +

                "\n" +
                ".stripMenu {\n" +
                "    border-bottom: 1px solid #dddddd;\n" +
                "}\n" +

                "\n" +
                ".stripMenuDiv {\n" +
                "    margin-left: 200px;\n" +
                "    overflow: hidden;\n" +
                "    background-color: #f7f5f7;\n" +
                "    position: fixed;\n" +
                "    top: 0;\n" +
                "    width: 100%;\n" +
                "    z-index:100;\n" +
                "}\n" +

                "\n" +
                ".stripItem:hover{\n" +
                "    background-color: #ededed;\n" +
                "}\n" +

                "\n" +
                ".foldersAndFiles {\n" +
                "    table-layout: fixed;\n" +
                "    width: 84%;\n" +
                "    margin: auto;\n" +
                "    margin-bottom: 50px;\n" +
                "    border: 1px solid #dddddd;   \n" +
                "    box-shadow: 0px 1px 5px #cccccc;\n" +
                "    background-color: #fefefe;\n" +
                "}\n" +
                ".border_bottom > td {\n" +
                "    height:40px;\n" +
                "    border-bottom: 1px solid #f5f5f5;\n" +
                "}\n" +
                ".border_bottom:hover > td {\n" +
                "    background-color: #fafafa;\n" +
                "}\n" +

                ".sort_items{\n" +
                "    cursor: pointer;\n" +
                "    margin-right: 15px;\n" +
                "}\n" +
                ".column_header > td {\n" +
                "    padding-top: 15px;\n" +
                "    padding-bottom: 15px;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 11px;  \n" +
                "    border-bottom: 1px solid #dddddd;\n" +
                "    color: #434343;\n" +
                "}\n" +
                ".fileItemImage, .folderItemImage {\n" +
                "    padding: 5px 5px 5px 10px;\n" +
                "}\n" +

                ".checkFileItem, .checkFolderItem {\n" +
                "    display:none;\n" +
                "}\n" +

                "\n" +
                "#hidden {\n" +
                "    opacity:0.4;\n" +
                "}\n" +

                ".hide{\n" +
                "    display : none;\n" +
                "}\n" +

                ".active{\n" +
                "    display:block\n" +
                "}\n" +

                "\n" +
                ".directoryTree {\n" +
                "    float: left;\n" +
                "    background-color: #434343;\n" +
                "    height: 100%;\n" +
                "    width: 100%;\n" +
                "    position: relative;\n" +
                "    overflow: auto;\n" +
                "    overflow-x: hidden;\n" +
                "    text-align: left;\n" +
                "    max-width: 400px;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 12px;\n" +
                "    color: #ffffff;\n" +
                "\n" +
                "/* testo non selezionabile */\n" +
                "    -webkit-touch-callout: none; /* iOS Safari */\n" +
                "    -webkit-user-select: none; /* Safari */\n" +
                "    -khtml-user-select: none; /* Konqueror HTML */\n" +
                "    -moz-user-select: none; /* Firefox */\n" +
                "    -ms-user-select: none; /* Internet Explorer/Edge */\n" +
                "    user-select: none; /* Non-prefixed version, currently supported by Chrome and Opera */\n" +
                "}\n" +

                "\n" +
                ".content {\n" +
                "    height: 96%;\n" +
                "    width: 100%;\n" +
                "}\n"+
                "span {\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 16px;\n" +
                "    font-weight: bold;\n" +
                "    padding-left: 30px;\n" +
                "    color: #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "}\n" +
                "li {   \n" +
                "    list-style-type: none;\n" +
                "    border-left: 1px solid #535353;\n" +
                "}\n" +

                "\n" +
                ".highlight:hover {\n" +
                "    background-color: #565656;\n" +
                "}\n" +

                "\n" +
                ".folder {\n" +
                "    cursor:pointer;\n" +
                "    display: block;\n" +
                "    height:22px;\n" +
                "    line-height: 22px;\n" +
                "    padding-left: 22px;\n" +
                "    background: transparent  url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/QDQAATDA966AAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4gkFFQ8buoY20gAAAEVJREFUOMvtk0EKADEIxCb9/5+z55YVWryV5ihOENSkCUmiOhWBbYHqGliFZRjYbv5DlY7gaNwqO7pbeIIrBHSO6eTpSj7sviQBpEMx/wAAAABJRU5ErkJggg==') no-repeat;\n" +
                "    background-position: left;\n" +
                "    margin-left: 10px;\n" +
                "}\n" +

                "\n" +
                ".click {\n" +
                "    display:none;\n" +
                "}\n" +
                ".click + label {\n" +
                "    display: block;\n" +
                "    background: transparent  url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCDocBUSw3wAAAC9JREFUOMvtkTESAAAMwfD/P+vctYzNLscBHth2klcqUdpE6ZwlIMmz4BKuvPAUGCpkE//ZqoG+AAAAAElFTkSuQmCC') no-repeat;\n" +
                "    background-position: left;\n" +
                "    background-color: #434343;\n" +
                "    color: #ffffff;\n" +
                "}\n" +
                ".click:checked + label {\n" +
                "    display: block;\n" +
                "    background: transparent  url('"+ WiFileSettings.ItemIcons.checkedFolderImage +"') no-repeat;\n" +
                "    background-position: left;\n" +
                "    background-color: #353535;\n" +
                "    color: #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "    border-right: 2px solid #" + WiFileSettings.ItemIcons.accentColor + ";\n" +
                "} \n" +
                ".click:checked + label > label {\n" +
                "    background: transparent  url('"+ WiFileSettings.ItemIcons.checkedLabelImage +"') no-repeat;\n" +
                "    background-position: left;\n" +
                "}\n" +

                "\n" +
                ".phone {\n" +
                "    display: block;\n" +
                "    height:20px;\n" +
                "    line-height: 20px;\n" +
                "    background: transparent  url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAD7SURBVDhP7ZShCsJQFIYHJi1itBjMPoJFMCiCRsEVH8No0yBo0W41Lwg2xaTRIoIgZl9h89s46HY3d1U0CP7wcc49978/98KYESfHcTq2bR+pWxXmFzDF+pw46Aa2ZBkQcwuWL4VirkJTlgFJYBbmcA9Vn+IH4xiSYg2IuYUnDalAKM3KaxRhLLJ3hil9QsY3MXdv2GCvTK3DCUxdYI/apYZCWbeh7wffRhsofWSoKi9LEzikZlzoR7rQ2EDmBVgoHKAilpDYexwYJW7nfpc1WYb0D9TrdwKpOcirsLd+KxAm9DMV5oOPPtnTNwL3GCP/hyp4d1CSoxEyjCvwLwAhkZ0XEgAAAABJRU5ErkJggg==') no-repeat;\n" +
                "    background-position: left;\n" +
                "    padding-top: 15px;\n" +
                "    margin-left: 30px;\n" +
                "    padding-left: 30px;\n" +
                "    padding-bottom: 5px;\n" +
                "    color: #ffffff;\n" +
                "    font-size: 13px;\n" +
                "    text-align: left;\n" +
                "}\n" +

                "\n" +
                ".hidden {\n" +
                "    display:none;\n" +
                "}\n" +

                "\n" +
                "::-webkit-scrollbar {\n" +
                "    width: 13px;\n" +
                "    background-color:#4f4f4f;\n" +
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
                "    font-size: 12px;\n" +
                "}\n" +

                "\n" +
                ".column_path > td {\n" +
                "    padding-top: 5px;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 13px;  \n" +
                "    color: #434343;\n" +
                "}\n" +

                "\n" +
                ".folderItemPath {\n" +
                "    padding: 5px 5px 5px 10px;\n" +
                "}\n" +

                "\n" +
                ".parallelogram {\n" +
                "    transform: skewX(-20deg);\n" +
                "    transform-origin: top;\n" +
                "    background: #f7f5f7;\n" +
                "    border: none;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 13px;\n" +
                "    color: #434343;\n" +
                "    border-right: 1px solid #434343;\n" +
                "    display: flex;\n" +
                "    justify-content: center;\n" +
                "    align-items: center;\n" +
                "}\n" +
                ".parallelogram:hover {\n" +
                "    background-color: #ededed;\n" +
                "}\n" +
                ".parallelogram > label {\n" +
                "    font-weight: bold;\n" +
                "    transform: skewX(20deg);\n" +
                "}\n"+

                ".p {\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 13px;  \n" +
                "    padding-right: 3px;" +
                "    padding-left: 3px;" +
                "}\n" +

                ".tabordion {\n" +
                "    color: #333;\n" +
                "    display: block;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    position: relative;\n" +
                "    width: 10%;\n" +
                "    left: 0;\n" +
                "}\n" +

                "\n" +
                ".tabordion input[name=\"sections\"] {\n" +
                "    position: absolute;\n" +
                "}\n" +

                "\n" +
                ".tabordion section {\n" +
                "    display: block;\n" +
                "}\n" +

                "\n" +
                ".tabordion section .labeltab {\n" +
                "    background: #565656;\n" +
                "    cursor: pointer;\n" +
                "    display: block;\n" +
                "    height: 50px;\n" +
                "    position: relative;\n" +
                "    margin-left: -30px;\n" +
                "    z-index:100;\n" +
                "    border-radius: 3px;\n" +
                "}\n" +

                "\n" +
                ".tabordion section .labeltab:hover {\n" +
                "    background: #565656;\n" +
                "}\n" +

                "\n" +
                ".tabordion section article {\n" +
                "    display: none;\n" +
                "    min-width: 399px;\n" +
                "    height: 300px;\n" +
                "    position: absolute;  \n" +
                "    background: #434343;\n" +
                "    top: 0;\n" +
                "  z-index:102;\n" +
                "}\n" +

                "\n" +
                ".tabordion section article:after {\n" +
                "    bottom: 0;\n" +
                "    content: \"\";\n" +
                "    display: block;\n" +
                "    left:-229px;\n" +
                "    position: absolute;\n" +
                "    top: 0;\n" +
                "    z-index:1;\n" +
                "}\n" +

                "\n" +
                ".tabordion input[name=\"sections\"]:checked + .labeltab { \n" +
                "    background: #434343;\n" +
                "}\n" +

                "\n" +
                ".tabordion input[name=\"sections\"]:checked ~ article {\n" +
                "    display: block;\n" +
                "}\n" +

                "\n" +
                ".im {\n" +
                "    position: absolute;\n" +
                "    margin-top:auto;\n" +
                "    margin-bottom:auto;\n" +
                "    top: 0;\n" +
                "    left: 3;\n" +
                "    right: 0;\n" +
                "    bottom: 0;\n" +
                "}" +

                "</style>";

        // Returned as a complete style element, ready for buildHead to place inside the head.
        return css;
    }

    /**
     * Renders one folder as the main table: a header row whose name and date icons link to the
     * next sort state, then one row per entry. path_f is the folder, get_request the query prefix
     * such as /?internal=true added to links, and sort_parameter one of nameasc, namedesc, dateasc
     * or datedesc; a null sort_parameter throws at the first equals call.
     */
    private String buildListingTable(File path_f, String get_request, String sort_parameter){
        StringBuilder table_content=new StringBuilder();
        // The defaults make a header click start in ascending order. Only the column currently
        // sorted ascending flips to descending, so repeated clicks alternate: nameasc leads to
        // namedesc, and namedesc or any other value falls back here to nameasc.
        String nextNameSort="nameasc";
        String nextDateSort="dateasc";

        // With nameasc the name link offers namedesc while the date link offers dateasc; with
        // dateasc only the date link changes, to datedesc.
        if (sort_parameter.equals("nameasc")) {
            nextNameSort="namedesc";
            nextDateSort="dateasc";
        }
        else if (sort_parameter.equals("dateasc")) {
            nextNameSort="nameasc";
            nextDateSort="datedesc";
        }

        // The sort link is the percent-encoded folder path, then the query prefix, then
        // itemssorted. For /storage/emulated/0 with /?internal=true and current sort nameasc the
        // href becomes /storage/emulated/0/?internal=true&itemssorted=namedesc. Both parts are
        // HTML-escaped because they sit inside an attribute.
        table_content.append("<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "<tr class=\"column_header\">\n" +
                "    <td width=\"50px\"></td>\n" +
                "    <td width=\"20%\">")
                .append(context.getResources().getString(R.string.name))
                .append("<span style=\"float:right;\"><a href=\"")
                .append(TextUtils.htmlEncode(Uri.encode(path_f.getPath(), "/")))
                .append(TextUtils.htmlEncode(String.valueOf(get_request)))
                .append("&itemssorted=")
                .append(nextNameSort)
                .append("\"><img title=\"")
                .append(context.getResources().getString(R.string.sort_by_name))
                .append("\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADmwAAA5sBPN8HMQAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAALVSURBVGiB7ZrbT9swFId/NsH8AdM0CnsclyFtYs8TW3CIPP7iCpWkkcgrmkSlscvzGBObeIUmjfdAIjrTSy7HVNPyPfYS5+s5sX18CrS0/Ju4rrvquu6q7XG4zYu7rvvccZwTx3FOpJTrNsditi4spVznnEda6xf5S9+01vthGH63MZ4VEc/zngEIAewAOM9ffgngEwAZBMFP6jHJUytPoRMAO4yx09vb27dCiPcAznAnZiXNSEWklOuMsT6ADQBnaZp+iOP4utvtXgkhDgAMAGwwxvrUMmQipoQQ4iCKol/F+7mMhzEZ3/fXqMYnEZkk0e12r8zPmTJZlpHJNBbxfX+tjESBIbNJJdNo1vJ9fy3Lsj6ATQADIYQ3S2Kcw8PDp8PhMADwCsBXzvl+r9e7qHsvtUWaSBRQytRKLQoJYGKahXXTrHJEqCTGMSLzhXMuq0amUkRyiRCEEsCDyGxlWRYqpTpVrlFaRCnVySW2QChRYMqkadqvIlMqtZRSnTRN+7AkMY6ZZo7j7B8dHf2Y9725Io8pUVBHZqaIIbEwtNafl5eX5SyZqc+IUqqTJEnxTCwUxth2kiSVJ4CWlpZ7ps5aY6v4wh/2nJnT8NRZq9frXQgh9nC30i6agRBib9b0O3dBNCLzEYAfBMFvwpt8gOd5TwAcA9gts4YAJfZaRmTeaK1jm/O5UqqjtY4B7AIYrKysvCPZohSMbxvK/kpVabIdqlSP1N3QlcFI4cp7usqFFUURZNJUAqhZs1PKUEgADQ4fKGQoy+ZGx0FNTkGoa//Gp/F1ZPKTyaL2n3uoVwaStoIpo7WW0/ogZY9Xq0LWHzFkJjZ1bEkAxI2eWTI2JQALHatJMlmWsaWlpRCWJABLrTfXdVc5533G2Db+br2dj0YjGUXRJfWY1pqheWSOAbwGAMbY6c3NjR/H8bWN8ayJAPcyjLHEpsSj8Fh/GGhpaflP+APEUB4tIKq2XwAAAABJRU5ErkJggg==\" class=\"sort_items\" height=\"16\" width=\"16\"></a></span>")
                .append("</td>\n");
        // The item count, size and type headers carry no sort links; only name and date orders
        // exist.
        table_content.append("    <td width=\"15%\">")
                .append(context.getResources().getString(R.string.items))
                .append("</td>\n");
        // Size header; rows print a dash here for folders and the formatSize text for files.
        table_content.append("    <td width=\"15%\">")
                .append(context.getResources().getString(R.string.size))
                .append("</td>\n");
        // Same link scheme as the name header, carrying nextDateSort instead of nextNameSort.
        table_content.append("    <td width=\"15%\">")
                .append(context.getResources().getString(R.string.last_change))
                .append("<span style=\"float:right;\"><a href=\"")
                .append(TextUtils.htmlEncode(Uri.encode(path_f.getPath(), "/")))
                .append(TextUtils.htmlEncode(String.valueOf(get_request)))
                .append("&itemssorted=")
                .append(nextDateSort)
                .append("\"><img title=\"")
                .append(context.getResources().getString(R.string.sort_by_lastchange))
                .append("\"src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADmwAAA5sBPN8HMQAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAALVSURBVGiB7ZrbT9swFId/NsH8AdM0CnsclyFtYs8TW3CIPP7iCpWkkcgrmkSlscvzGBObeIUmjfdAIjrTSy7HVNPyPfYS5+s5sX18CrS0/Ju4rrvquu6q7XG4zYu7rvvccZwTx3FOpJTrNsditi4spVznnEda6xf5S9+01vthGH63MZ4VEc/zngEIAewAOM9ffgngEwAZBMFP6jHJUytPoRMAO4yx09vb27dCiPcAznAnZiXNSEWklOuMsT6ADQBnaZp+iOP4utvtXgkhDgAMAGwwxvrUMmQipoQQ4iCKol/F+7mMhzEZ3/fXqMYnEZkk0e12r8zPmTJZlpHJNBbxfX+tjESBIbNJJdNo1vJ9fy3Lsj6ATQADIYQ3S2Kcw8PDp8PhMADwCsBXzvl+r9e7qHsvtUWaSBRQytRKLQoJYGKahXXTrHJEqCTGMSLzhXMuq0amUkRyiRCEEsCDyGxlWRYqpTpVrlFaRCnVySW2QChRYMqkadqvIlMqtZRSnTRN+7AkMY6ZZo7j7B8dHf2Y9725Io8pUVBHZqaIIbEwtNafl5eX5SyZqc+IUqqTJEnxTCwUxth2kiSVJ4CWlpZ7ps5aY6v4wh/2nJnT8NRZq9frXQgh9nC30i6agRBib9b0O3dBNCLzEYAfBMFvwpt8gOd5TwAcA9gts4YAJfZaRmTeaK1jm/O5UqqjtY4B7AIYrKysvCPZohSMbxvK/kpVabIdqlSP1N3QlcFI4cp7usqFFUURZNJUAqhZs1PKUEgADQ4fKGQoy+ZGx0FNTkGoa//Gp/F1ZPKTyaL2n3uoVwaStoIpo7WW0/ogZY9Xq0LWHzFkJjZ1bEkAxI2eWTI2JQALHatJMlmWsaWlpRCWJABLrTfXdVc5533G2Db+br2dj0YjGUXRJfWY1pqheWSOAbwGAMbY6c3NjR/H8bWN8ayJAPcyjLHEpsSj8Fh/GGhpaflP+APEUB4tIKq2XwAAAABJRU5ErkJggg==\" class=\"sort_items\" height=\"16\" width=\"16\"></a></span>")
                .append("</td>\n");
        // Type header; rows fill it with the folder, file or hidden string.
        table_content.append("    <td width=\"15%\">")
                .append(context.getResources().getString(R.string.type))
                .append("</td>\n");
        // Two untitled header cells line up with the progress and spacer cells of each row, and
        // the two 50px cells with the rename and download icons; header and row cell counts must
        // stay equal for the fixed table layout.
        table_content.append("    <td></td>\n");
        table_content.append("    <td></td>\n");
        table_content.append("    <td  width=\"50px\"></td>\n");
        table_content.append("    <td  width=\"50px\"></td>\n");
        table_content.append("</tr>");


        // listFiles returns null when path_f is not a readable directory; then only the header row
        // is emitted and the table closes empty.
        File[] contents=path_f.listFiles();
        if (contents != null) {
            // Maps the sort name to its position in the list; an unknown value yields -1 and
            // reaches the default branch, leaving the listFiles order in place before the
            // folder-first pass.
            final int sort_param = new ArrayList<String>(Arrays.asList("nameasc", "namedesc", "dateasc", "datedesc")).indexOf(sort_parameter);
            // Exactly one of the four orders applies; each case sorts the array in place, and
            // byKind then groups it by kind.
            switch (sort_param) {
                case 0: {
                    Arrays.sort(contents, ascendingNameComparator);
                    break;
                }
                case 1: {
                    Arrays.sort(contents, byNameDescending);
                    break;
                }
                case 2: {
                    Arrays.sort(contents, byDateAscending);
                    break;
                }
                case 3: {
                    Arrays.sort(contents, byDateDescending);
                    break;
                }
                default:
                    break;

            }

            // folders before files; the stable sort keeps the order chosen above within each kind
            Arrays.sort(contents, byKind);
            if (path_f.isDirectory()) {
                boolean file_is_hidden;

                // Each entry becomes one table row. File and folder rows keep the same ten-cell
                // layout because the page script reaches cells by index: the drag handlers read
                // cell 1 for the name link and cell 6 for the progress holder.
                for (File f : contents) {

                    String f_url;
                    String f_sizeOrItems = "";
                    // The escaped name is the visible text and also the id of the checkbox, label
                    // and action icons. The browser unescapes attribute values, so the scripts
                    // read the raw name back from .id when they build rename, delete, copy, move
                    // and download requests.
                    String file_name=TextUtils.htmlEncode(f.getName());
                    // Same MM/dd/yyyy HH:mm:ss pattern the date comparators use, formatted in the
                    // device's default time zone.
                    String f_lastModified = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH).format(f.lastModified());

                    // The path is percent-encoded for the URL, then the whole URL is encoded because
                    // it goes into an href attribute. Only folder rows use it.
                    f_url = TextUtils.htmlEncode(Uri.encode(f.getAbsolutePath(), "/") + get_request);

                    // On Android isHidden means the name starts with a dot. Such entries stay
                    // listed, dimmed through the hidden id on their icon and labelled with the
                    // hidden string in the type column.
                    file_is_hidden=f.isHidden();

                    // Anything that is not a directory takes this branch and gets a size in place
                    // of an item count.
                    if (!f.isDirectory()) {
                        // For a plain file formatSize comes down to its byte length, since
                        // getTotalSize recurses only into entries that list children.
                        String fileSize = formatSize(f);

                        table_content.append("<tr class=\"border_bottom\">");
                        // Hidden files get id="hidden" on the icon, which the stylesheet turns
                        // into 40% opacity; apart from that and the type label both branches emit
                        // the same cell.
                        if(file_is_hidden)
                        {
                            // The checkbox is named fileCheck, which is how the delete, copy, move
                            // and download handlers collect checked files separately from folders.
                            table_content.append("<td width=\"50px\"></div>")
                                    .append("<input type=\"checkbox\" name=\"fileCheck\" class=\"checkFileItem\" id=\"")
                                    .append(file_name)
                                    .append("\"/>")
                                    .append("<label for=\"")
                                    .append(file_name)
                                    .append("\">")
                            .append("<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAEDSURBVGhD7c8hDsJAEIXhKhIUd+AMFRWobq+wCCzHQSE5ABrugOQMGBwKDAIFs8lMUoPYdmbaJu9PJi2kne5XoKnUNM0ihPC1mrquzzHGGX/OLmtIGheMQOhjL/5LJdq7csVYQ2jvna5Pc4wD5EL3pTnGA8K/bTFekJQpxhOSMsN4Q1ImmCEgqTaG5tQbMxQkpYpxgFzpuvw39NyanvnQfT+MNaTD7HhFXoaQknbeMubB5zjyirysILnRGTaApABRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhCpBXnTxAFnrwIZy3SGVFU1p5cPI5otHw1NoKL4ARKqzh1cMZ7kAAAAAElFTkSuQmCC\" ")
                                    .append("id=\"hidden\" ")
                                    .append("class=\"fileItemImage\" ")
                                    .append("width=\"22\" ")
                                    .append("height=\"22\" ")
                                    .append("/>")
                                    .append("</label></td>");

                        } else {
                            // Visible files get the same checkbox, label and icon without the
                            // dimming id.
                            table_content.append("<td width=\"50px\"><input type=\"checkbox\" name=\"fileCheck\" class=\"checkFileItem\" id=\"")
                                    .append(file_name)
                                    .append("\"/>")
                                    .append("<label for=\"")
                                    .append(file_name)
                                    .append("\">")
                                    .append("<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAEDSURBVGhD7c8hDsJAEIXhKhIUd+AMFRWobq+wCCzHQSE5ABrugOQMGBwKDAIFs8lMUoPYdmbaJu9PJi2kne5XoKnUNM0ihPC1mrquzzHGGX/OLmtIGheMQOhjL/5LJdq7csVYQ2jvna5Pc4wD5EL3pTnGA8K/bTFekJQpxhOSMsN4Q1ImmCEgqTaG5tQbMxQkpYpxgFzpuvw39NyanvnQfT+MNaTD7HhFXoaQknbeMubB5zjyirysILnRGTaApABRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhCpBXnTxAFnrwIZy3SGVFU1p5cPI5otHw1NoKL4ARKqzh1cMZ7kAAAAAElFTkSuQmCC\" ")
                                    .append("class=\"fileItemImage\" ")
                                    .append("width=\"22\" ")
                                    .append("height=\"22\" ")
                                    .append("/>")
                                    .append("</label>")
                                    .append("</td>");
                        }
                        // The file name is plain text in an anchor without href, which is what
                        // makes the row refuse drops.
                        table_content.append("<td width=\"20%\">")
                                .append("<a>")
                                .append(file_name)
                                .append("</a>")
                                .append("</td>\n");
                        // Files have no item count, so this cell stays empty to keep the columns
                        // aligned.
                        table_content.append("<td width=\"15%\">")
                                .append("<a>")

                                .append("</a>")
                                .append("</td>\n");
                        table_content.append("<td width=\"15%\">")
                                .append("<a>")
                                .append(fileSize)
                                .append("</a>")
                                .append("</td>\n");
                        // Date text as formatted above; folder rows use the same cell.
                        table_content.append("<td width=\"15%\">")
                                .append("<a>")
                                .append(f_lastModified)
                                .append("</a>")
                                .append("</td>\n");
                        // Type column: the hidden string for dot files, otherwise the file string.
                        table_content.append("<td width=\"15%\">")
                                .append("<a>")
                                .append((file_is_hidden)? context.getResources().getString(R.string.hidden):context.getResources().getString(R.string.file))
                                .append("</a>")
                                .append("</td>");

                        // The div.progress is where the row drop handler appends its progress bar,
                        // reached as children[6].children[0]. The 2-wide cell is a spacer,
                        // followed by the rename icon whose class rename_file_item and id tie it
                        // to the file rename handler.
                        table_content.append("<td>")
                                .append("<div class=\"progress\">")
                                .append("</td>\n")
                                .append("<td width=\"2\">")
                                .append("</td>\n")
                        .append("<td title=\"")
                        .append(context.getResources().getString(R.string.rename))
                        .append("\"  width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAKCSURBVGhD7Zo7aJNRGIZTBUUQES8IIojioh1EUIyLf+786qJIFgeR4qKDg+Jos7WjIFjQWRFxcRDBCwW1eFmKmyAoiCBYB5d6gRb1+dL3xBjSGrX/Sf56Xng4t++c8705+ZuUk0zQ/6Zqtbo4l8vtzufz/YVCYZ21NdSxoihaXi6XNxWLxV2VSmWVuv2KzU/DdwdmpuEx9XMkuEVhvwizSxg/CteInXBzDdqPFOZXbL4D7sBzeEsiXy0hMUX7YhzHKxRu8Yfpe90UY8lPwAsYo31Cod2Vvdq8zcipcIGkPivRccyspX4WvqnvCRwrlUrrNbV3haGNJG0nZYm/tBKmYIDhvpmolIikV2PinUwYJzWUPmHkjJmgfFOr1RapO33CxAGdxm11pVPOCCdyS13pVDDSKhbZ7Jvmzwfa7hkZdeOdwreDNVqmvpD70+cNXv3GVw3azsgfwzojWuanETpfeeS6tm8Yoe9TS8xcvJ/ViJre1WSk42eE+COaE4zMu9g7GAlGkhB7ByPBSBJi72AkGElC7B2MBCNJiL2DkYVtBEq+QDu1fcMIPHXjvwMDQ5SzGvEGCcz//+w07vmGJM5r+2YjH9rFzgVzTmmZ7ssZIbGOn5GeVDDSa1owRjBw0IzAqLrSKYyM6EQmu3b9/K+yi1FM2L2h+2y48Td38V1TNptdxgnYldsXM0D9MuVH1e/DNoX2juwKQb9+2E+Cx+EKNH4IQH2IsD7Gt1OvX4xSTlM+pByEQ4zthX673p5Z1bNIYp9LuA0PYI9C64qiaCVzhmGyJdZxV6F+xWlsZfNnJDYGN+ES7QES3qCQtorjeKk9P8hMXTUDlOMwqJCgoOSVyfwAktpRp41I6vAAAAAASUVORK5CYII=\" class=\"rename_file_item\" id=\"")
                                .append(file_name)
                                .append("\"")
                                .append("height=\"16\" width=\"16\">")
                                .append("</td>\n");
                        // The download icon's id is the file name; the download_item handler
                        // appends it as itemstodownload to the current URL.
                        table_content.append("<td title=\"")
                                .append(context.getResources().getString(R.string.download))
                                .append("\"  width=\"50px\">")
                                .append("<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAHUSURBVGhD7Zg7SsRQFIajaGElItgJIrZWaVIEAnl1bsBWUFtxAVnHgJ24BhcwKroHBRsLO7UQLXT8D5xI3pM7E29u8Hzwk8l5XPIN6shYGljg63AJw3DV9/0nZMSlYRIEwS4ygciYS8NERExDRExDRExDRExDRExDRLokSZJFPMR2m3iet8RrOdCbKuK67lr2rLpEUbTBK2rQv+A4YNImeNBLXsuBXqMI3oAd9D6zZ9UFcxe8pkYqggO+kIe6YOYe14TXcqDXKILeOnpX6Vk1eeYz5hZ54ZIy00TagP19ESFEJIOIZBCRlH8nEsfxJs3ybY42IvSh6DjOCt+W0CKCPn2gfeD6iAfa4vIvqDeKoH6M/jdyzqUS6P29iG3by+jf0BxSkkGtViQjQf0jLpdAX8+PFs/d0SySk8F9pUhB4pTLlWBG3y97nQxel0RUJAjM6RMhqmRwzYmoShCY1StCFGWwu8dnjBFlCQLz+kWIgswbn/GKq7IEgZ1+RAjevaX9bFQlCOz1J0IUZWaRILDbrwjBZ1wjJ1xSxggRAn+9Kr+YaIsxIvMiIiki0jEikiIiHSMiKSLSMZ2JIO/IYY85QzoRMSIzi9B3TVgeGZQDfrQKLOsH6GbzOkPgwnMAAAAASUVORK5CYII=\" class=\"download_item\" id=\"")
                                .append(file_name)
                                .append("\"")
                                .append("height=\"16\" width=\"16\">")
                                .append("</td>\n");

                        table_content.append("</tr>");
                    } else {
                        // Folders show a dash in the size column; only their item count is
                        // computed.
                        f_sizeOrItems = "-";

                        table_content.append("<tr class=\"border_bottom\">");

                                    // The folder icon comes from the settings, and the select-all
                                    // and checkbox handlers swap it for folderChecked or
                                    // folderUnchecked. A hidden folder gets the hidden id inside
                                    // the same attribute text. The checkbox name folderCheck keeps
                                    // folders apart from files in the collecting handlers.
                                    table_content.append("<td width=\"50px\">")
                                            .append("<input type=\"checkbox\" name=\"folderCheck\" class=\"checkFolderItem\" id=\"")
                                            .append(file_name)
                                            .append("\"/>")
                                            .append("<label for=\"")
                                            .append(file_name)
                                            .append("\">")
                                            .append("<img src=\"")
                                            .append(WiFileSettings.ItemIcons.folderIcon)
                                            .append((file_is_hidden)?"\" " + "id=\"hidden\" "  : "\" ")
                                            .append("class=\"folderItemImage\" width=\"24\" height=\"24\" ")
                                            .append("/>")
                                            .append("</label>")
                                            .append("</td>");

                        // Only folder names are links, and the row drag handlers rely on that: a
                        // folder's anchor carries the folder path and query that a drop uploads
                        // into.
                        table_content.append("<td width=\"20%\">")
                                .append("<a href=\"")
                                .append(f_url)
                                .append("\">")
                                .append(file_name)
                                .append("</a>")
                                .append("</td>\n");
                        // listFiles runs twice per folder. A folder that cannot be read yields
                        // null and shows only the items label without a number; an empty folder
                        // shows 0.
                        table_content.append("<td width=\"15%\">")
                                .append("<a>")
                                .append(f.listFiles() != null ? String.valueOf(f.listFiles().length) : "")
                                .append(" ")
                                .append(context.getResources().getString(R.string.item_items))
                                .append("</a>")
                                .append("</td>\n");
                        // Folders print the "-" held in f_sizeOrItems in the size column.
                        table_content.append("<td width=\"15%\">")
                                .append("<a>")
                                .append(f_sizeOrItems)
                                .append("</a>")
                                .append("</td>\n");
                        table_content.append("<td width=\"15%\">")
                                .append("<a>")
                                .append(f_lastModified)
                                .append("</a>")
                                .append("</td>\n");
                        // Type column for folders: hidden for dot folders, otherwise the folder
                        // string.
                        table_content.append("<td width=\"15%\">")
                                .append("<a>")
                                .append((file_is_hidden)? context.getResources().getString(R.string.hidden):context.getResources().getString(R.string.folder))
                                .append("</a>")
                                .append("</td>");

                        // Same trailing cells as a file row, but the rename icon uses
                        // rename_folder_item, which makes the popup send oldfoldername and
                        // newfoldername instead of the file parameters.
                        table_content.append("<td>")
                                .append("<div class=\"progress\">")
                                .append("</td>\n")
                                .append("<td width=\"2\">")
                                .append("</td>\n")
                                .append("<td title=\"")
                                .append(context.getResources().getString(R.string.rename))
                                .append("\"  width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAKCSURBVGhD7Zo7aJNRGIZTBUUQES8IIojioh1EUIyLf+786qJIFgeR4qKDg+Jos7WjIFjQWRFxcRDBCwW1eFmKmyAoiCBYB5d6gRb1+dL3xBjSGrX/Sf56Xng4t++c8705+ZuUk0zQ/6Zqtbo4l8vtzufz/YVCYZ21NdSxoihaXi6XNxWLxV2VSmWVuv2KzU/DdwdmpuEx9XMkuEVhvwizSxg/CteInXBzDdqPFOZXbL4D7sBzeEsiXy0hMUX7YhzHKxRu8Yfpe90UY8lPwAsYo31Cod2Vvdq8zcipcIGkPivRccyspX4WvqnvCRwrlUrrNbV3haGNJG0nZYm/tBKmYIDhvpmolIikV2PinUwYJzWUPmHkjJmgfFOr1RapO33CxAGdxm11pVPOCCdyS13pVDDSKhbZ7Jvmzwfa7hkZdeOdwreDNVqmvpD70+cNXv3GVw3azsgfwzojWuanETpfeeS6tm8Yoe9TS8xcvJ/ViJre1WSk42eE+COaE4zMu9g7GAlGkhB7ByPBSBJi72AkGElC7B2MBCNJiL2DkYVtBEq+QDu1fcMIPHXjvwMDQ5SzGvEGCcz//+w07vmGJM5r+2YjH9rFzgVzTmmZ7ssZIbGOn5GeVDDSa1owRjBw0IzAqLrSKYyM6EQmu3b9/K+yi1FM2L2h+2y48Td38V1TNptdxgnYldsXM0D9MuVH1e/DNoX2juwKQb9+2E+Cx+EKNH4IQH2IsD7Gt1OvX4xSTlM+pByEQ4zthX673p5Z1bNIYp9LuA0PYI9C64qiaCVzhmGyJdZxV6F+xWlsZfNnJDYGN+ES7QES3qCQtorjeKk9P8hMXTUDlOMwqJCgoOSVyfwAktpRp41I6vAAAAAASUVORK5CYII=\" class=\"rename_folder_item\" id=\"")
                                .append(file_name)
                                .append("\"")
                                .append("height=\"16\" width=\"16\">")
                                .append("</td>\n");
                        // Folders carry a download icon too; the same download_item handler sends
                        // the folder name as itemstodownload.
                        table_content.append("<td title=\"")
                                .append(context.getResources().getString(R.string.download))
                                .append("\"  width=\"50px\">")
                                .append("<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAHUSURBVGhD7Zg7SsRQFIajaGElItgJIrZWaVIEAnl1bsBWUFtxAVnHgJ24BhcwKroHBRsLO7UQLXT8D5xI3pM7E29u8Hzwk8l5XPIN6shYGljg63AJw3DV9/0nZMSlYRIEwS4ygciYS8NERExDRExDRExDRExDRExDRLokSZJFPMR2m3iet8RrOdCbKuK67lr2rLpEUbTBK2rQv+A4YNImeNBLXsuBXqMI3oAd9D6zZ9UFcxe8pkYqggO+kIe6YOYe14TXcqDXKILeOnpX6Vk1eeYz5hZ54ZIy00TagP19ESFEJIOIZBCRlH8nEsfxJs3ybY42IvSh6DjOCt+W0CKCPn2gfeD6iAfa4vIvqDeKoH6M/jdyzqUS6P29iG3by+jf0BxSkkGtViQjQf0jLpdAX8+PFs/d0SySk8F9pUhB4pTLlWBG3y97nQxel0RUJAjM6RMhqmRwzYmoShCY1StCFGWwu8dnjBFlCQLz+kWIgswbn/GKq7IEgZ1+RAjevaX9bFQlCOz1J0IUZWaRILDbrwjBZ1wjJ1xSxggRAn+9Kr+YaIsxIvMiIiki0jEikiIiHSMiKSLSMZ2JIO/IYY85QzoRMSIzi9B3TVgeGZQDfrQKLOsH6GbzOkPgwnMAAAAASUVORK5CYII=\" class=\"download_item\" id=\"")
                                .append(file_name)
                                .append("\"")
                                .append("height=\"16\" width=\"16\">")
                                .append("</td>\n");
                        table_content.append("</tr>");
                    }
                }
            }
        }
        // The table is closed whether or not any rows were written, so the header still shows for
        // an unreadable folder.
        table_content.append("</table>");

        return table_content.toString();
    }

    /**
     * Builds a script that sends a GET request and reloads the page when the server answers "OK!".
     *
     * @param url JavaScript expression that yields the URL to request
     */
    private String buildXhrScript(String url) {
        // The returned code reads a variable named currentUrl that it does not declare; every
        // caller's handler declares it before this code runs. url is pasted in verbatim, so it
        // must be a complete JavaScript expression. Responses other than OK! and
        // SDCardPermissions, and statuses other than 200, leave the page unchanged.
        return "var xhr = new XMLHttpRequest();\n" +
                "    xhr.onreadystatechange = function() {\n" +
                "        if (this.readyState == 4 && this.status == 200) {\n" +
                "            if(this.response == \"OK!\")\n" +
                "                window.location.href = currentUrl;\n" +
                "            if(this.response == \"SDCardPermissions\") {\n" +
                "                    $('.popup_sdcard_permissions').find('label')[0].innerText = \"" + context.getResources().getString(R.string.sd_permission) + "\";\n" +
                "                    $('.popup_sdcard_permissions').show();\n" +
                "            }\n" +
                "        }\n" +
                "    };\n" +
                "    xhr.open('GET', " + url + ");\n" +
                "    xhr.send();\n";
    }

    /**
     * Turns a slash-separated path into a row of breadcrumb links, one cell per segment, each
     * pointing at the path up to and including that segment. internal picks the query suffix so
     * the links stay on the same storage volume.
     */
    private String buildPathBar(String path, Boolean internal) {
        StringBuilder builder = new StringBuilder();
        builder.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");

        builder.append("<tr>");
        // split drops trailing empty strings but keeps the leading one: /storage/emulated/0 gives
        // "", storage, emulated and 0, and a trailing slash changes nothing.
        String paths[] = path.split("/");
        StringBuilder currentPath = new StringBuilder();
        int i = 0;
        for (String segment : paths) {
            // Trace for /storage/emulated/0: the first pass appends the empty segment and writes
            // no cell, the next passes build /storage, /storage/emulated and /storage/emulated/0,
            // each linked as that prefix plus the volume query.
            currentPath.append(segment);
            // The first segment (before the leading slash) gets no link.
            if (i != 0) {
                builder.append("<td>");
                // The href is the prefix percent-encoded with '/' kept, then the volume flag, e.g.
                // /storage/emulated/0/?internal=true; the label is the escaped segment text.
                builder.append("<a class=\"parallelogram\" href=\"")
                        .append(TextUtils.htmlEncode(Uri.encode(currentPath.toString(), "/")))
                        .append(internal ? "/?internal=true" : "/?internal=false")
                        .append("\"><label class=\"p\">")
                        .append(TextUtils.htmlEncode(segment))
                        .append("</label></a>");
                builder.append("</td>");
            }
            i++;
            // The slash is added after the link is written, so each href ends in the segment
            // itself before the suffix supplies its own slash.
            currentPath.append("/");
        }

        builder.append("</tr>");

        builder.append("</table>");
        return builder.toString();
    }


    /**
     * Generate web page of files in selected folder.
     */
    private String generateFilesBody(String filesPath, Boolean internal, String sort) {
        // Start of the overall timing logged at the end of this method; startGetPath and start
        // time the path bar and the listing on their own.
        long startTime = new Date().getTime();

        // Only %20 is decoded: /My%20Files becomes /My Files, while other percent escapes stay as
        // they are. buildFolderListing repeats the replacement on its own argument.
        filesPath = filesPath.replace("%20", " ");
        // The toolbar icons are bound by class from buildPageScript: select_all, up_folder,
        // add_folder, copy_items, move_items, upload_items, download_items and delete_items. The
        // empty last cell takes the remaining width so the icons stay grouped on the left.
        String stripMenu = "<body><div class=\"stripMenuDiv\">\n" +
                "<table class=\"stripMenu\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "<tr>\n" +
                "<td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.select_unselect_all) + "\" src=\"data:image/png;base64," +
                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAJxSURBVGhD7Zo/axRBGMbvQC0VLbQQ1G+Q4rQ7PfZu7zgIidUKWkTERrsQ9CMo2CoRYrDTRkyjUbTQXgv9BAoitokGi5gi+nvXZznI/Uk2WWb2wvzgZWeeeWfmffZu95ZNKoGSU221WjPNZvMjsU77r8NYZc+lKIomVMuuqbLQ4wEbOA07gcSUasoPi1zVQr84K9e63e5hDTmBPU+z94IMrdE+oaF8MPmDjFyX5AVqeGV1YOyWpHxgwK6JTdefxFbs26AT+lRSPjT5p7reoI5J1bIsKR/BSMHsWyNJkhyq1+tHLRqNxoE0aRRlNUL7ivUVG+hv4jg+myYPQpNLZ4S72DTtL2jfTdfYuunphK0oodTXSKfTOYY+L0Mr1tdQj3EwIux58L3lEDel9dDkcTBiP96zyrkvqcc4GWE8vQGQ81BSj2CkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjP1m5Le63qCGKauFeCGpj+2MrNpgHMenJHmBGuasDmJRUh+MDTeC+FyDjyQ5h5N4hP2/Wh20L0nuY6SRKIomGPhjCcRrvRWPHUWXmMtMcPw86q0iOcONGAxeJNYsyVdQ3CfipEoaCHmjjRjtdvs4SbdJesLxmcNY5FtweSfvd8nd3sg4sCcjtVrtIBMTFpiU5I09GbE7iiZ/k+SNooz8kOQN6pjZtRG7CJm8QWwOfAvuEGq4JyN3JeWDyW+1wDzd6n/VLZzQM9SwYnVwl7sgOR9MPoeJ7EfzHe1ZInER7GfXhX0SqQli6LPYjmBRe6hLn8t8BTW8LOT/AewPkyx2g0UfcFxwFex3h+N5lREoMZXKP3ZJW7G2inVEAAAAAElFTkSuQmCC" +
                "\" class=\"select_all\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.up_to_parent_folder) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAEZklEQVR42u2bXyi7bRjHv9tr/4RJCtOIVn4HomUndiKj/FlJtIk5IYdz4MCBcvCeLNZCTq12hKKcoSTGkVbK35gIrYYZe8Zow2bvkTc/nmcb8+t9t+f+Hu667+t+rs/977rvdXPAoJqamjCSSCsrKxy63znJHng0EFw2BU8XI5dNwdPFymVb8B8hcMFycdjY+4yLIAFAABAABAABQAAQAAQAAUAAsEcpdD82NzdDr9fTVqAoChqNJqrj8vJyjIyMMNq1Wi08Hg8ZAQQAAUAAEAD/u10gUZSXlwe1Wo2Kigrk5ORAIBDg9vYWdrsda2tr2NjYQDgcTjwAw8PDUCgUjNsnRVHo7u5GW1sbuNzfB7FEIoFEIoFKpcLu7i5MJhMuLy+TZwpwOBwMDg6ivb39U/AfVVZWhvHxcUil0uQB0NXVhaqqqpjLZ2VlYWhoCCKRKDkA1NfXf7lObm4uenp6kmcRDAaDmJ2dxdLSElwuFzIyMlBZWYnu7m6IxWLaOmq1GlNTU5/S74TcBo1GIywWC5xOJ4LBIDweDxYWFtDX14dAIEDf0ykpaGhoSPwpsLW1BavVSmtzOByYm5tjrCuXyxMfwOrq6rftv379AofDSWwAJycnEe0OhwMvLy+0NqFQiLS0tOgAXl9f/3gg323j7u4uoj0cDsPn8zHa09PTowPw+/2MDgQCQUwfKhQKI9ofHx//kxH0MTWmBXB/f8/oQCQSgc/nR22IaTsCgKenJ8ZhGo/ft0zxYy+/18PDQ3QAbrc7YgOFhYVRP7SoqIjRdn19/e0elMlkEe0FBQXg8Xi0tkAgEBuAs7OzTwXfS6lURu2FSGX29/e/DUClUkW0V1dXM9rsdntsUyAcDmN7e5vRUUtLCyQSSUR7fn5+xL38u5LL5YxBSqVStLa2fqndv4qLi/+mK0xRFOrq6mgd8fl8VFdX4/n5GV6vF4FAAAKBADKZDJ2dnejo6Pi0377p5uYGY2NjEXeB2traiICVSiV4PB7cbjf8fj/EYjFUKhUGBgYY538wGITRaPy0wDOeBXZ2drC1tUWbPQFAZmYm9Ho94/U5kyYnJxEMBuO7xUlJgU6ng06ni7nO4uIi7TV8xETIYDDEtWB91PLyMubn5+PysbS09OU6V1dXMJvNXz8Oe71e9Pf34/j4OO7g5+fnMTo6Grcfi8WC9fX1mMt7PB4MDAww5jZRj8NOpxO9vb3QarVoampCdnb2lz744OAAU1NTsNlsP5bIGAwGuFwuaDQaxrUGAPb29mAymXBxccE8nWI9f09PT2NmZgYKhQKlpaUoKSlBbm4u0tLSkJqailAohMfHR/h8Ppyfn+Po6Aibm5s4PT39I2n0xMQEFhYW0NjY+O+lKJ/PB0VRODw8hNVq/flL0VAoBJvN9mO9Ga+cTifMZjPj/I5F5I8RAoAAIAAIAAKAxSLvBcgUIABYDoDpRSUbtLKywiEj4I0EG3v/tzWATRDex8plMrAheIDm9fib2PJ8/h/LNK304WBkwwAAAABJRU5ErkJggg==\" class=\"up_folder\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.add_new_folder) + "\" src=\"data:image/png;base64," +
                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4gkFEjUdcwNbGwAAAiZJREFUaN7tmb2LE0EYxp/nHIMIekeuEwQ5C7XTSpBwgZmUKa8R4f4BtTwQC7UR4SrBVgvrnH/CzpImzZFSxMAdKtpJ8EixkGTntdmImrBucufeBOZp9oP3XeY378fM7gJBQUF54uSk2WyeT5JkF8A9AGsFfL8557bjOLZegRhjXgF4ICKO5FGek4iskFwFMABwM4qiQ29AtNbfSVYBXI+iqPcvR631W5LbADrVanWz1WqlpwmifhGR6yJyZK3tFXGsVCoPR6PRJoA7/X7/Sa1We1nGgJ1z406nM8hLLclA1oo+tNFo1J1zEckzJQfgs4jsWGtbJwKSpdgWyRcA1ssgmNSniKQicjuO4+4fqbWorLV7APbKDIcx5jnJxwC2AHQBYGVJl4332XF1qtgnqtfr55RSl3wlGI/Hw9yulXWui0qpwUmk3H9rs0oBwCgXBABFZAjgi8dppUhezgUREZem6bV2u/3V5wIxxjwD8PT3e38X+8B3iExTi/aydi0EkGPks2itf4SIBJAAEkACSADxWQtv140xG/NMWFH7RT8tHee942AO2wtz2LNUEBEpNHMkNwA4EfnkZWpZa68W3WsBGBS1D10rgASQABJAAkgAOY2VvaiiKGKpERERB+DskgVAZkXkI8kbWutdAPu+EoiIAnA/u+xNgYjII5LvSO74HAqSk/F+SNP0zcy9vzHmlojcJXnF44gMSXaTJHk96+9uUFDQbP0EpiLQrH503UwAAAAASUVORK5CYII=" +
                "\" class=\"add_folder\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.copy_selected_items) + "\" src=\"data:image/png;base64," +
                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAH0SURBVGhD7Zq9SgNBFEaTwloECysVKwutUroQNn+NWPoGIlhYWvgKPoCgvoGFlY21nVqlslBs7AQRG0s9N5mFCBPdmb0ziTIHPrKzm/nuHpaECNa0aLfb6+RTI61W65TK+rA5MtyAmohkYjIMH4hwA31zyhn2bxYipiu+DIM1RR7Iu+mLK8NQNRE6Lrvd7gbH8WUYvKYpIutJydQZdqIpIpSWybJsTiONRmOGujoD94fN7thEhFIyclEjDLjpdDqzptYLeqwiwq8ycsHk1SeUvvFayNxWkaFjrIhAd8Z1u4yclJilM5QvFh1mgLcM+38UEcbKyAnJYOHBiMgzeZJjXxn2DkTIle1zWIT+Ld7zYWYNZczGyiIU9pvN5jLH3jLsK0Rcc6gqIusqMrw/J49lw4wXM+dYXUSo+mTKQv+emRFGRIghQ3d4ESHP8yWuBZOhN46IEFKGzngiQigZ+vRFyD1ZGReG5bzKrwE1GbqCiLjmwlR4Q4eeCN9OC+y/c4g8ORl+bSq8oUdPxBWeoPxWSiKjJBENkoiFJKJBErGQRDRIIhaSiAZJxEIS0SCJWJgqEf7CnOd42yf0nE2NSLGukqkQ6fV6q6zPq4SunT/9GflGEvEkifzGvxMhuzGCwBGvQUWiRl2EQvm3i+hB5sDcggK12hdv3h9zfYhKsAAAAABJRU5ErkJggg==" +
                "\" class=\"copy_items\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.move_selected_items) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAE4UlEQVR42u2bT0hUWxzHP3dmyvHPaC4GIYhKLRJ0qpFZSKA4d8wBTa1o5SYhEQsSs9SVi3JhUNDGlQtbtAu0UkcUTSuRoiSHJtChhRCFWhoi88ewO2/xmIvXmXnvNb2V93xh4N7fueec+X3u7/c7hztzJRJIluUIe0iTk5NSPLu01x3/NxAGPTkfz0eDnpyP56tBb87vhmBA55L0ePcTFkEBQAAQAAQAAUAAEAAEAAFAABAABAABQAAQAAQAAUAHMu02nDx5kvv372tsjx494uHDhzGdW1tbqaqq0tgaGhr4/Pnz3oqA6upq9u3bp7FZLBZcLpc+UuDAgQOUl5fHQElJSdn7ALa3twG4cOGCajMajdTU1Gja90wN2K2pqSkqKirIz8+nsLAQn89HWVkZVqtV056QsMGA2+3G6XSSm5tLeno6wWCQpaUlpqam8Hg8KsSGhgbq6+sB8Pv9XL16VTPWuXPnaGlpAeDbt2/U19ejKAqSJOFyuaioqCAvL4+MjAwCgQCLi4s8ffqU169fJx8Bz549i4mC8+fPA7C5ucn4+HjCvmazmXv37nHjxg1OnTpFZmYmRqMRi8VCUVER169f58GDB6SlpQEwMjKCoigAHD9+nCNHjmjGO3v2rHrs8XhQFIWUlBTu3r1LR0cHdrudrKwsjEYjmZmZOBwOuru7aW5uTh7Ajx8/mJ6eBuDMmTOUlZVRUFAAwOjoKOFwOGHfxsZGbDYbAKFQiK6uLmpqaujs7GRzcxOAEydOcO3aNQBWV1d58+aN2r+yslI9PnTokDrvr1+/8Hg8AFy5cgW73Q7A+vo6bW1tVFVVcevWLQKBAAAXL16ktLQ0+SI4MDCg5n5HRwcAiqLw5MmTxLllMmnu2NDQELOzswSDQd69e8fjx4/VNlmWSU1NVa+LyuVyYTQaY2DMzs6ytraGyWTC7Xar9v7+frxeL1tbW7x//16FFE2fpAH4/X58Ph8A+/fvB+DVq1esrq4m7JOTk6M6BbC4uBgz5k5YBw8eBODt27csLy8DkJ2djcPhQJIkZFnWpGW8Odra2piYmFA/ly5dUttyc3P/bCcYjYJE57slSVJSVTkSiTA8PKxJg+LiYrXofvnyhfn5+d8edyeo31oFopqZmWFlZYWcnBz8fj8fP378x+uXl5cJh8OYzWa1qL148UJtP3bsmGap/fr1q3o+OjrK5cuXMZlMlJSUqGNEUyQS+fv33JWVFUKhkOpcT08PExMT/+8yGJWiKOoS9V+0vb3N2NgYtbW1ag76fD7m5+cpKCjQhOfz588JhULq+cbGBi9fvsTpdGIymXA4HAD8/PmTsbGxmDnq6uoAaGpqIhgM4vV6iUQiWK1W8vLyKC0txev1Mjg4mDyAZNTX18fRo0ex2WykpaVx586dmGsWFhbo7e2NsQ8NDeF0OjW26elpdfXYOcfhw4c5ffo02dnZ3L59O+53WVhY+LMISEbhcJibN2/idruRZTnuRmhkZCTubvLDhw8sLS1p9gI7V4iotra2aG9vR5ZlXC4X+fn5WCwWAoEA379/59OnT8zMzDA3Nxe/Vok/SIgHIgKAACAACAACgAAgAAgAAoAAIAAIAAKAACAACAA6A5DojUo9aHJyUhIRECWhx7uvqQF6grDTV0OiBj04D3HeHo9KL6/P/wVt2NkitiCEdgAAAABJRU5ErkJggg==\" class=\"move_items\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.upload_items) + "\" src=\"data:image/png;base64," +
                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAG8SURBVGhD7Zi7SsRAFIaDiJdGEcEHEMFGQdAiRSDkBnmBNG4p+AbWeQtBsNnC2s7tXRsrOystLEW8VIKF6H/gDExiLhuN7AycD34mO5MznG93k7Dr/DdBEGxmWTbHL+0kjuO9KIpewjAcpWk6z9N2wRKvyBfFSpmyhJUyugQav+HxAeOTNTKlT+IcF/ouNz9OkmQHx+bLlCXoToVxmxsf0znGy1RJ0DyOCyKELoNcGCNTJ0Hg9Q8RwjgZNLCEJp+5oYIEgblKEaL0NTvm6eng+/4CGrlGI8Oqp3eTCEEyWLvFOUc8ZSZtItYgIqZhhEie5zNoYn2S4KKf5bICWGsV8TxvRd+rLrgxrHFJN/B8WMYGdFttDRodcVkBrDWK4A3YwNqHvlddcN4Zl3VDiWCDT+S+LjjnDmPOZQWw1iiCtVWsXam9avLIe/xZ5I2nOtMmMgmo3xcRQkQ0RERDRBQioiEiGiKiEBENEdEwQgS/IbZoD+SSpzpjhAj9s4L6IfYZ8FRnjBDpAxFRiEjPiIhCRHpGRBQi0jMiohCRnhERhRJB3pHDKeYU6UXEiPxaxHXdRRSfGJQDbq0Cx/kGjK7tFLi51yMAAAAASUVORK5CYII=" +
                "\" class=\"upload_items\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.download_selected_items) + "\" src=\"data:image/png;base64," +
                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAHUSURBVGhD7Zg7SsRQFIajaGElItgJIrZWaVIEAnl1bsBWUFtxAVnHgJ24BhcwKroHBRsLO7UQLXT8D5xI3pM7E29u8Hzwk8l5XPIN6shYGljg63AJw3DV9/0nZMSlYRIEwS4ygciYS8NERExDRExDRExDRExDRExDRLokSZJFPMR2m3iet8RrOdCbKuK67lr2rLpEUbTBK2rQv+A4YNImeNBLXsuBXqMI3oAd9D6zZ9UFcxe8pkYqggO+kIe6YOYe14TXcqDXKILeOnpX6Vk1eeYz5hZ54ZIy00TagP19ESFEJIOIZBCRlH8nEsfxJs3ybY42IvSh6DjOCt+W0CKCPn2gfeD6iAfa4vIvqDeKoH6M/jdyzqUS6P29iG3by+jf0BxSkkGtViQjQf0jLpdAX8+PFs/d0SySk8F9pUhB4pTLlWBG3y97nQxel0RUJAjM6RMhqmRwzYmoShCY1StCFGWwu8dnjBFlCQLz+kWIgswbn/GKq7IEgZ1+RAjevaX9bFQlCOz1J0IUZWaRILDbrwjBZ1wjJ1xSxggRAn+9Kr+YaIsxIvMiIiki0jEikiIiHSMiKSLSMZ2JIO/IYY85QzoRMSIzi9B3TVgeGZQDfrQKLOsH6GbzOkPgwnMAAAAASUVORK5CYII=" +
                "\" class=\"download_items\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.delete_selected_items) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAADh0lEQVR42u2bz0tyWxSGH+1UlCkhBA4KpWgg5CQIgqCkDCqQBkFIEE0sCCqjWdTA/oHol5MIIopqFBE4SmlQUOAkmtTAQYRRCIbgKZMk76hDdrVPvV3uJfc7cp/tfl3r2essj8hWkUVdXV0pfpH8fr8q03XVb0/8TyDUxZR8phzVxZR8plzVxZb8VwhqilyqYtz9rE1QABAABAABQAAQAAQAAUAAEAAEAAFAABAABAABQAAQAH6/pM8Dp9OJw+FQxslkkng8TiQS4fr6Gq/Xy83NTcEfNj8/j9VqBWBkZIT7+/v/dwVIkoRWq8VkMtHb28va2hpOp/M/C7avrw+fz4fP58Nut/+7ADY3N+nu7mZwcJCVlRVeXl4AcDgcDAwM/M5b4KtSqRRPT08cHR0Ri8WYm5sDYHh4GK/Xy+vrKwANDQ0MDQ1hsVjQ6XTIsszl5SU7Ozvc3t7mFMifPFZXVzGbzcr7XS4XLpcLgNnZWQKBQEGx5NwET05OCIfDAFRVVWGxWABoaWnB4/HQ0dGBXq9HkiSqq6uxWq14PJ60oLPpJzwK9cnrW+Du7k55bTAYUKvVzMzMIEkSoVCIsbExenp6mJiY4Pn5mfLycsbHx7+/B3P0mJycZHFxUVm3vLyMzWbDZrMRCAQKjkXKq2Go03k1NjZSU1MDQG1tLevr639bYzabKS0t5e3tLaNnPh7fqdBYcq4AlUpFXV2dMn58fKS6ujqndRUVFVnnf8Ljn/jkXAGdnZ0KYVmWubq6wmQyKfNnZ2e43e68u3A0Gs3ZI5VK/YhPzj1ApVKh1+vp7+9nenpaub69vU0ikSAYDBKJRABoa2vDbrej0WjQarWYzWZGR0eZmpr6NoB8PGKxmLLOaDRSUlJSkE9ajp//Hf76JJhJ+/v7bGxsKOPW1lbcbjeSlLmYTk9PWVhY+PZJMFcPg8HA1tZWWuIAdrudeDyeVywfKqmvr1dqpbm5maamJmXy/f0dWZZ5eHjg/PycpaUljo+P0wxCoRAXFxdoNBp0Oh1lZWVEo1GCwSAHBwfs7u6SSCQAaG9vV26bw8NDZUdz9ZBlmXA4jNFopLKyUmnKe3t7JJPJvGLJWAHi16AAIAAIAAKAACAACAACgAAgAAgAAoAAIAAIAAKAACAA/H4A2U5UFoP8fr9KVMAHiWLc/bQeUEwQPueqzjZRDMlDhtPjHyqW4/N/AWQLtAmZyg85AAAAAElFTkSuQmCC\" class=\"delete_items\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td width=\"100%\">\n" +
                "    </td>\n" +
                "</tr>\n" +
                "</table>\n" +
                "</div>";

        // Step markers written to the file log; apart from the step names they carry only the
        // resolved storage paths.
        FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "Strip Menu");
        // The toolbar always precedes the navigation menu; internal only decides which of the two
        // flag sets is passed to NavigationMenuHtml.buildMenuHtml.
        String menu = internal ?
                stripMenu + NavigationMenuHtml.buildMenuHtml(context, true, false, false, false, false) :
                stripMenu + NavigationMenuHtml.buildMenuHtml(context, false, true, false, false, false);
        FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "Navigation Menu");
        // Root of the primary shared storage; it serves as the internal volume root and as the
        // fallback tag of the first tree tab.
        String internalPath = Environment.getExternalStorageDirectory().getPath();
        FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "internal path: " + internalPath);
        // Stays null when no second volume is found; the SD card tab of the tree dialog is then
        // left out.
        String externalPath = null;
        // getExternalFilesDirs returns one app-specific directory per storage volume, the primary
        // first; a second non-null entry means another volume is mounted.
        File[] dirs = context.getExternalFilesDirs(null);
        FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "dirs before");
        // The SD card root is derived by stripping the app-specific suffix of the primary dir.
        if (dirs != null && dirs.length > 1 && dirs[1] != null) {
            // Takes what follows the storage root in the primary app directory. split treats
            // internalPath as a regular expression, and index 1 exists only when dirs[0] contains
            // it. Example: /storage/emulated/0/Android/data/app/files split on /storage/emulated/0
            // leaves /Android/data/app/files.
            String first = dirs[0].getPath().split(internalPath)[1];
            // Cuts that same suffix off the second directory:
            // /storage/ABCD-1234/Android/data/app/files becomes /storage/ABCD-1234, the root of
            // the second volume.
            externalPath = dirs[1].getPath().split(first)[0];
            FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "external path: " + externalPath);
        }
        FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "dirs after");

        // The breadcrumb block starts with a fixed folder icon cell; the path bar goes into the
        // cell after it.
        String body = menu +
                "<div class=\"path\">\n" +
                "<table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "    <tr class=\"column_path\">\n" +
                "        <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABYAAAAWCAYAAADEtGw7AAAANElEQVR42u3MQREAIBADsRZr1b3a4IUB5vg1AmJJSrI1CLCn02vpk8aNGzdu3PgxBjydAj469wpjaVdfOQAAAABJRU5ErkJggg==\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "        <td>\n";
        long startGetPath = new Date().getTime();
        // The path bar receives the path with spaces already restored and links each of its
        // segments.
        body += buildPathBar(filesPath, internal);
        FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "getPath in" + (new Date().getTime() - startGetPath) + " ms");
        // Closes the breadcrumb cell, row, table and path div opened before the path bar.
        body +=
                "</td>\n" +
                "    </tr>\n" +
                "</table>\n" +
                "</div>";

        // List of the folders.
        body += "<div class=\"main\">";
        // Times only the folder listing produced by buildFolderListing.
        long start = new Date().getTime();
        // The internal and external cases differ only in the root folder and the query suffix
        // handed to buildFolderListing. In the external case that root is null when no second
        // volume was found.
        if (internal)
            body += buildFolderListing(filesPath, internalPath, "/?internal=true", sort);
        else
            body += buildFolderListing(filesPath, externalPath, "/?internal=false", sort);

        FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "generateFiles in" + (new Date().getTime() - start) + " ms");
        body += "</div>";

        // Dialog asking for the name of a new folder.
        body += "<div class=\"popup_item\">\n" +
                "<span class=\"helper\"></span>\n" +
                "<div>\n" +
                "    <div class=\"popupCloseButton\">X</div>\n" +
                "    <form action=\"/\"><label class=\"popup\">" + context.getResources().getString(R.string.new_folder_name) + " </label>\n" +
                "        <input type=\"text\" class=\"popupTextBox\" autocomplete=\"off\" name=\"FolderName\"><br>\n" +
                "        <input type=\"button\" class=\"popupOkButton\" value=\"" + context.getResources().getString(R.string.ok) + "\">\n" +
                "        <input type=\"button\" class=\"popupCancelButton\" value=\"" + context.getResources().getString(R.string.cancel) + "\">\n" +
                "    </form>\n" +
                "</div>\n" +
                "</div>";

        // Confirmation before deleting items.
        body += "<div class=\"popup_confirm\">\n" +
                "<span class=\"helper\"></span>\n" +
                "<div>\n" +
                "    <div class=\"popupCloseButton\">X</div>\n" +
                "    <form action=\"/\"><label class=\"message\">" + context.getResources().getString(R.string.delete_items_message) + "</label><br><br>\n" +
                "        <input type=\"button\" class=\"popupYesButton\" value=\"" + context.getResources().getString(R.string.yes) + "\">\n" +
                "        <input type=\"button\" class=\"popupNoButton\" value=\"" + context.getResources().getString(R.string.no) + "\">\n" +
                "    </form>\n" +
                "</div>\n" +
                "</div>";

        // Message to show when no items selected
        body += "<div class=\"popup_message\">\n" +
                "<span class=\"helper\"></span>\n" +
                "<div>\n" +
                "    <div class=\"popupCloseButton\">X</div>\n" +
                "    <form action=\"/\"><label class=\"message\">" + context.getResources().getString(R.string.no_selected_items) + "</label><br><br>\n" +
                "        <input type=\"button\" class=\"popupOkButton\" value=\"" + context.getResources().getString(R.string.ok) + "\">\n" +
                "    </form>\n" +
                "</div>\n" +
                "</div>";

        // Tree View with folders map.
        String contextPhonePath = "/storage/emulated/0/";
        // A configured storage directory, when non-empty, replaces the internal root as the tag of
        // the first tree tab; the section1 handler reads that tag into baseLocation.
        String storageDir = WiFileSettings.storageDir;
        // Tab strip of the copy/move tree. In each section the radio, its labeltab and the article
        // are siblings in that order; the CSS relies on it through checked + .labeltab and checked
        // ~ article, and the copy, move and section handlers through
        // nextElementSibling.firstElementChild to reach the tag.
        body += "<div class=\"popup_tree\">\n" +
                "<span class=\"helper\"></span>\n" +
                "<div>\n" +
                "    <div class=\"popupCloseButton\">X</div>\n" +
                "    <form class=\"formtree\" action=\"/\">\n" +
                "    <div class=\"tabordion\">\n" +
                "<section id=\"section1\">\n" +
                "    <input type=\"radio\" name=\"sections\" id=\"option1\" checked>\n" +
                "    <label class=\"labeltab\" for=\"option1\"><img tag=\"" + (storageDir == null || storageDir.isEmpty() ? internalPath : storageDir) + "\" class=\"im\" src=\"" + WiFileSettings.theme.internalStorageIcon + "\" height=\"24\" width=\"24\"/></label>\n" +
                "    <article>\n" +
                "    <p>\n" +
                "    <div>\n" +
                "        <label class=\"phone\">" + context.getResources().getString(R.string.copy_in) + " " + contextPhonePath + "</label>\n" +
                "    </div>\n" +
                "\n" +
                "    <div class=\"directoryTree\">";
        // The br is the first child of each directoryTree; fetched trees are appended after it,
        // and buildContainerScript removes children[1] before adding a new one.
        body += "<br>\n" +
                "    </div>\n" +
                "    <div>\n" +
                "        <input type=\"button\" class=\"popupOkButton\" value=\"" + context.getResources().getString(R.string.ok) + "\">\n" +
                "        <input type=\"button\" class=\"popupCancelButton\" value=\"" + context.getResources().getString(R.string.cancel) + "\">\n" +
                "    </div>    </p>\n" +
                "    </article>\n" +
                "</section>\n";

        // Repeats the check used to derive externalPath, so that path is set whenever this section
        // is emitted. The section carries the second phone label, which the scripts address as
        // index 1.
        if (dirs != null && dirs.length > 1 && dirs[1] != null) {
            // The SD card tab's image tag is externalPath, read into baseLocation by the section2
            // handler.
            body += "<section id=\"section2\">\n" +
                    "    <input type=\"radio\" name=\"sections\" id=\"option2\">\n" +
                    "    <label class=\"labeltab\" for=\"option2\"><img tag=\"" + externalPath + "\" class=\"im\" src=\"" + WiFileSettings.theme.sdCardIcon + "\" height=\"20\" width=\"20\"/></label>\n" +
                    "    <article>\n" +
                    "      <p>\n" +
                    "    <div>\n" +
                    "        <label class=\"phone\">" + context.getResources().getString(R.string.copy_in) + " " + externalPath + "</label>\n" +
                    "    </div>\n" +
                    "\n" +
                    "    <div class=\"directoryTree\">";
            body += "<br>\n" +
                    "    </div>\n" +
                    "    <div>\n" +
                    "        <input type=\"button\" class=\"popupOkButton\" value=\"" + context.getResources().getString(R.string.ok) + "\">\n" +
                    "        <input type=\"button\" class=\"popupCancelButton\" value=\"" + context.getResources().getString(R.string.cancel) + "\">\n" +
                    "    </div>    </p>\n" +
                    "    </article>\n" +
                    "</section>\n";
        }
        // Closes the tabordion div, the tree form and the two wrapper divs of the tree popup.
        body += "</div>\n" +
                "</form>\n" +
                "</div>\n" +
                "</div>\n" +
                "</div>";

        // Message about SD card permissions
        body += "<div class=\"popup_sdcard_permissions\">\n" +
                "<span class=\"helper\"></span>\n" +
                "<div>\n" +
                "    <div class=\"popupCloseSDCardButton\">X</div>\n" +
                "    <form action=\"/\"><label class=\"message\">" + context.getResources().getString(R.string.sd_permission) + "</label>\n" +
                "\n" +
                "<div>\n" +
                "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "    <tr>\n" +
                "        <td align=\"center\" width=\"33%\"><img src=\"" + WiFileSettings.theme.sdPermissionStep1Image + "\" height=\"100\" width=\"100\">\n" +
                "        <p class=\"message\">" + context.getResources().getString(R.string.step_1) + "</p></td>\n" +
                "        <td align=\"center\" width=\"34%\"><img src=\"" + WiFileSettings.theme.sdPermissionStep2Image + "\" height=\"100\" width=\"100\">\n" +
                "        <p class=\"message\">" + context.getResources().getString(R.string.step_2) + "</p></td>\n" +
                "        <td align=\"center\" width=\"33%\"><img src=\"" + WiFileSettings.theme.sdPermissionStep3Image + "\" height=\"100\" width=\"100\">\n" +
                "        <p class=\"message\">" + context.getResources().getString(R.string.step_3) + "</p></td>\n" +
                "        </td>\n" +
                "    </tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "\n" +
                "        <br><br>\n" +
                "        <input type=\"button\" class=\"popupOkSDCardButton\" value=\"" + context.getResources().getString(R.string.ok) + "\">\n" +
                "    </form>\n" +
                "</div>\n" +
                "</div>";

        // Dialog for uploading files
        body += "<div class=\"popup_upload\">\n" +
                "<span class=\"helper\"></span>\n" +
                "<div>\n" +
                "    <div class=\"popupCloseButton\">X</div>\n" +
                "    <form action=\"/\">" +
                "        <div class=\"dragdrop\">\n" +
                "            <div><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAeklEQVR42u3asQ3DMAwEQIqraW7OllQGHMEe4JH7SoKaP4DstOrI3vtTAZmZdb93IuKpaycinjp3KuLErGTE646AgICAgICAgICAgICAgICAgICAgICAgICAgICAgICA/Ank/GWTmJlZfR2SET+jlYi5d+63hyREVdUX5gkim/wNk3QAAAAASUVORK5CYII=\" width=\"50\" height=\"50\" /></div><br>\n" +
                "            <label class=\"btnfile\">Choose files</label>\n" +
                "            <input id=\"htmlbtnfile\" type=\"file\" multiple=\"multiple\"/>\n" +
                "            <label class=\"labelupload\">or drag file/folder here.</label>\n" +
                "        </div>\n" +
                "    </form>\n" +
                "</div>\n" +
                "</div>";

        // Message to show when no items selected
        body += "<div class=\"popup_message_big\">\n" +
                "<span class=\"helper\"></span>\n" +
                "<div>\n" +
                "    <div class=\"popupCloseButton\">X</div>\n" +
                "    <form action=\"/\"><label class=\"message\">" + context.getResources().getString(R.string.no_selected_items) + "</label><br><br>\n" +
                "        <input type=\"button\" class=\"popupOkButton\" value=\"" + context.getResources().getString(R.string.ok) + "\">\n" +
                "    </form>\n" +
                "</div>\n" +
                "</div>";

        body += "</body>";
        FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "generateFilesBody in" + (new Date().getTime() - startTime) + " ms");
        return body;
    }


    /**
     * Resolves the folder to list: "/" after trimming means the volume root, anything else is
     * trimmed and has %20 turned into spaces. A path that lies outside the root after canonical
     * resolution falls back to the root. With a null rootFolder and a request of "/", folder
     * becomes null and the replace call throws NullPointerException.
     */
    private String buildFolderListing(String folder, String rootFolder, String getRequest, String sort)
    {
        // Trimming happens before the comparison, so " / " also selects the root.
        if(folder.trim().equals("/"))
            folder = rootFolder;
        else
            folder = folder.trim();
        // Only the %20 escape is turned back into a space, as in generateFilesBody.
        folder = folder.replace("%20"," ");
        File file = new File(folder);
        // Example: /storage/emulated/0/../../etc resolves outside /storage/emulated/0, so the root
        // listing is returned instead.
        if (!isInsideFolder(file, rootFolder))
            file = new File(rootFolder);
        // The query suffix and sort are passed through unchanged; the table builds its links from
        // them.
        return buildListingTable(file, getRequest, sort);
    }

    /**
     * Tells whether file is the root itself or lies below it. Canonical paths resolve "." and ".."
     * and symbolic links before the comparison, so a path cannot pass by spelling alone.
     */
    private static boolean isInsideFolder(File file, String rootFolder)
    {
        try {
            String base = new File(rootFolder).getCanonicalPath();
            String path = file.getCanonicalPath();
            // The separator is appended so /storage/emulated/01 does not count as inside
            // /storage/emulated/0 by plain string prefix.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            // Examples against root /storage/emulated/0: the root itself gives true,
            // /storage/emulated/0/Music gives true, /storage/emulated/01 gives false.
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            // When a canonical path cannot be computed the answer is false, which makes the caller
            // list the root.
            return false;
        }
    }

    /**
     * Produces the body of a drop handler. singleTree false serves a folder row in the table,
     * whose link gives the target; singleTree true serves the drop zone in the upload popup, which
     * targets the current page. Both variants set p (path) and s (query), then upload folders
     * through the entry API when the browser has it, otherwise only the first dropped file.
     */
    private String buildDropHandlerScript(boolean singleTree)
    {
        String script = "";
        // The two variants differ only in where p and s come from and where the progress bar is
        // attached.
        if(!singleTree) {
            // children[1].children[0] is the name cell's anchor: for folders its pathname is the
            // folder path and its search the query, for files the pathname is empty.
            script += "var items = event.originalEvent.dataTransfer.items;\n" +
                    "var isWebkitAvailable = true;\n" +
                    "var input = document.createElement(\"input\");\n" +
                    "if(typeof input.webkitdirectory !== \"boolean\") {\n" +
                    "    isWebkitAvailable = false;\n" +
                    "}\n" +
                    "var p = event.currentTarget.children[1].children[0].pathname;\n" +
                    "var s = event.currentTarget.children[1].children[0].search; \n";
        }
        else {
            // The popup zone uploads into the folder currently shown.
            script += "var items = event.originalEvent.dataTransfer.items;\n" +
                    "var isWebkitAvailable = true;\n" +
                    "var input = document.createElement(\"input\");\n" +
                    "if(typeof input.webkitdirectory !== \"boolean\") {\n" +
                    "    isWebkitAvailable = false;\n" +
                    "}\n" +
                    "var p = window.location.pathname;\n" +
                    "var s = window.location.search; \n";
        }
        // An empty p stops everything; that is the case for file rows, whose dragover handler also
        // refused the drop.
        script +=   "if(p != \"\") { \n" +
                    "    progressBar = document.createElement('progress');\n" +
                    "    progressBar.setAttribute('min', '0');\n" +
                    "    progressBar.setAttribute('max', '100');\n" +
                    "    progressBar.setAttribute('value', '0');\n" +
                    "    progressBar.style.height = \"10px\";\n" +
                    "    progressBar.style.width = \"100%\";\n" +
                    "    progressBar.style.color = \"#ff0000\";\n";

        // Row drops place the progress bar inside the div.progress of cell 6, popup drops inside
        // the drop zone itself.
        if(!singleTree)
            script += "    $(this)[0].children[6].children[0].appendChild(progressBar);\n";
        else
            script += "    $(this)[0].appendChild(progressBar);\n";

        // With the entry API each dropped item is counted and then traversed; the shared counters
        // let the folder-upload callbacks tell when the last request has finished.
        script +=   "    if (isWebkitAvailable) {\n" +
                    "        for (var i=0; i<items.length; i++) {\n" +
                    "            var item = items[i].webkitGetAsEntry();\n" +
                    "            if (item) {\n" +
                    "                traverseFileTreeCount(item);\n" +
                    "                traverseFileTree(item, p, s);\n" +
                    "            }\n" +
                    "        }\n" +
                    "    } else {\n" +
                    "        if(event.originalEvent.dataTransfer.files.length == 0) {\n";

        // Without the entry API an empty files list means only folders were dropped, which cannot
        // be sent this way: the bar is removed, a message shown and the upload popup hidden.
        if(!singleTree)
            script += "            $(this)[0].children[6].children[0].removeChild(progressBar);\n";
        else
            script += "            $(this)[0].removeChild(progressBar);\n";

        // Otherwise uploadScript posts the first dropped file, reusing the p and s defined above.
        script += "            $('.popup_message_big').find('label')[0].innerText = \""+ context.getResources().getString(R.string.folder_upload_no_support)+"\";\n" +
                    "            $('.popup_message_big').show();\n" +
                    "            $('.popup_upload').hide();\n" +
                "        } else {\n" +
                     uploadScript() +
                 "        }\n" +
                "    }\n" +
            "}\n";
        return script;
    }

    /**
     * Builds the callback body that places a fetched sub-tree. singleTree false targets the
     * clicked li, whose fourth child (index 3) holds the expanded list; singleTree true targets a
     * whole directoryTree, the first when newPage is true, the second otherwise. Any earlier list
     * in that slot is removed first, so expanding twice never stacks copies.
     */
    private String buildContainerScript(boolean singleTree, boolean newPage)
    {
        // The wrapper id is what the delegated '#wrapper li' click handler in buildPageScript
        // matches, so nodes inside a fetched list become clickable.
        String out = "var container = document.createElement('div');\n" +
            "container.id = \"wrapper\";\n\n";

        // For a tree node, layout is the li; its first three children are the radio, label and
        // span from buildTreeNode, so a fourth one is an earlier expanded list.
        if(!singleTree)
            out += "var layout = $(event.target)[0].parentElement;\n" +
                        "if(layout.childElementCount > 3)\n" +
                        "    layout.children[3].remove();\n" +
                        "layout.appendChild(container);\n";
        else if(!newPage)
            out += "var layout = document.getElementsByClassName('directoryTree');\n" +
                "if(layout[1].childElementCount > 1)\n" +
                "    layout[1].children[1].remove();\n" +
                "layout[1].appendChild(container);\n";
        else
            out += "var layout = document.getElementsByClassName('directoryTree');\n" +
                    "if(layout[0].childElementCount > 1)\n" +
                    "    layout[0].children[1].remove();\n" +
                    "layout[0].appendChild(container);\n";

        // result is the parsed JSON handed to the surrounding $.getJSON callback; its Message
        // field holds the HTML of the list.
        out += "\n" +
                "var html = result.Message;\n" +
                "container.innerHTML = html;\n";

        return out;
    }

    /**
     * The page head: jQuery as the other pages load it, the stylesheet and the page script.
     */
    private String buildHead() {
        // The stylesheet is placed before the script, and jQuery is loaded before both because the
        // page script's handlers use $.
        return "<head><title>WiFile Explorer</title>" +
                "<script src=\"//ajax.googleapis.com/ajax/libs/jquery/1.9.1/jquery.min.js\"></script>" +
                buildCss() + buildPageScript() + "</head>";
    }

    /**
     * One folder node of the copy/move tree: the radio holding the path, its label with the
     * folder's name, and a spacer, so that a fetched sub-list lands at children[3]. Files give no
     * node. Single quotes and no newline, since the html travels inside a JSON string.
     */
    private static String buildTreeNode(File file) {
        // Files produce an empty string, so renderFileList can pass every entry here and only
        // folders appear in the tree.
        if (!file.isDirectory())
            return "";
        // The id reads fileCount without changing it; renderFileList increments it after each
        // call, so consecutive folders get distinct ids.
        String id = "tree" + fileCount;
        // The radio's tag carries the escaped full path, which the tree handlers read with
        // getAttribute to show and send the target. The label's for attribute makes a click on the
        // name select the radio.
        return "<li><input type='radio' class='click' name='optionsRadiosTree' id='" + id + "' tag='" +
                TextUtils.htmlEncode(file.getPath()) + "'/><label class='highlight' for='" + id +
                "'><label class='folder'>" + TextUtils.htmlEncode(file.getName()) + "</label></label><span></span></li>";
    }

    /**
     * Bytes of a file, or of everything inside a folder.
     */
    private static long getTotalSize(File file) {
        // A null listing marks a file, or a folder that cannot be read, and returns length();
        // otherwise the sizes of all children are summed recursively, so an empty folder adds up
        // to 0.
        File[] children = file.listFiles();
        if (children == null)
            return file.length();
        long size = 0;
        for (File child : children)
            size += getTotalSize(child);
        return size;
    }

    /**
     * True when the float has no fractional part, judged by truncating to int: 3.0f gives true,
     * 1.5f gives false.
     */
    private static boolean isWholeNumber (float num) {
        return (int) num == num;
    }

    /**
     * Builds the single script of the page. State shared between handlers lives in two places:
     * copyItems, moveItems, toSdCard and baseLocation at script level, the rest inside the
     * document.ready callback. A toolbar or icon click sets a mode and collects items; the OK,
     * Yes, Cancel, No and close buttons send the request and reset that state.
     */
    private String buildPageScript(){
        StringBuilder script = new StringBuilder();
        script.append("<script type=\"text/javascript\">\n");

        //region Prevent default drag and drop from browser
        script.append("window.addEventListener(\"dragover\",function(e){\n");
        // Cancels the browser default for drag events on the whole window, so a file dropped
        // outside a drop zone is not opened by the browser in place of the page.
        script.append("    e = e || event;\n");
        script.append("    e.preventDefault();\n");
        script.append("},false);\n");
        script.append("window.addEventListener(\"dragenter\",function(e){\n");
        script.append("    e = e || event;\n");
        script.append("    e.preventDefault();\n");
        script.append("},false);\n");
        script.append("window.addEventListener(\"drop\",function(e){\n");
        script.append("    e = e || event;\n");
        script.append("    e.preventDefault();\n");
        script.append("},false);\n");

        //region EventListener
        script.append("\n");
        // Copy and move mode flags; they sit at script level because the tree click handler
        // outside document.ready reads them.
        script.append("    var copyItems = false;\n");
        script.append("    var moveItems = false;\n");
        script.append("\n");
        // toSdCard tells which tree tab is active. It selects which phone label the tree handlers
        // write and is sent as tosdcard.
        script.append("    var toSdCard = false;\n");
        // Empty until a copy, move or tab click sets it to a tab's root path; the OK handler
        // prefixes it to the selected tree folder.
        script.append("    var baseLocation = \"\";\n");
        script.append("\n");
        // The inner handler is bound when a click reaches document, which is after the clicked li
        // has already been passed. It therefore acts on later clicks, not the one that bound it.
        // Each binding replaces the one before, so every li keeps a single handler.
        script.append("$(document).on('click', '#wrapper li', function () {\n");
        script.append("    $('li').off('click').click(function (event) {\n");
        script.append("        event.stopPropagation();\n");
        // A click on a tree radio updates the phone label with the target path. On the internal
        // tab the text, verb included, is cut to 45 characters plus '...' once it exceeds 50, so a
        // 60-character string ends up 48 long; the SD card label is written in full.
        script.append("        if($(event.target).is('input')) {\n");
        script.append("            if(copyItems) {\n");
        // The tag attribute holds the folder path written by buildTreeNode.
        script.append("                var path = $(event.target)[0].getAttribute(\"tag\");\n");
        script.append("\n");
        script.append("                if(!toSdCard) {\n");
        script.append("                    var path = \""+context.getResources().getString(R.string.copy_in)+" \" + path;\n");
        script.append("                    if (path.length > 50)\n");
        script.append("                        path = path.substring(0,45) + '...';\n");
        script.append("                    document.getElementsByClassName('phone')[0].innerText = path;\n");
        script.append("                } else\n");
        // This branch writes the second phone label, which exists only when the SD card tab was
        // rendered.
        script.append("                    document.getElementsByClassName('phone')[1].innerText = \""+context.getResources().getString(R.string.copy_in)+" \" + path;\n");
        script.append("            }\n");
        script.append("\n");
        // Move mode repeats the copy branch with the move_in wording.
        script.append("            if(moveItems) {\n");
        script.append("                var path = $(event.target)[0].getAttribute(\"tag\");\n");
        script.append("\n");
        script.append("                if(!toSdCard) {\n");
        script.append("                    var path = \""+context.getResources().getString(R.string.move_in)+" \" + path;\n");
        script.append("                    if (path.length > 50)\n");
        script.append("                        path = path.substring(0,45) + '...';\n");
        script.append("                    document.getElementsByClassName('phone')[0].innerText = path;\n");
        script.append("                } else\n");
        script.append("                    document.getElementsByClassName('phone')[1].innerText = \""+context.getResources().getString(R.string.move_in)+" \" + path;\n");
        script.append("            }\n");
        script.append("        }\n");
        script.append("\n");
        // A click on a folder name reads the path from the radio before its parent label
        // (label.folder sits inside label.highlight, which follows the radio), updates the phone
        // label as above, then moves the highlighted arrow.
        script.append("        if($(event.target).is('label.folder')) {\n");
        script.append("            if(copyItems) {\n");
        script.append("                var path = $(event.target)[0].parentElement.previousElementSibling.getAttribute(\"tag\");\n");
        script.append("\n");
        script.append("                if(!toSdCard) {\n");
        script.append("                    var path = \""+context.getResources().getString(R.string.copy_in)+" \" + path;\n");
        script.append("                    if (path.length > 50)\n");
        script.append("                        path = path.substring(0,45) + '...';\n");
        script.append("                    document.getElementsByClassName('phone')[0].innerText = path;\n");
        script.append("                } else\n");
        script.append("                    document.getElementsByClassName('phone')[1].innerText = \""+context.getResources().getString(R.string.copy_in)+" \" + path;\n");
        script.append("            }\n");
        script.append("\n");
        script.append("            if(moveItems) {\n");
        script.append("                var path = $(event.target)[0].parentElement.previousElementSibling.getAttribute(\"tag\");\n");
        script.append("\n");
        script.append("                if(!toSdCard) {\n");
        script.append("                    var path = \""+context.getResources().getString(R.string.move_in)+" \" + path;\n");
        script.append("                    if (path.length > 50)\n");
        script.append("                        path = path.substring(0,45) + '...';\n");
        script.append("                    document.getElementsByClassName('phone')[0].innerText = path;\n");
        script.append("                } else\n");
        script.append("                    document.getElementsByClassName('phone')[1].innerText = \""+context.getResources().getString(R.string.move_in)+" \" + path;\n");
        script.append("            }\n");
        script.append("\n");
        // First resets the node selected so far: a checked radio whose label shows a yellow arrow
        // gets the plain arrow of the same open or closed state, the inline images paired with
        // yellowOpenArrow and yellowClosedArrow.
        script.append("            $(\"input[name=optionsRadiosTree]:checked\").each(function(){\n");
        script.append("                //if freccia gialla aperta\n");
        script.append("                if ($(this)[0].nextElementSibling.style.backgroundImage == \"url(\\\""+WiFileSettings.ItemIcons.yellowOpenArrow+"\\\")\") {\n");
        script.append("                    //freccia bianca aperta\n");
        script.append("                    $(this)[0].nextElementSibling.style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCToK8FJvuQAAACxJREFUOMtjYBgFgxD8////PynqmSjRjGIAOZrhBpCrmYGBgYGJEs2jgEoAALvHE/UwuAx7AAAAAElFTkSuQmCC\\\")\";\n");
        script.append("                }\n");
        script.append("                //if freccia gialla chiusa\n");
        script.append("                if ($(this)[0].nextElementSibling.style.backgroundImage == \"url(\\\""+WiFileSettings.ItemIcons.yellowClosedArrow+"\\\")\") {\n");
        script.append("                    //freccia bianca chiusa\n");
        script.append("                    $(this)[0].nextElementSibling.style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCDocBUSw3wAAAC9JREFUOMvtkTESAAAMwfD/P+vctYzNLscBHth2klcqUdpE6ZwlIMmz4BKuvPAUGCpkE//ZqoG+AAAAAElFTkSuQmCC\\\")\";\n");
        script.append("                }\n");
        script.append("            });\n");
        script.append("\n");
        script.append("            //if freccia bianca aperta\n");
        // Then the clicked node gets the yellow version of its current arrow; a label with no
        // inline arrow yet counts as closed.
        script.append("            if($(event.target)[0].parentElement.style.backgroundImage == \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCToK8FJvuQAAACxJREFUOMtjYBgFgxD8////PynqmSjRjGIAOZrhBpCrmYGBgYGJEs2jgEoAALvHE/UwuAx7AAAAAElFTkSuQmCC\\\")\") {\n");
        script.append("                //freccia gialla aperta\n");
        script.append("                $(event.target)[0].parentElement.style.backgroundImage = \"url(\\\""+WiFileSettings.ItemIcons.yellowOpenArrow+"\\\")\";\n");
        script.append("            }\n");
        script.append("            //if freccia bianca chiusa\n");
        script.append("            if($(event.target)[0].parentElement.style.backgroundImage == \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCDocBUSw3wAAAC9JREFUOMvtkTESAAAMwfD/P+vctYzNLscBHth2klcqUdpE6ZwlIMmz4BKuvPAUGCpkE//ZqoG+AAAAAElFTkSuQmCC\\\")\") {\n");
        script.append("                //freccia gialla chiusa\n");
        script.append("                $(event.target)[0].parentElement.style.backgroundImage = \"url(\\\""+WiFileSettings.ItemIcons.yellowClosedArrow+"\\\")\";\n");
        script.append("            }\n");
        script.append("            //if empty\n");
        script.append("            if($(event.target)[0].parentElement.style.backgroundImage == \"\") {\n");
        script.append("                //freccia gialla chiusa\n");
        script.append("                $(event.target)[0].parentElement.style.backgroundImage = \"url(\\\""+WiFileSettings.ItemIcons.yellowClosedArrow+"\\\")\";\n");
        script.append("            }\n");
        script.append("        }\n");
        // A click on the label.highlight itself expands or collapses the node. url is the folder
        // path from the radio's tag, and layout the li that receives the fetched list at
        // children[3].
        script.append("        if($(event.target).is('label.highlight')) {\n");
        script.append("            var url = $(event.target)[0].previousElementSibling.getAttribute(\"tag\");\n");
        script.append("            var layout = $(event.target)[0].parentElement;\n");
        script.append("\n");
        script.append("            //if empty\n");
        // No inline arrow means the node was never expanded: its children are fetched, then the
        // arrow shows open, yellow if the node's radio is selected and plain otherwise.
        script.append("            if($(event.target)[0].style.backgroundImage == \"\") {\n");
        // The radio is the li's first child; checked means this node is the selected target.
        script.append("                if($(event.target)[0].parentElement.firstElementChild.checked) {\n");
        script.append("                    //freccia gialla aperta\n");
        // The request reuses the current page URL with json set to the folder path; the callback
        // takes the list HTML from the Message field of the answer.
        script.append("                    $.getJSON(window.location.href + \"&json=\" + url, function(result){\n");
        script.append(buildContainerScript(false,true));
        script.append("                        $(event.target)[0].style.backgroundImage = \"url(\\\""+WiFileSettings.ItemIcons.yellowOpenArrow+"\\\")\";\n");
        script.append("                    });\n");
        script.append("                } else {\n");
        script.append("                    //freccia bianca aperta\n");
        script.append("                    $.getJSON(window.location.href + \"&json=\" + url, function(result){\n");
        script.append(buildContainerScript(false,true));
        script.append("                        $(event.target)[0].style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCToK8FJvuQAAACxJREFUOMtjYBgFgxD8////PynqmSjRjGIAOZrhBpCrmYGBgYGJEs2jgEoAALvHE/UwuAx7AAAAAElFTkSuQmCC\\\")\";\n");
        script.append("                    });\n");
        script.append("                }\n");
        script.append("            }\n");
        script.append("            //if freccia gialla chiusa\n");
        // A closed arrow fetches the children again on every expansion, so the list reflects the
        // folder at that moment, and the yellow highlight is kept.
        script.append("            else if ($(event.target)[0].style.backgroundImage == \"url(\\\""+WiFileSettings.ItemIcons.yellowClosedArrow+"\\\")\") {\n");
        script.append("                //freccia gialla aperta\n");
        script.append("                $.getJSON(window.location.href + \"&json=\" + url, function(result){\n");
        script.append(buildContainerScript(false,true));
        script.append("                    $(event.target)[0].style.backgroundImage =  \"url(\\\""+WiFileSettings.ItemIcons.yellowOpenArrow+"\\\")\";\n");
        script.append("                });\n");
        script.append("            }\n");
        script.append("            //if freccia bianca chiusa\n");
        // Plain closed arrow: fetch the children and switch to plain open.
        script.append("            else if($(event.target)[0].style.backgroundImage == \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCDocBUSw3wAAAC9JREFUOMvtkTESAAAMwfD/P+vctYzNLscBHth2klcqUdpE6ZwlIMmz4BKuvPAUGCpkE//ZqoG+AAAAAElFTkSuQmCC\\\")\") {\n");
        script.append("                //freccia bianca aperta\n");
        script.append("                $.getJSON(window.location.href + \"&json=\" + url, function(result){\n");
        script.append(buildContainerScript(false,true));
        script.append("                    $(event.target)[0].style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCToK8FJvuQAAACxJREFUOMtjYBgFgxD8////PynqmSjRjGIAOZrhBpCrmYGBgYGJEs2jgEoAALvHE/UwuAx7AAAAAElFTkSuQmCC\\\")\";\n");
        script.append("                });\n");
        script.append("            }\n");
        script.append("            //if freccia gialla aperta\n");
        // Open arrows collapse: the arrow switches to closed and the list at children[3] is
        // removed.
        script.append("            else if ($(event.target)[0].style.backgroundImage == \"url(\\\""+WiFileSettings.ItemIcons.yellowOpenArrow+"\\\")\") {\n");
        script.append("                //freccia gialla chiusa\n");
        script.append("                $(event.target)[0].style.backgroundImage =  \"url(\\\""+WiFileSettings.ItemIcons.yellowClosedArrow+"\\\")\";\n");
        // An open arrow is first set in a callback after the list was appended, and later changes
        // only swap yellow and plain, so the list is present here.
        script.append("                layout.children[3].remove();\n");
        script.append("            }\n");
        script.append("            //if freccia bianca aperta\n");
        script.append("            else if ($(event.target)[0].style.backgroundImage == \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCToK8FJvuQAAACxJREFUOMtjYBgFgxD8////PynqmSjRjGIAOZrhBpCrmYGBgYGJEs2jgEoAALvHE/UwuAx7AAAAAElFTkSuQmCC\\\")\") {\n");
        script.append("                //freccia bianca chiusa\n");
        script.append("                $(event.target)[0].style.backgroundImage =  \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCDocBUSw3wAAAC9JREFUOMvtkTESAAAMwfD/P+vctYzNLscBHth2klcqUdpE6ZwlIMmz4BKuvPAUGCpkE//ZqoG+AAAAAElFTkSuQmCC\\\")\";\n");
        script.append("                layout.children[3].remove();\n");
        script.append("            }\n");
        script.append("        }\n");
        script.append("    });\n");
        script.append("});\n");

        //region FolderUpload
        script.append("\n");
        // Shared by all upload paths: the progress bar currently shown, the number of
        // folder-upload requests finished, and the number of entries counted.
        script.append("    var progressBar;\n");
        // countFile counts finished folder-upload requests; countFileTemp counts the entries found
        // by traverseFileTreeCount.
        script.append("    var countFile = 0;\n");
        script.append("    var countFileTemp = 0;\n");
        script.append("\n");
        // readEntries returns entries in batches and an empty batch at the end, so this keeps
        // calling it, concatenating each batch, until the empty one arrives and the whole list
        // goes to callback.
        script.append("function readAllEntries(reader, callback, entries) {\n");
        script.append("  entries = entries || [];\n");
        script.append("  reader.readEntries(function(batch) {\n");
        // An empty batch marks the end of the directory; only then is callback invoked.
        script.append("    if (batch.length == 0) callback(entries);\n");
        script.append("    else readAllEntries(reader, callback, entries.concat(Array.from(batch)));\n");
        script.append("  });\n");
        script.append("}\n");
        // Counts every file and every directory below item, the directories themselves included,
        // into countFileTemp; traverseFileTree sends one request per such entry. Example: folder A
        // holding b.txt and folder C with d.txt counts 4.
        script.append("function traverseFileTreeCount(item) {\n");
        // item.file is asynchronous, so countFileTemp grows as the callbacks arrive, after
        // traverseFileTreeCount has returned.
        script.append("  if (item.isFile) {\n");
        script.append("    item.file(function(file) {\n");
        script.append("\t    countFileTemp++;\n");
        script.append("    });\n");
        script.append("  } else if (item.isDirectory) {\n");
        script.append("    var dirReader = item.createReader();\n");
        script.append("    readAllEntries(dirReader, function(entries) {\n");
        // The directory itself counts once, matching the one request traverseFileTree posts for
        // it.
        script.append("    countFileTemp++;\n");
        script.append("\t\n");
        script.append("      for (var i=0; i<entries.length; i++) {\n");
        script.append("        traverseFileTreeCount(entries[i]);\n");
        script.append("      }\n");
        script.append("    });\n");
        script.append("  }\n");
        script.append("}\n");
        // traverseFileTree is defined at script level beside the counting helper, since the drop
        // handlers inside document.ready call both.
        script.append(folderUploadScript());

        //region JQueryEvents
        script.append("$(document).ready(function () {\n");

        //region Multiupload
        script.append("$('#htmlbtnfile').change(function(e){\n");
        script.append("\n");
        // The file picker's change handler posts each chosen file into the folder being viewed.
        script.append(multiUploadScript());
        script.append("});\n");
        // The visible Choose files label forwards its click to the hidden file input, which the
        // stylesheet keeps out of view.
        script.append("$('.btnfile').bind(\"click\" , function () {\n");
        script.append("        $('#htmlbtnfile').click();\n");
        script.append("    });\n");

        //region ItemsUpload
        script.append("$(function () {\n");
        // Rows light up while dragged over. Dropping is allowed only where the name cell's anchor
        // has a path, that is on folder rows; dropEffect none refuses the rest.
        script.append("    $(\".border_bottom\").on(\"dragover\", function (event) {\n");
        script.append("        event.preventDefault();\n");
        script.append("        event.currentTarget.style.backgroundColor = \"#fafafa\";\n");
        // Cell 1 holds the name anchor; its pathname decides whether the drop is allowed.
        script.append("        var p = event.currentTarget.children[1].children[0].pathname;\n");
        script.append("        if(p == \"\")\n");
        script.append("            event.originalEvent.dataTransfer.dropEffect = \"none\";\n");
        script.append("    });\n");
        // Leaving sets the row background back to white as an inline style.
        script.append("    $(\".border_bottom\").on(\"dragleave\", function (event) {\n");
        script.append("        event.currentTarget.style.backgroundColor = \"#ffffff\";\n");
        script.append("    });\n");
        // A drop onto a folder row uploads into that folder, taking path and query from the row's
        // link.
        script.append("    $(\".border_bottom\").on(\"drop\", function (event) {\n");
        script.append(buildDropHandlerScript(false));
        script.append("    });\n");
        // The popup drop zone accepts drops into the folder being viewed and darkens while dragged
        // over.
        script.append("    $(\".dragdrop\").on(\"dragover\", function (event) {\n");
        script.append("        event.preventDefault();\n");
        script.append("        event.currentTarget.style.backgroundColor = \"#565656\";\n");
        // The zone always targets the current page location.
        script.append("        var p = window.location.pathname;\n");
        script.append("        if(p == \"\")\n");
        script.append("            event.originalEvent.dataTransfer.dropEffect = \"none\";\n");
        script.append("    });\n");
        script.append("    $(\".dragdrop\").on(\"dragleave\", function (event) {\n");
        script.append("        event.currentTarget.style.backgroundColor = \"#434343\";\n");
        script.append("    });\n");
        // The zone colour is restored on drop as well, before the upload code runs.
        script.append("    $(\".dragdrop\").on(\"drop\", function (event) {\n");
        script.append("        event.currentTarget.style.backgroundColor = \"#434343\";\n");
        // singleTree true: target path and query come from window.location.
        script.append(buildDropHandlerScript(true));
        script.append("    });\n");
        script.append("});");

        //region Popups
        script.append("$('.popupOkButton').click(function(){\n");
        // currentUrl is the variable the buildXhrScript code reloads to, so it is declared before
        // any request code.
        script.append("    var currentUrl = window.location.href;\n");
        // The OK button exists in several popups; a click first hides the message popups,
        // whichever one was open.
        script.append("    $('.popup_message').hide();\n");
        script.append("    $('.popup_message_big').hide();\n");
        script.append("    $('.popup_sdcard_permissions').hide();\n");
        // Outside copy and move mode the text box serves adding and renaming. Each request carries
        // fromsdcard and the names, encoded with encodeURIComponent.
        script.append("        if(!copyItems && !moveItems){\n");
        script.append("            var textBox = document.getElementsByClassName('popupTextBox');\n");
        script.append("            var newName = textBox[0].value;\n");
        // An empty name shows the no-folder-name message instead of sending a request.
        script.append("            if(addFolder) {\n");
        script.append("                if(newName == \"\") {\n");
        script.append("                    $('.popup_message').find('label')[0].innerText = \"" + context.getResources().getString(R.string.no_folder_name) +"\";\n");
        script.append("                    $('.popup_message').show();\n");
        script.append("                } else {\n");
        // The new-folder request appends fromsdcard and newfoldername to the current URL.
        script.append(buildXhrScript("currentUrl + \"&fromsdcard=\" + fromSdCard + \"&newfoldername=\" + encodeURIComponent(newName)"));
        script.append("                }\n");
        script.append("            } else if(renameFolder) {\n");
        // Rename sends the old name, taken earlier from the icon id, and the new one from the text
        // box; the folder and file cases differ only in parameter names.
        script.append(buildXhrScript("currentUrl + \"&fromsdcard=\" + fromSdCard + \"&oldfoldername=\" + encodeURIComponent(oldName) + \"&newfoldername=\" + encodeURIComponent(newName)"));
        script.append("            } else if(renameFile) {\n");
        script.append(buildXhrScript("currentUrl + \"&fromsdcard=\" + fromSdCard + \"&oldfilename=\" + encodeURIComponent(oldName) + \"&newfilename=\" + encodeURIComponent(newName)"));
        script.append("            }\n");
        script.append("        } else {\n");
        // In copy or move mode the target is baseLocation followed by the tag of the checked tree
        // radio; the radios share one name, so at most one contributes.
        script.append("            if(numberItemsSelected != 0) {\n");
        // Starts from the tab root stored when the tree was opened or a tab was clicked.
        script.append("                var newLocation = baseLocation;\n");
        script.append("                $(\"input:radio[name=optionsRadiosTree]:checked\").each(function(){\n");
        script.append("                    newLocation += $(this)[0].getAttribute(\"tag\");\n");
        script.append("                });\n");
        // An empty newLocation means neither a tab root nor a tree folder is known, and the
        // no-target message is shown.
        script.append("            if(newLocation != \"\") {\n");
        script.append("                if(toCopy != \"\") {\n");
        // Copy sends tosdcard with the itemstocopy list and the target; move below also sends
        // fromsdcard, with itemstomove.
        script.append(buildXhrScript("currentUrl + \"&tosdcard=\" + toSdCard + toCopy + \"&targetlocation=\" + encodeURIComponent(newLocation)"));
        script.append("                }\n");
        script.append("                if(toMove != \"\") {\n");
        script.append(buildXhrScript("currentUrl + \"&fromsdcard=\" + fromSdCard + \"&tosdcard=\" + toSdCard + toMove + \"&targetlocation=\" + encodeURIComponent(newLocation)"));
        script.append("                }\n");
        script.append("            } else {\n");
        script.append("                $('.popup_message').find('label')[0].innerText = \"" + context.getResources().getString(R.string.no_target_folder) + "\";\n");
        script.append("                $('.popup_message').show();\n");
        script.append("            }\n");
        script.append("          }\n");
        script.append("        }\n");
        script.append("\n");
        // Whatever branch ran, both input popups close and the mode flags, old name, copy and move
        // lists and counter reset, so the next action starts from a known state; toDelete is not
        // part of this reset.
        script.append("        $('.popup_tree').hide();\n");
        script.append("        $('.popup_item').hide();\n");
        script.append("        addFolder = false;\n");
        script.append("        renameFolder = false;\n");
        script.append("        renameFile = false;\n");
        script.append("        copyItems = false;\n");
        script.append("        moveItems = false;\n");
        script.append("        oldName = \"\";\n");
        script.append("        numberItemsSelected = 0;\n");
        script.append("        toCopy = \"\";\n");
        script.append("        toMove = \"\";\n");
        script.append("    });\n");
        script.append("\n");
        // Reloads the current path and query; hiding the popup covers the moment until the new
        // page replaces this one.
        script.append("$('.popupOkSDCardButton').click(function(){\n");
        script.append("    var url = window.location.pathname;\n");
        script.append("\n");
        script.append("    window.location.href = url + window.location.search;\n");
        script.append("    $('.popup_sdcard_permissions').hide();\n");
        script.append("    });\n");
        script.append("\n");
        // Cancel clears the mode, the copy/move lists and numberItemsSelected but keeps toDelete.
        // Close also clears that.
        script.append("    $('.popupCancelButton').click(function(){\n");
        script.append("        $('.popup_item').hide();\n");
        script.append("        $('.popup_tree').hide();\n");
        script.append("\n");
        script.append("        addFolder = false;\n");
        script.append("        renameFolder = false;\n");
        script.append("        renameFile = false;\n");
        script.append("\n");
        script.append("        copyItems = false;\n");
        script.append("        moveItems = false;\n");
        script.append("\n");
        script.append("        oldName = \"\";\n");
        script.append("\n");
        script.append("        numberItemsSelected = 0;\n");
        script.append("        toCopy = \"\";\n");
        script.append("        toMove = \"\";\n");
        script.append("    });\n");
        script.append("\n");
        // Closing any popup hides all of them and resets every mode, list and counter, toDelete
        // included.
        script.append("    $('.popupCloseButton').click(function(){\n");
        script.append("        $('.popup_item').hide();\n");
        script.append("        $('.popup_confirm').hide();\n");
        script.append("        $('.popup_tree').hide();\n");
        script.append("        $('.popup_message').hide();\n");
        script.append("        $('.popup_message_big').hide();\n");
        script.append("        $('.popup_sdcard_permissions').hide();\n");
        script.append("        $('.popup_upload').hide();\n");
        script.append("\n");
        script.append("        addFolder = false;\n");
        script.append("        renameFolder = false;\n");
        script.append("        renameFile = false;\n");
        script.append("\n");
        script.append("        copyItems = false;\n");
        script.append("        moveItems = false;\n");
        script.append("\n");
        script.append("        oldName = \"\";\n");
        script.append("\n");
        script.append("        toDelete = \"\";\n");
        script.append("        numberItemsSelected = 0;\n");
        script.append("        toCopy = \"\";\n");
        script.append("        toMove = \"\";\n");
        script.append("    });\n");
        script.append("\n");
        // The SD card popup's close button reloads the page just like its OK button.
        script.append("    $('.popupCloseSDCardButton').click(function(){\n");
        script.append("        var url = window.location.pathname;\n");
        script.append("\n");
        script.append("        window.location.href = url + window.location.search;\n");
        script.append("        $('.popup_sdcard_permissions').hide();\n");
        script.append("    });\n");
        script.append("\n");
        // No discards the pending delete list and closes the confirmation without sending
        // anything.
        script.append("    $('.popupNoButton').click(function(){\n");
        script.append("        toDelete = \"\";\n");
        script.append("        numberItemsSelected = 0;\n");
        script.append("\n");
        script.append("        $('.popup_confirm').hide();\n");
        script.append("    });\n");
        script.append("\n");
        // Yes sends the accumulated itemstodelete parameters with fromsdcard, then clears the list
        // whether or not anything was sent.
        script.append("    $('.popupYesButton').click(function(){\n");
        script.append("        var currentUrl = window.location.href;\n");
        script.append("\n");
        // With an empty list no request goes out; only the reset and hide run.
        script.append("        if(toDelete != \"\") {\n");
        script.append(buildXhrScript("currentUrl + \"&fromsdcard=\" + fromSdCard + toDelete"));
        script.append("        }\n");
        script.append("\n");
        script.append("        toDelete = \"\";\n");
        script.append("        numberItemsSelected = 0;\n");
        script.append("\n");
        script.append("        $('.popup_confirm').hide();\n");
        script.append("    });\n");
        script.append("\n");
        // Toggles every checkbox on the page and sets the file, folder and toolbar icons to match.
        // isSelectedAll holds the last state, and the checkbox change handlers keep it in step.
        script.append("    $(\".select_all\").click(function (event) {\n");
        script.append("        if(!isSelectedAll) {\n");
        // querySelectorAll matches every checkbox on the page, not only those in the table.
        script.append("            var inputs = document.querySelectorAll(\"input[type='checkbox']\");\n");
        script.append("            for(var i = 0; i < inputs.length; i++) {\n");
        script.append("                inputs[i].checked = true;   \n");
        script.append("        }\n");
        script.append("\n");
        // The file icons and the toolbar icon switch to their selected images; folders take
        // folderChecked from the settings.
        script.append("            $(\".fileItemImage\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4ggXExoSNxKidAAAA0JJREFUaN7tmUFoFEkUhv/XNTExEdQJyBLwsuvJk4pghMDsdPUOCoLiMiqeBBVBwYNRPCqCsCh4UFA2K8vC4iGOoIuXkO4ubYI5iKgXL6KCKKJChhgDzkr3/F7GRWQdRunYXZB37a7u9/Wrqv9/1cB85CvkSxc8z1tMcnquXkzyn/7+/m21Wu19Gs9zMvuCIpunpqYuV6vVBd+lIiTfGGOWpAXged4QyYm0K5NZRUg+AzCdVmWcDNfnUxH5JS2YLEEQBMGdtGAyBUkTJnOQtGByAZIGTG5A/g+mXq+PdgqTK5DPYQBs6RSmkGHOPVrrH7+gMXUR2ddsNv8WkY8w29uJZmYgIrIWwOM2ggmR/4zHlnq9fhLAkTyBNEg++Yr7F4nIMpIDuZpaQRDcAfBTp/drrXcCuGTdYrfSoqQZhTwlUyqVCkqp4UajcX5ycvKttRVRSg2LyG89PT3XrZ1apVJphYgcA0AAJ20FkUKhMAJgIYC/jDG+lSCe5+0BUAbwUil12Mpdy/O8AZKnWmp+cHx8vG4lSLPZPAdgCYBrxpialTried5WEdlK8o2IHLBSEIeGhpa2qgHHcY4EQfDCSkHs7u4+BWCA5M0wDC9aaVFc1y0D2A3gXZIke1vakR2I1vrXSqVS/Joxg4ODC0VkBICQPB5F0aNMTaPWegPJ0SRJJiqVyvJOx/X19R0HsALA3SRJzmTufkneE5EHAFbGcXzLdd2VHUypNQAOAYgdx9kdRVGcOYgx5lUcxyWSkYgsBzChtV7fztkCuAigQPK07/v3c9OPRFE0nSTJBgBXRaRIMtBab2rjbFeTfJgkyYncNVZRFDWKxWKV5IiI9AK46rrurjbOdk8URY1cdoi1Wi0xxuwDcAJAQUT+LJfLH82fKKX+aDnb340xE7nvEMMwPKa1fkXyrOM4p7XWPwB4COBnAM+7urqOWtOzh2F4HsAOkv8CGCZ5obXL7R8bG5ux6vDBGHMFwEaSMyLikBw1xlzHHMacWRRjzA2lVAnAA6XUQauPg3zfvx/H8Srf919bDdLanmN8h5g/acxbdKIjXa7rVrNKkOS6T34vfDtIy3ZctrYis7Oz73t7e0dylOttzIdF8QGVvoic/Y+b7wAAAABJRU5ErkJggg==\");\n");
        script.append("            $(\".folderItemImage\").attr(\"src\",\""+WiFileSettings.ItemIcons.folderChecked+"\");\n");
        script.append("            $(\".select_all\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAPASURBVGhD7ZpNSFRhFIaV/iioKKpNES1qGWUWiVg644wMqLWaoAJDWpS0EaNF0E5K2laGJUULVxFEP0RGtWphLQraVERBRAQuzCJBRazn3N6b2czc+b33KswLh/vd95zznfPev+/e0Yoy5jgqGxsb26LR6AtsnPGvoIx6J9RD0ahksmvpivht1O1RD8WDCY9o0u+RSKQ9kUiskGt+ARHPJeSoqMBB7YiZdgsDE9g9MR3WmaD2VnoYxSYYV4nOHzobo9oNFPX19Ruo/1k9DEBV/vEUgLCEcAWspe4bq489SiaTi+UqDGEIaWlpWUbdIYkYsn25HJ+G+SFoIRz5BdS8IxHv7czI5V5qfTa2M1RXV7fKDH6hE+CFgIXYwtunmsM0uFm8iVgD/xb+vu0zPmRxskn4h7FYbKcTnA4WGJQQ6vS49eLx+HbRDuCb5XOEsKbtY/wBznkYyDduvJPwPxTguxDqdKjWBM1ERf8FvllC/kVTU9Nq+F7zYyO2L9cMlOyrEB3dKWpNY4dFzwJ8RiGCXZZPLQbrEDcDJfsmxI4+GFMDXaJTgC+bELs0OxVzQdQM5PBFCHM7q7ZqeL4gEpNVCH7nAUDMZVEzkCOtEHsE4r/O02KLqJyR76pNnH9C8J2Rf7ihoWG36KzQzflauY9zWbWJ9U9ITU3NUvy3FTOGtcqVEV6rtheI9U+IQSvxJcVNYcfkSoHXqp0NxPsrxAVxpzF7fFp8N1TKNW8F5J+1aucC8oIRYiDWvuvtu8FyblRXVy+Sy0R0u3NhO0TnDHKDE2IgNk7OD8vDBmtra5ez9Vy1cwH5wQoxkFOFfVXuO8xz1c4F5AYvxMA9sIk898PI5jgpV0FgjnCEGLRePMOK/lknVCEGHrFL2BT+rS2ELqRUKAtxURZSYpSFuJDjp3ZDAz20Wi/YXVEpyCbkmzn5eNooKhTQQ5f1gfWLSgG+zEIgb8l5VVTg4CCupP5H64PxAdEp8BTCS942HM4bLfaA/Xa2sYAsgXW5Iti+4tUn46+KxGQWYsC5H3PfaEMxmnuJrVdLaUGctxBDPB5fR9ApggbY3gzQ+rkKDnqdCRfEZhcyH1CUEPsKJDHJBM2iQkNRQuyJouRPokJDqYR8ERUa6KOtYCF2E5I8iU2n/RU8QNDDeQk5Jyo/kDyoCXrZLfojqhDYpzU9jFgfPOX2is4PJO9ChLtoPmHciSWDMOrZfWFnwhGBZXwXywlMai91zntZWEYP90ry/wD2h0kmO86kF9leCcqod5btHrVRxhxGRcVvXjHkaUWsD5gAAAAASUVORK5CYII=\");\n");
        script.append("\n");
        script.append("            isSelectedAll = true;\n");
        script.append("        } else {\n");
        script.append("            var inputs = document.querySelectorAll(\"input[type='checkbox']\");\n");
        script.append("            for(var i = 0; i < inputs.length; i++) {\n");
        script.append("                inputs[i].checked = false;\n");
        script.append("            }\n");
        script.append("            $(\".fileItemImage\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAEDSURBVGhD7c8hDsJAEIXhKhIUd+AMFRWobq+wCCzHQSE5ABrugOQMGBwKDAIFs8lMUoPYdmbaJu9PJi2kne5XoKnUNM0ihPC1mrquzzHGGX/OLmtIGheMQOhjL/5LJdq7csVYQ2jvna5Pc4wD5EL3pTnGA8K/bTFekJQpxhOSMsN4Q1ImmCEgqTaG5tQbMxQkpYpxgFzpuvw39NyanvnQfT+MNaTD7HhFXoaQknbeMubB5zjyirysILnRGTaApABRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhCpBXnTxAFnrwIZy3SGVFU1p5cPI5otHw1NoKL4ARKqzh1cMZ7kAAAAAElFTkSuQmCC\");\n");
        script.append("            $(\".folderItemImage\").attr(\"src\",\""+WiFileSettings.ItemIcons.folderUnchecked+"\");\n");
        script.append("            $(\".select_all\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAJxSURBVGhD7Zo/axRBGMbvQC0VLbQQ1G+Q4rQ7PfZu7zgIidUKWkTERrsQ9CMo2CoRYrDTRkyjUbTQXgv9BAoitokGi5gi+nvXZznI/Uk2WWb2wvzgZWeeeWfmffZu95ZNKoGSU221WjPNZvMjsU77r8NYZc+lKIomVMuuqbLQ4wEbOA07gcSUasoPi1zVQr84K9e63e5hDTmBPU+z94IMrdE+oaF8MPmDjFyX5AVqeGV1YOyWpHxgwK6JTdefxFbs26AT+lRSPjT5p7reoI5J1bIsKR/BSMHsWyNJkhyq1+tHLRqNxoE0aRRlNUL7ivUVG+hv4jg+myYPQpNLZ4S72DTtL2jfTdfYuunphK0oodTXSKfTOYY+L0Mr1tdQj3EwIux58L3lEDel9dDkcTBiP96zyrkvqcc4GWE8vQGQ81BSj2CkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjP1m5Le63qCGKauFeCGpj+2MrNpgHMenJHmBGuasDmJRUh+MDTeC+FyDjyQ5h5N4hP2/Wh20L0nuY6SRKIomGPhjCcRrvRWPHUWXmMtMcPw86q0iOcONGAxeJNYsyVdQ3CfipEoaCHmjjRjtdvs4SbdJesLxmcNY5FtweSfvd8nd3sg4sCcjtVrtIBMTFpiU5I09GbE7iiZ/k+SNooz8kOQN6pjZtRG7CJm8QWwOfAvuEGq4JyN3JeWDyW+1wDzd6n/VLZzQM9SwYnVwl7sgOR9MPoeJ7EfzHe1ZInER7GfXhX0SqQli6LPYjmBRe6hLn8t8BTW8LOT/AewPkyx2g0UfcFxwFex3h+N5lREoMZXKP3ZJW7G2inVEAAAAAElFTkSuQmCC\");\n");
        script.append("\n");
        script.append("            isSelectedAll = false;\n");
        script.append("        }\n");
        script.append("    });\n");
        script.append("\n");
        script.append("    $(\".up_folder\").click(function (event) {\n");
        script.append("        var currentUrl = window.location.href;\n");
        script.append("        var fld = currentUrl.split('?');\n");
        script.append("        var fields = fld[0].split('/');\n");
        script.append("        var url = \"\";\n");
        script.append("\n");
        script.append("        for (var count = 0; count < fields.length - 2; count++) {\n");
        script.append("            if(count == fields.length - 2)\n");
        script.append("                url += fields[count]\n");
        script.append("            else\n");
        script.append("                url += fields[count] + \"/\";\n");
        script.append("        }\n");
        script.append("\n");
        script.append("        window.location.href = url + \"?\" + fld[1];\n");
        script.append("    });\n");
        script.append("\n");
        // Opens the name popup with a default name. fromSdCard follows whichever optionsRadios
        // input is checked: clickInternal means false, clickExternal true.
        script.append("    $(\".add_folder\").click(function (event) {\n");
        script.append("        var inputs = document.querySelectorAll(\"input[name=optionsRadios]\");\n");
        script.append("        for(var i = 0; i < inputs.length; i++) {\n");
        script.append("            if(inputs[i].checked) {\n");
        script.append("                if(inputs[i].id == \"clickInternal\")\n");
        script.append("                    fromSdCard = false;\n");
        script.append("                if(inputs[i].id == \"clickExternal\")\n");
        script.append("                    fromSdCard = true;\n");
        script.append("            }\n");
        script.append("        }\n");
        // count starts at 1 and grows for each folder checkbox id beginning with the default name.
        // With New folder and New folder (2) present it reaches 3 and the box shows New folder
        // (3); with none it stays 1 and the plain name is used.
        script.append("        var count = 1\n");
        script.append("        var textBox = document.getElementsByClassName('popupTextBox');\n");
        script.append("        textBox[0].value = \"" + context.getResources().getString(R.string.new_folder) + "\";\n");
        // Folder checkbox ids are the names in the current listing, so only the folder being
        // viewed is searched.
        script.append("        var folders = document.querySelectorAll(\"input[name=folderCheck]\");\n");
        script.append("        for(var i = 0; i < folders.length; i++) {\n");
        script.append("            if(folders[i].id.startsWith(textBox[0].value)) {\n");
        script.append("                count++;\n");
        script.append("            }\n");
        script.append("        }\n");
        script.append("        if(count > 1)\n");
        script.append("            textBox[0].value = \"" + context.getResources().getString(R.string.new_folder) + "\" + \" (\" + count + \")\";\n");
        script.append("        addFolder = true;\n");
        script.append("        renameFolder = false;\n");
        script.append("        renameFile = false;\n");
        script.append("\n");
        script.append("        copyItems = false;\n");
        script.append("        moveItems = false;\n");
        script.append("        $('.popup_item').show();\n");
        script.append("    });\n");
        script.append("\n");
        // These variables live inside the document.ready callback. Handlers defined in it share
        // them, and var hoisting makes them visible to handlers written above their declarations.
        script.append("    var isSelectedAll = false;\n");
        script.append("\n");
        // Each list is a run of &itemstocopy=, &itemstomove= or &itemstodelete= pairs appended
        // verbatim to the request URL.
        script.append("    var toCopy = \"\";\n");
        script.append("    var toMove = \"\";\n");
        script.append("\n");
        // Built by the delete icon, sent by Yes, and cleared by Yes, No and close.
        script.append("    var toDelete = \"\";\n");
        script.append("\n");
        // Number of entries gathered by the last delete, copy or move click; OK, Cancel, close,
        // Yes and No set it back to 0.
        script.append("    var numberItemsSelected = 0;\n");
        script.append("\n");
        // Undefined until an action handler reads the checked optionsRadios input.
        script.append("    var fromSdCard;\n");
        // Collects checked folders, then files, into toDelete. One item picks the singular
        // message, more the plural one; nothing selected shows the no-selection popup instead of
        // the confirmation.
        script.append("    $(\".delete_items\").click(function (event) {\n");
        script.append("        var inputs = document.querySelectorAll(\"input[name=optionsRadios]\");\n");
        script.append("        for(var i = 0; i < inputs.length; i++) {\n");
        script.append("            if(inputs[i].checked) {\n");
        script.append("                if(inputs[i].id == \"clickInternal\")\n");
        script.append("                    fromSdCard = false;\n");
        script.append("                if(inputs[i].id == \"clickExternal\")\n");
        script.append("                    fromSdCard = true;\n");
        script.append("            }\n");
        script.append("        }\n");
        // Checkbox ids are the item names, so each entry becomes &itemstodelete= followed by the
        // encoded name.
        script.append("        $(\"input:checkbox[name=folderCheck]:checked\").each(function(){\n");
        script.append("            toDelete += \"&itemstodelete=\" + encodeURIComponent($(this)[0].id);\n");
        script.append("            numberItemsSelected++;\n");
        script.append("        });\n");
        script.append("        $(\"input:checkbox[name=fileCheck]:checked\").each(function(){\n");
        script.append("            \n");
        script.append("            toDelete += \"&itemstodelete=\" + encodeURIComponent($(this)[0].id);\n");
        script.append("            numberItemsSelected++;\n");
        script.append("        });\n");
        script.append("\n");
        script.append("        if(numberItemsSelected != 0) {\n");
        // forms[1] has to be the confirmation popup's form for this text to land there; its first
        // element is the message label.
        script.append("            if(numberItemsSelected == 1)\n");
        script.append("                document.forms[1].firstElementChild.textContent = \""+context.getResources().getString(R.string.delete_item_message)+"\";\n");
        script.append("            else\n");
        script.append("                document.forms[1].firstElementChild.textContent = \""+context.getResources().getString(R.string.delete_items_message)+"\";\n");
        script.append("\n");
        script.append("            $('.popup_confirm').show();\n");
        script.append("        } else {\n");
        script.append("            $('.popup_message').find('label')[0].innerText = \"" + context.getResources().getString(R.string.no_selected_items) + "\";\n");
        script.append("            $('.popup_message').show();\n");
        script.append("        }\n");
        script.append("    }); \n");
        script.append("\n");
        // Opens the tree for a copy. It takes fromSdCard from the menu radios, toSdCard and
        // baseLocation from the active tab, clears any tree selection, collects checked items into
        // toCopy and, when there are any, fetches the internal tree before showing the popup.
        script.append("    $(\".copy_items\").click(function (event) {\n");
        script.append("        var inputs = document.querySelectorAll(\"input[name=optionsRadios]\");\n");
        script.append("        for(var i = 0; i < inputs.length; i++) {\n");
        script.append("            if(inputs[i].checked) {\n");
        script.append("                if(inputs[i].id == \"clickInternal\")\n");
        script.append("                    fromSdCard = false;\n");
        script.append("                if(inputs[i].id == \"clickExternal\")\n");
        script.append("                    fromSdCard = true;\n");
        script.append("            }\n");
        script.append("        }\n");
        // absPath stays empty when no tab radio is checked.
        script.append("        var absPath = \"\";\n");
        // option1 is the internal tab and option2 the SD card tab; absPath is the tag on the tab's
        // image, the root of that volume.
        script.append("        var inputsec = document.querySelectorAll(\"input[name=sections]\");\n");
        script.append("        for(var i = 0; i < inputsec.length; i++) {\n");
        script.append("            if(inputsec[i].checked) {\n");
        script.append("                if(inputsec[i].id == \"option1\") {\n");
        script.append("                    toSdCard = false;");
        script.append("                    absPath = inputsec[i].nextElementSibling.firstElementChild.getAttribute(\"tag\");\n");
        script.append("                    document.getElementsByClassName('phone')[0].innerText = \""+context.getResources().getString(R.string.copy_in)+" \" + absPath;\n");
        script.append("                }\n");
        script.append("                if(inputsec[i].id == \"option2\") {\n");
        script.append("                    toSdCard = true;\n");
        script.append("                    absPath = inputsec[i].nextElementSibling.firstElementChild.getAttribute(\"tag\");\n");
        script.append("                    document.getElementsByClassName('phone')[1].innerText = \""+context.getResources().getString(R.string.copy_in)+" \" + absPath;\n");
        script.append("                }\n");
        script.append("            }\n");
        script.append("        }\n");
        // baseLocation takes the active tab's root; on OK the selected tree folder is appended to
        // it.
        script.append("        baseLocation = absPath;\n");
        script.append("        addFolder = false;\n");
        script.append("        renameFolder = false;\n");
        script.append("        renameFile = false;\n");
        script.append("\n");
        script.append("        copyItems = true;\n");
        script.append("        moveItems = false;\n");
        script.append("\n");
        // The first phone label gets the copy icon; move_items sets its own.
        script.append("        document.getElementsByClassName('phone')[0].style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAD7SURBVDhP7ZShCsJQFIYHJi1itBjMPoJFMCiCRsEVH8No0yBo0W41Lwg2xaTRIoIgZl9h89s46HY3d1U0CP7wcc49978/98KYESfHcTq2bR+pWxXmFzDF+pw46Aa2ZBkQcwuWL4VirkJTlgFJYBbmcA9Vn+IH4xiSYg2IuYUnDalAKM3KaxRhLLJ3hil9QsY3MXdv2GCvTK3DCUxdYI/apYZCWbeh7wffRhsofWSoKi9LEzikZlzoR7rQ2EDmBVgoHKAilpDYexwYJW7nfpc1WYb0D9TrdwKpOcirsLd+KxAm9DMV5oOPPtnTNwL3GCP/hyp4d1CSoxEyjCvwLwAhkZ0XEgAAAABJRU5ErkJggg==\\\")\";\n");
        script.append("\n");
        // Any selection left from an earlier dialog is cleared so the OK handler does not pick it
        // up.
        script.append("        var inputs = document.querySelectorAll(\"input[name=optionsRadiosTree]\");\n");
        script.append("        for(var i = 0; i < inputs.length; i++) {\n");
        script.append("            inputs[i].checked = false;\n");
        script.append("        }\n");
        script.append("\n");
        script.append("        $(\"input:checkbox[name=folderCheck]:checked\").each(function(){\n");
        script.append("            toCopy += \"&itemstocopy=\" + encodeURIComponent($(this)[0].id);\n");
        script.append("            numberItemsSelected++;\n");
        script.append("        });\n");
        script.append("        $(\"input:checkbox[name=fileCheck]:checked\").each(function(){\n");
        script.append("            toCopy += \"&itemstocopy=\" + encodeURIComponent($(this)[0].id);\n");
        script.append("            numberItemsSelected++;\n");
        script.append("        });\n");
        script.append("\n");
        // The internal tree is fetched whichever tab is active; buildContainerScript(true, true)
        // puts it into the first directoryTree.
        script.append("        if(numberItemsSelected != 0) {\n");
        script.append("            $.getJSON(window.location.href + \"&json=internal\", function(result){\n");
        script.append(buildContainerScript(true, true));
        script.append("                $('.popup_tree').show();\n");
        script.append("            });\n");
        script.append("        } else {\n");
        script.append("            $('.popup_message').find('label')[0].innerText = \"" + context.getResources().getString(R.string.no_selected_items) + "\";\n");
        script.append("            $('.popup_message').show();\n");
        script.append("        }\n");
        script.append("    });\n");
        script.append("\n");
        // Same flow as copy, collecting toMove, setting moveItems, and using the move icon and
        // wording.
        script.append("    $(\".move_items\").click(function (event) {\n");
        script.append("        var inputs = document.querySelectorAll(\"input[name=optionsRadios]\");\n");
        script.append("        for(var i = 0; i < inputs.length; i++) {\n");
        script.append("            if(inputs[i].checked) {\n");
        script.append("                if(inputs[i].id == \"clickInternal\")\n");
        script.append("                    fromSdCard = false;\n");
        script.append("                if(inputs[i].id == \"clickExternal\")\n");
        script.append("                    fromSdCard = true;\n");
        script.append("            }\n");
        script.append("        }        var absPath = \"\";\n");
        script.append("        var inputsec = document.querySelectorAll(\"input[name=sections]\");\n");
        script.append("        for(var i = 0; i < inputsec.length; i++) {\n");
        script.append("            if(inputsec[i].checked) {\n");
        script.append("                if(inputsec[i].id == \"option1\") {\n");
        script.append("                    toSdCard = false;\n");
        script.append("                    absPath = inputsec[i].nextElementSibling.firstElementChild.getAttribute(\"tag\");\n");
        script.append("                    document.getElementsByClassName('phone')[0].innerText = \""+context.getResources().getString(R.string.move_in)+" \" + absPath;\n");
        script.append("                }\n");
        script.append("                if(inputsec[i].id == \"option2\") {\n");
        script.append("                    toSdCard = true;\n");
        script.append("                    absPath = inputsec[i].nextElementSibling.firstElementChild.getAttribute(\"tag\");\n");
        script.append("                    document.getElementsByClassName('phone')[1].innerText = \""+context.getResources().getString(R.string.move_in)+" \" + absPath;\n");
        script.append("                }\n");
        script.append("            }\n");
        script.append("        }        baseLocation = absPath;\n");
        script.append("        addFolder = false;\n");
        script.append("        renameFolder = false;\n");
        script.append("        renameFile = false;\n");
        script.append("\n");
        script.append("        copyItems = false;\n");
        script.append("        moveItems = true;\n");
        script.append("\n");
        script.append("       document.getElementsByClassName('phone')[0].style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAADZSURBVDhP1ZIxCsIwGEYrdlEE8RaOgqs30MHF1d0TKHgPwclFxAO4FVxF0NETOHoEofEFf62EtGnSyQ8eTZrvf4TS6BOlVAv6LtI0bchIcSgPKN9gXcAZjnSbMpYfEa5kaw2dBZ0dJE6ph3AIU6fUR6jXTqmHcANz4QT6m8ZSyVJS2IXJL8xcebalkoWXTqEtzByChJyN6NRl+00V4RK2pjRYqGOTlhay78HFhM4TZlKrfEP9q+zp+t/QjE2mEyzkfGzKdIKFefl/4R0STx55whg6gdTelih6AWeDIKZk+8leAAAAAElFTkSuQmCC\\\")\";\n");
        script.append("\n");
        script.append("       var inputs = document.querySelectorAll(\"input[name=optionsRadiosTree]\");\n");
        script.append("       for(var i = 0; i < inputs.length; i++) {\n");
        script.append("           inputs[i].checked = false;\n");
        script.append("        }\n");
        script.append("\n");
        script.append("        $(\"input:checkbox[name=folderCheck]:checked\").each(function(){\n");
        script.append("            toMove += \"&itemstomove=\" + encodeURIComponent($(this)[0].id);\n");
        script.append("            numberItemsSelected++;\n");
        script.append("        });\n");
        script.append("        $(\"input:checkbox[name=fileCheck]:checked\").each(function(){\n");
        script.append("            toMove += \"&itemstomove=\" + encodeURIComponent($(this)[0].id);\n");
        script.append("            numberItemsSelected++;\n");
        script.append("        });\n");
        script.append("\n");
        script.append("        if(numberItemsSelected != 0) {\n");
        script.append("            $.getJSON(window.location.href + \"&json=internal\", function(result){\n");
        script.append(buildContainerScript(true, true));
        script.append("                $('.popup_tree').show();\n");
        script.append("            });\n");
        script.append("        } else {\n");
        script.append("            $('.popup_message').find('label')[0].innerText = \"" + context.getResources().getString(R.string.no_selected_items) + "\";\n");
        script.append("            $('.popup_message').show();\n");
        script.append("        }\n");
        script.append("    });\n");
        script.append("\n");
        // Only records the source volume and opens the upload popup; the upload itself starts from
        // the file picker or a drop.
        script.append("    $(\".upload_items\").click(function (event) {\n");
        script.append("        var inputs = document.querySelectorAll(\"input[name=optionsRadios]\");\n");
        script.append("        for(var i = 0; i < inputs.length; i++) {\n");
        script.append("            if(inputs[i].checked) {\n");
        script.append("                if(inputs[i].id == \"clickInternal\")\n");
        script.append("                    fromSdCard = false;\n");
        script.append("                if(inputs[i].id == \"clickExternal\")\n");
        script.append("                    fromSdCard = true;\n");
        script.append("            }\n");
        script.append("        }\n");
        script.append("        $('.popup_upload').show();\n");
        script.append("    });\n");
        script.append("\n");
        // Builds one itemstodownload pair per checked folder and file and navigates to the current
        // URL with them; with nothing checked it just reloads the page.
        script.append("    $(\".download_items\").click(function (event) {\n");
        script.append("        var toDownload = \"\";\n");
        script.append("        $(\"input:checkbox[name=folderCheck]:checked\").each(function(){\n");
        script.append("            toDownload += \"&itemstodownload=\" + encodeURIComponent($(this)[0].id);\n");
        script.append("        });\n");
        script.append("        $(\"input:checkbox[name=fileCheck]:checked\").each(function(){\n");
        script.append("            toDownload += \"&itemstodownload=\" + encodeURIComponent($(this)[0].id);\n");
        script.append("        });\n");
        script.append("        var currentUrl = window.location.href;\n");
        script.append("        window.location.href = currentUrl + toDownload;\n");
        script.append("    });\n");
        script.append("\n");
        // The icon's id is the entry name; the page navigates to the current URL with that single
        // name appended as itemstodownload.
        script.append("    $(\".download_item\").click(function (event) {\n");
        script.append("        var currentUrl = window.location.href;\n");
        script.append("        window.location.href = currentUrl + \"&itemstodownload=\" + encodeURIComponent($(this)[0].id);\n");
        script.append("    });\n");
        script.append("    \n");
        script.append("\n");
        // Tab clicks switch the target volume. The root path is read from the tab image's tag
        // whether the image, the tab label or the radio was clicked. toSdCard and baseLocation are
        // set on every click that reaches the section, baseLocation to an empty string when the
        // target is none of these three.
        script.append("    $(\"#section1\").click(function (event) {\n");
        script.append("        var absPath = \"\";\n");
        script.append("        toSdCard = false;\n");
        script.append("        var flag = false;\n");
        script.append("\n");
        // Three click targets lead to the same tag: the image itself, the tab label around it, or
        // the radio before the label.
        script.append("        if($(event.target).is('img.im')) {\n");
        script.append("            absPath = $(event.target)[0].getAttribute(\"tag\");\n");
        script.append("            flag = true;\n");
        script.append("        }\n");
        script.append("        if($(event.target).is('label.labeltab')) {\n");
        script.append("            absPath = $(event.target)[0].firstElementChild.getAttribute(\"tag\");\n");
        script.append("            flag = true;\n");
        script.append("        }\n");
        script.append("        if($(event.target).is('input#option1')) {\n");
        script.append("            absPath = $(event.target)[0].nextElementSibling.firstElementChild.getAttribute(\"tag\");\n");
        script.append("            flag = true;\n");
        script.append("        }\n");
        script.append("\n");
        script.append("        baseLocation = absPath;\n");
        script.append("\n");
        // For a tab click it clears the tree selection, shows the verb plus root in this tab's
        // phone label and the bare verb in the other, and loads the tree into this tab's
        // directoryTree.
        script.append("        if(flag) {\n");
        script.append("            var inputs = document.querySelectorAll(\"input[name=optionsRadiosTree]\");\n");
        script.append("            for(var i = 0; i < inputs.length; i++) {\n");
        script.append("                inputs[i].checked = false;\n");
        script.append("            }\n");
        script.append("\n");
        script.append("            var item = \""+context.getResources().getString(R.string.copy_in)+"\";\n");
        script.append("            if(moveItems)                item = \""+context.getResources().getString(R.string.move_in)+"\";\n");
        script.append("\n");
        script.append("            document.getElementsByClassName('phone')[0].innerText = item + absPath;\n");
        script.append("            document.getElementsByClassName('phone')[1].innerText = item;\n");
        script.append("\n");
        // The internal tree is loaded again on each tab click, replacing the earlier list.
        script.append("            $.getJSON(window.location.href + \"&json=internal\", function(result){\n");
        script.append(buildContainerScript(true, true));
        script.append("                $('.popup_tree').show();\n");
        script.append("            });\n");
        script.append("\n");
        script.append("        }\n");
        script.append("    });\n");
        // SD card counterpart: toSdCard becomes true and the external tree is fetched instead.
        script.append("    $(\"#section2\").click(function (event) {\n");
        script.append("        var absPath = \"\";\n");
        script.append("        toSdCard = true;\n");
        script.append("        var flag = false;\n");
        script.append("\n");
        script.append("        if($(event.target).is('img.im')) {\n");
        script.append("            absPath = $(event.target)[0].getAttribute(\"tag\");\n");
        script.append("            flag = true;\n");
        script.append("        }\n");
        script.append("        if($(event.target).is('label.labeltab')) {\n");
        script.append("            absPath = $(event.target)[0].firstElementChild.getAttribute(\"tag\");\n");
        script.append("            flag = true;\n");
        script.append("        }\n");
        script.append("        if($(event.target).is('input#option2')) {\n");
        script.append("            absPath = $(event.target)[0].nextElementSibling.firstElementChild.getAttribute(\"tag\");\n");
        script.append("            flag = true;\n");
        script.append("        }\n");
        script.append("\n");
        script.append("        baseLocation = absPath;\n");
        script.append("\n");
        script.append("        if(flag) {");
        script.append("            var inputs = document.querySelectorAll(\"input[name=optionsRadiosTree]\");\n");
        script.append("            for(var i = 0; i < inputs.length; i++) {\n");
        script.append("                inputs[i].checked = false;\n");
        script.append("            }\n");
        script.append("\n");
        script.append("            var item = \""+context.getResources().getString(R.string.copy_in)+"\";\n");
        script.append("            if(moveItems)                item = \""+context.getResources().getString(R.string.move_in)+"\";\n");
        script.append("\n");
        script.append("            document.getElementsByClassName('phone')[0].innerText = item;\n");
        script.append("            document.getElementsByClassName('phone')[1].innerText = item + absPath;\n");
        script.append("\n");
        // json=external asks for the SD card tree; buildContainerScript(true, false) places it
        // into the second directoryTree.
        script.append("            $.getJSON(window.location.href + \"&json=external\", function(result){\n");
        script.append(buildContainerScript(true, false));
        script.append("                $('.popup_tree').show();\n");
        script.append("            });\n");
        script.append("\n");
        script.append("        }\n");
        script.append("    });\n");
        // Swaps the folder icon for its checked or unchecked image, then scans every checkbox: the
        // first unchecked one clears selectAll, and the toolbar icon and isSelectedAll follow that
        // result.
        script.append("    $(\"input:checkbox[name=folderCheck]\").change(function(){\n");
        script.append("        var inputCheckBox = document.getElementById($(this)[0].id);\n");
        // CSS.escape keeps the id valid inside the attribute selector, since names may hold quotes
        // or brackets.
        script.append("        var label = document.querySelector(\"label[for='\" + CSS.escape($(this)[0].id) + \"']\")\n");
        script.append("\n");
        script.append("        if(inputCheckBox.checked) {\n");
        script.append("            label.firstElementChild.src =\""+WiFileSettings.ItemIcons.folderChecked+"\";\n");
        script.append("        } else {\n");
        script.append("            label.firstElementChild.src =\""+WiFileSettings.ItemIcons.folderUnchecked+"\";\n");
        script.append("        }\n");
        script.append("\n");
        script.append("        var selectAll = true; \n");
        script.append("\n");
        script.append("        var inputs = document.querySelectorAll(\"input[type='checkbox']\");\n");
        script.append("        for(var i = 0; i < inputs.length; i++) {\n");
        script.append("            if(!inputs[i].checked) {\n");
        script.append("                selectAll = false;\n");
        script.append("                break;\n");
        script.append("            }\n");
        script.append("        }\n");
        script.append("\n");
        script.append("        if(selectAll) {\n");
        script.append("            $(\".select_all\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAPASURBVGhD7ZpNSFRhFIaV/iioKKpNES1qGWUWiVg644wMqLWaoAJDWpS0EaNF0E5K2laGJUULVxFEP0RGtWphLQraVERBRAQuzCJBRazn3N6b2czc+b33KswLh/vd95zznfPev+/e0Yoy5jgqGxsb26LR6AtsnPGvoIx6J9RD0ahksmvpivht1O1RD8WDCY9o0u+RSKQ9kUiskGt+ARHPJeSoqMBB7YiZdgsDE9g9MR3WmaD2VnoYxSYYV4nOHzobo9oNFPX19Ruo/1k9DEBV/vEUgLCEcAWspe4bq489SiaTi+UqDGEIaWlpWUbdIYkYsn25HJ+G+SFoIRz5BdS8IxHv7czI5V5qfTa2M1RXV7fKDH6hE+CFgIXYwtunmsM0uFm8iVgD/xb+vu0zPmRxskn4h7FYbKcTnA4WGJQQ6vS49eLx+HbRDuCb5XOEsKbtY/wBznkYyDduvJPwPxTguxDqdKjWBM1ERf8FvllC/kVTU9Nq+F7zYyO2L9cMlOyrEB3dKWpNY4dFzwJ8RiGCXZZPLQbrEDcDJfsmxI4+GFMDXaJTgC+bELs0OxVzQdQM5PBFCHM7q7ZqeL4gEpNVCH7nAUDMZVEzkCOtEHsE4r/O02KLqJyR76pNnH9C8J2Rf7ihoWG36KzQzflauY9zWbWJ9U9ITU3NUvy3FTOGtcqVEV6rtheI9U+IQSvxJcVNYcfkSoHXqp0NxPsrxAVxpzF7fFp8N1TKNW8F5J+1aucC8oIRYiDWvuvtu8FyblRXVy+Sy0R0u3NhO0TnDHKDE2IgNk7OD8vDBmtra5ez9Vy1cwH5wQoxkFOFfVXuO8xz1c4F5AYvxMA9sIk898PI5jgpV0FgjnCEGLRePMOK/lknVCEGHrFL2BT+rS2ELqRUKAtxURZSYpSFuJDjp3ZDAz20Wi/YXVEpyCbkmzn5eNooKhTQQ5f1gfWLSgG+zEIgb8l5VVTg4CCupP5H64PxAdEp8BTCS942HM4bLfaA/Xa2sYAsgXW5Iti+4tUn46+KxGQWYsC5H3PfaEMxmnuJrVdLaUGctxBDPB5fR9ApggbY3gzQ+rkKDnqdCRfEZhcyH1CUEPsKJDHJBM2iQkNRQuyJouRPokJDqYR8ERUa6KOtYCF2E5I8iU2n/RU8QNDDeQk5Jyo/kDyoCXrZLfojqhDYpzU9jFgfPOX2is4PJO9ChLtoPmHciSWDMOrZfWFnwhGBZXwXywlMai91zntZWEYP90ry/wD2h0kmO86kF9leCcqod5btHrVRxhxGRcVvXjHkaUWsD5gAAAAASUVORK5CYII=\");\n");
        script.append("            isSelectedAll = true;\n");
        script.append("        } else {\n");
        script.append("            $(\".select_all\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAJxSURBVGhD7Zo/axRBGMbvQC0VLbQQ1G+Q4rQ7PfZu7zgIidUKWkTERrsQ9CMo2CoRYrDTRkyjUbTQXgv9BAoitokGi5gi+nvXZznI/Uk2WWb2wvzgZWeeeWfmffZu95ZNKoGSU221WjPNZvMjsU77r8NYZc+lKIomVMuuqbLQ4wEbOA07gcSUasoPi1zVQr84K9e63e5hDTmBPU+z94IMrdE+oaF8MPmDjFyX5AVqeGV1YOyWpHxgwK6JTdefxFbs26AT+lRSPjT5p7reoI5J1bIsKR/BSMHsWyNJkhyq1+tHLRqNxoE0aRRlNUL7ivUVG+hv4jg+myYPQpNLZ4S72DTtL2jfTdfYuunphK0oodTXSKfTOYY+L0Mr1tdQj3EwIux58L3lEDel9dDkcTBiP96zyrkvqcc4GWE8vQGQ81BSj2CkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjP1m5Le63qCGKauFeCGpj+2MrNpgHMenJHmBGuasDmJRUh+MDTeC+FyDjyQ5h5N4hP2/Wh20L0nuY6SRKIomGPhjCcRrvRWPHUWXmMtMcPw86q0iOcONGAxeJNYsyVdQ3CfipEoaCHmjjRjtdvs4SbdJesLxmcNY5FtweSfvd8nd3sg4sCcjtVrtIBMTFpiU5I09GbE7iiZ/k+SNooz8kOQN6pjZtRG7CJm8QWwOfAvuEGq4JyN3JeWDyW+1wDzd6n/VLZzQM9SwYnVwl7sgOR9MPoeJ7EfzHe1ZInER7GfXhX0SqQli6LPYjmBRe6hLn8t8BTW8LOT/AewPkyx2g0UfcFxwFex3h+N5lREoMZXKP3ZJW7G2inVEAAAAAElFTkSuQmCC\");\n");
        script.append("            isSelectedAll = false;\n");
        script.append("        }\n");
        script.append("    });\n");
        script.append("\n");
        // Same logic for file checkboxes, with the file icons in place of the folder images.
        script.append("    $(\"input:checkbox[name=fileCheck]\").change(function(){\n");
        script.append("        var inputCheckBox = document.getElementById($(this)[0].id);\n");
        script.append("        var label = document.querySelector(\"label[for='\" + CSS.escape($(this)[0].id) + \"']\")\n");
        script.append("\n");
        script.append("        if(inputCheckBox.checked) {\n");
        script.append("            label.firstElementChild.src =\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4ggXExoSNxKidAAAA0JJREFUaN7tmUFoFEkUhv/XNTExEdQJyBLwsuvJk4pghMDsdPUOCoLiMiqeBBVBwYNRPCqCsCh4UFA2K8vC4iGOoIuXkO4ubYI5iKgXL6KCKKJChhgDzkr3/F7GRWQdRunYXZB37a7u9/Wrqv9/1cB85CvkSxc8z1tMcnquXkzyn/7+/m21Wu19Gs9zMvuCIpunpqYuV6vVBd+lIiTfGGOWpAXged4QyYm0K5NZRUg+AzCdVmWcDNfnUxH5JS2YLEEQBMGdtGAyBUkTJnOQtGByAZIGTG5A/g+mXq+PdgqTK5DPYQBs6RSmkGHOPVrrH7+gMXUR2ddsNv8WkY8w29uJZmYgIrIWwOM2ggmR/4zHlnq9fhLAkTyBNEg++Yr7F4nIMpIDuZpaQRDcAfBTp/drrXcCuGTdYrfSoqQZhTwlUyqVCkqp4UajcX5ycvKttRVRSg2LyG89PT3XrZ1apVJphYgcA0AAJ20FkUKhMAJgIYC/jDG+lSCe5+0BUAbwUil12Mpdy/O8AZKnWmp+cHx8vG4lSLPZPAdgCYBrxpialTried5WEdlK8o2IHLBSEIeGhpa2qgHHcY4EQfDCSkHs7u4+BWCA5M0wDC9aaVFc1y0D2A3gXZIke1vakR2I1vrXSqVS/Joxg4ODC0VkBICQPB5F0aNMTaPWegPJ0SRJJiqVyvJOx/X19R0HsALA3SRJzmTufkneE5EHAFbGcXzLdd2VHUypNQAOAYgdx9kdRVGcOYgx5lUcxyWSkYgsBzChtV7fztkCuAigQPK07/v3c9OPRFE0nSTJBgBXRaRIMtBab2rjbFeTfJgkyYncNVZRFDWKxWKV5IiI9AK46rrurjbOdk8URY1cdoi1Wi0xxuwDcAJAQUT+LJfLH82fKKX+aDnb340xE7nvEMMwPKa1fkXyrOM4p7XWPwB4COBnAM+7urqOWtOzh2F4HsAOkv8CGCZ5obXL7R8bG5ux6vDBGHMFwEaSMyLikBw1xlzHHMacWRRjzA2lVAnAA6XUQauPg3zfvx/H8Srf919bDdLanmN8h5g/acxbdKIjXa7rVrNKkOS6T34vfDtIy3ZctrYis7Oz73t7e0dylOttzIdF8QGVvoic/Y+b7wAAAABJRU5ErkJggg==\";\n");
        script.append("        } else {\n");
        script.append("            label.firstElementChild.src =\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAEDSURBVGhD7c8hDsJAEIXhKhIUd+AMFRWobq+wCCzHQSE5ABrugOQMGBwKDAIFs8lMUoPYdmbaJu9PJi2kne5XoKnUNM0ihPC1mrquzzHGGX/OLmtIGheMQOhjL/5LJdq7csVYQ2jvna5Pc4wD5EL3pTnGA8K/bTFekJQpxhOSMsN4Q1ImmCEgqTaG5tQbMxQkpYpxgFzpuvw39NyanvnQfT+MNaTD7HhFXoaQknbeMubB5zjyirysILnRGTaApABRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhCpBXnTxAFnrwIZy3SGVFU1p5cPI5otHw1NoKL4ARKqzh1cMZ7kAAAAAElFTkSuQmCC\";\n");
        script.append("        }\n");
        script.append("\n");
        script.append("        var selectAll = true;\n");
        script.append("\n");
        script.append("        var inputs = document.querySelectorAll(\"input[type='checkbox']\");\n");
        script.append("        for(var i = 0; i < inputs.length; i++) {\n");
        script.append("            if(!inputs[i].checked) {\n");
        script.append("                selectAll = false;\n");
        script.append("                break;\n");
        script.append("            }\n");
        script.append("        }\n");
        script.append("\n");
        script.append("        if(selectAll) {\n");
        script.append("            $(\".select_all\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAPASURBVGhD7ZpNSFRhFIaV/iioKKpNES1qGWUWiVg644wMqLWaoAJDWpS0EaNF0E5K2laGJUULVxFEP0RGtWphLQraVERBRAQuzCJBRazn3N6b2czc+b33KswLh/vd95zznfPev+/e0Yoy5jgqGxsb26LR6AtsnPGvoIx6J9RD0ahksmvpivht1O1RD8WDCY9o0u+RSKQ9kUiskGt+ARHPJeSoqMBB7YiZdgsDE9g9MR3WmaD2VnoYxSYYV4nOHzobo9oNFPX19Ruo/1k9DEBV/vEUgLCEcAWspe4bq489SiaTi+UqDGEIaWlpWUbdIYkYsn25HJ+G+SFoIRz5BdS8IxHv7czI5V5qfTa2M1RXV7fKDH6hE+CFgIXYwtunmsM0uFm8iVgD/xb+vu0zPmRxskn4h7FYbKcTnA4WGJQQ6vS49eLx+HbRDuCb5XOEsKbtY/wBznkYyDduvJPwPxTguxDqdKjWBM1ERf8FvllC/kVTU9Nq+F7zYyO2L9cMlOyrEB3dKWpNY4dFzwJ8RiGCXZZPLQbrEDcDJfsmxI4+GFMDXaJTgC+bELs0OxVzQdQM5PBFCHM7q7ZqeL4gEpNVCH7nAUDMZVEzkCOtEHsE4r/O02KLqJyR76pNnH9C8J2Rf7ihoWG36KzQzflauY9zWbWJ9U9ITU3NUvy3FTOGtcqVEV6rtheI9U+IQSvxJcVNYcfkSoHXqp0NxPsrxAVxpzF7fFp8N1TKNW8F5J+1aucC8oIRYiDWvuvtu8FyblRXVy+Sy0R0u3NhO0TnDHKDE2IgNk7OD8vDBmtra5ez9Vy1cwH5wQoxkFOFfVXuO8xz1c4F5AYvxMA9sIk898PI5jgpV0FgjnCEGLRePMOK/lknVCEGHrFL2BT+rS2ELqRUKAtxURZSYpSFuJDjp3ZDAz20Wi/YXVEpyCbkmzn5eNooKhTQQ5f1gfWLSgG+zEIgb8l5VVTg4CCupP5H64PxAdEp8BTCS942HM4bLfaA/Xa2sYAsgXW5Iti+4tUn46+KxGQWYsC5H3PfaEMxmnuJrVdLaUGctxBDPB5fR9ApggbY3gzQ+rkKDnqdCRfEZhcyH1CUEPsKJDHJBM2iQkNRQuyJouRPokJDqYR8ERUa6KOtYCF2E5I8iU2n/RU8QNDDeQk5Jyo/kDyoCXrZLfojqhDYpzU9jFgfPOX2is4PJO9ChLtoPmHciSWDMOrZfWFnwhGBZXwXywlMai91zntZWEYP90ry/wD2h0kmO86kF9leCcqod5btHrVRxhxGRcVvXjHkaUWsD5gAAAAASUVORK5CYII=\");\n");
        script.append("            isSelectedAll = true;\n");
        script.append("        } else {\n");
        script.append("            $(\".select_all\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAJxSURBVGhD7Zo/axRBGMbvQC0VLbQQ1G+Q4rQ7PfZu7zgIidUKWkTERrsQ9CMo2CoRYrDTRkyjUbTQXgv9BAoitokGi5gi+nvXZznI/Uk2WWb2wvzgZWeeeWfmffZu95ZNKoGSU221WjPNZvMjsU77r8NYZc+lKIomVMuuqbLQ4wEbOA07gcSUasoPi1zVQr84K9e63e5hDTmBPU+z94IMrdE+oaF8MPmDjFyX5AVqeGV1YOyWpHxgwK6JTdefxFbs26AT+lRSPjT5p7reoI5J1bIsKR/BSMHsWyNJkhyq1+tHLRqNxoE0aRRlNUL7ivUVG+hv4jg+myYPQpNLZ4S72DTtL2jfTdfYuunphK0oodTXSKfTOYY+L0Mr1tdQj3EwIux58L3lEDel9dDkcTBiP96zyrkvqcc4GWE8vQGQ81BSj2CkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjP1m5Le63qCGKauFeCGpj+2MrNpgHMenJHmBGuasDmJRUh+MDTeC+FyDjyQ5h5N4hP2/Wh20L0nuY6SRKIomGPhjCcRrvRWPHUWXmMtMcPw86q0iOcONGAxeJNYsyVdQ3CfipEoaCHmjjRjtdvs4SbdJesLxmcNY5FtweSfvd8nd3sg4sCcjtVrtIBMTFpiU5I09GbE7iiZ/k+SNooz8kOQN6pjZtRG7CJm8QWwOfAvuEGq4JyN3JeWDyW+1wDzd6n/VLZzQM9SwYnVwl7sgOR9MPoeJ7EfzHe1ZInER7GfXhX0SqQli6LPYjmBRe6hLn8t8BTW8LOT/AewPkyx2g0UfcFxwFex3h+N5lREoMZXKP3ZJW7G2inVEAAAAAElFTkSuQmCC\");\n");
        script.append("            isSelectedAll = false;\n");
        script.append("        }\n");
        script.append("     });\n");
        script.append("\n");
        // Modes of the text-box popup; the toolbar and rename handlers set one of them, and the OK
        // handler picks the request by them.
        script.append("    var addFolder = false;\n");
        script.append("    var renameFolder = false;\n");
        script.append("    var renameFile = false;\n");
        script.append("\n");
        // Name of the folder or file being renamed, taken from the icon id and sent as
        // oldfoldername or oldfilename.
        script.append("    var oldName = \"\";\n");
        script.append("\n");
        // Prepares the shared name popup for a folder rename: relabels the prompt, fills the box
        // with the current name and stores it in oldName.
        script.append("    $(\".rename_folder_item\").click(function (event) {\n");
        script.append("        var inputs = document.querySelectorAll(\"input[name=optionsRadios]\");\n");
        script.append("        for(var i = 0; i < inputs.length; i++) {\n");
        script.append("            if(inputs[i].checked) {\n");
        script.append("                if(inputs[i].id == \"clickInternal\")\n");
        script.append("                    fromSdCard = false;\n");
        script.append("                if(inputs[i].id == \"clickExternal\")\n");
        script.append("                    fromSdCard = true;\n");
        script.append("            }\n");
        script.append("        }\n");
        script.append("        addFolder = false;\n");
        script.append("        renameFolder = true;\n");
        script.append("        renameFile = false;\n");
        script.append("\n");
        script.append("        copyItems = false;\n");
        script.append("        moveItems = false;\n");
        script.append("\n");
        // document.forms[0] has to be the name popup's form; its first element is the prompt
        // label.
        script.append("        document.forms[0].firstElementChild.textContent = \""+context.getResources().getString(R.string.folder_name)+" \";\n");
        script.append("        document.getElementsByClassName('popupTextBox')[0].value = $(this)[0].id;\n");
        script.append("\n");
        script.append("        oldName = $(this)[0].id;\n");
        script.append("\n");
        script.append("        $('.popup_item').show();\n");
        script.append("    });\n");
        script.append("\n");
        // File counterpart, setting renameFile and using the file_name prompt.
        script.append("    $(\".rename_file_item\").click(function (event) {\n");
        script.append("        var inputs = document.querySelectorAll(\"input[name=optionsRadios]\");\n");
        script.append("        for(var i = 0; i < inputs.length; i++) {\n");
        script.append("            if(inputs[i].checked) {\n");
        script.append("                if(inputs[i].id == \"clickInternal\")\n");
        script.append("                    fromSdCard = false;\n");
        script.append("                if(inputs[i].id == \"clickExternal\")\n");
        script.append("                    fromSdCard = true;\n");
        script.append("            }\n");
        script.append("        }\n");
        script.append("        addFolder = false;\n");
        script.append("        renameFolder = false;\n");
        script.append("        renameFile = true;\n");
        script.append("\n");
        script.append("        copyItems = false;\n");
        script.append("        moveItems = false;\n");
        script.append("\n");
        script.append("        document.forms[0].firstElementChild.textContent = \""+context.getResources().getString(R.string.file_name)+" \";\n");
        script.append("        document.getElementsByClassName('popupTextBox')[0].value = $(this)[0].id;\n");
        script.append("\n");
        script.append("        oldName = $(this)[0].id;\n");
        script.append("\n");
        script.append("        $('.popup_item').show();\n");
        script.append("    });\n");

        // Closes the document.ready callback opened before the multi-upload handler.
        script.append("});");

        script.append("</script>");
        return script.toString();
    }





    /**
     * Code for a single dropped file, pasted into buildDropHandlerScript; it uses the p, s and
     * progressBar set there. Only files[0] is sent, as form fields uploadFile, uploadFilename and
     * uploadFilepath.
     */
    private String uploadScript() {
        String script = "let f = event.originalEvent.dataTransfer.files[0];\n";
        script += "var n = event.originalEvent.dataTransfer.files[0].name;\n\n";

        // Repeats the non-empty path check of the surrounding code.
        script += "if(p != \"\") { \n\n";
        script += "    let formData = new FormData();\n";
        script += "    formData.append(\"uploadFile\", f);\n";
        script += "    formData.append(\"uploadFilename\", n);\n";
        script += "    formData.append(\"uploadFilepath\", p);\n\n";

        script += "    let xhr = new XMLHttpRequest();\n";
        script += "    xhr.onreadystatechange = function() {\n";
        script += "        if (this.readyState == 4 && this.status == 200) {\n";
        script += "            var url = window.location.pathname;\n\n";
        // On a 200 response the page reloads to the current path and query whatever the body says,
        // and the bar is removed meanwhile.
        script += "            window.location.href = url + window.location.search;\n";
        script += "            progressBar.parentNode.removeChild(progressBar);\n";
        script += "        }\n";
        script += "    };\n\n";

        // Posts to /upload/ with the current query appended, e.g. /upload/?internal=true, so the
        // volume flag travels with the form.
        script += "    xhr.open(\"POST\", '/upload/' + s);\n";
        // Progress events with a known total set the bar to the share sent: 3 MB of 12 MB gives
        // 25.
        script += "    xhr.upload.onprogress = function (ev) {\n";
        script += "        if (ev.lengthComputable) {\n";
        script += "            progressBar.value = (ev.loaded / ev.total) * 100;\n";
        script += "        }\n";
        script += "    };\n";
        script += "    xhr.send(formData);\n";
        script += "}\n";

        return script;
    }

    /**
     * Formats the size of f with a unit of Kb, Mb or Gb. The byte count is divided by 1024 as long
     * integers before becoming a float, so sizes are whole kilobytes: 1536 bytes give 1 Kb and 500
     * bytes give 0 Kb.
     */
    private static String formatSize(File f) {
        float sizeKB = getTotalSize(f) / 1024;
        float sizeMB = 0;
        float sizeGB = 0;

        // The pattern prints two decimals and no integer digit for values below one, which is why
        // "0" is prefixed for such values.
        DecimalFormat fmt = new DecimalFormat("##.00");

        // From 1048576 KB on, the size is shown in Gb; 3145728 KB is exactly 3 and prints as 3 Gb.
        if (sizeKB >= (1024 * 1024)) { // Size in Gb
            sizeGB = sizeKB / (1024 * 1024);
            if (isWholeNumber(sizeGB)) {
                return (int) sizeGB + " Gb";
            } else {
                // 1572864 KB gives 1.5 and prints as 1.50 Gb.
                String size = (sizeGB < 1) ? "0" + fmt.format(sizeGB) : fmt.format(sizeGB);
                return size + " Gb";
            }
        } else if (sizeKB >= (1024)) { // Size in Mb
            sizeMB = sizeKB / 1024;
            if (isWholeNumber(sizeMB)) {
                return (int) sizeMB + " Mb";
            } else {
                String size = (sizeMB < 1) ? "0" + fmt.format(sizeMB) : fmt.format(sizeMB);
                return size + " Mb";
            }
        } else { // Size in Kb
            if (isWholeNumber(sizeKB)) {
                return (int) sizeKB + " Kb";
            } else {
                String size = (sizeKB < 1) ? "0" + fmt.format(sizeKB) : fmt.format(sizeKB);
                return size + " Kb";
            }
        }
    }

    /**
     * This script sends one POST per selected file. The page reloads once every file's response
     * body is exactly "OK!". A "SDCardPermissions" response shows the permission popup instead, using
     * context, which renderPage assigns.
     */
    private String multiUploadScript() {
        String script = "";
        // items is the FileList of the hidden input; p and s come from the page location, so every
        // file goes to the folder being viewed.
        script += "var items = e.target.files;\n";
        script += "var p = window.location.pathname;\n";
        script += "var s = window.location.search; \n";
        script += "var uploaded = 0;\n";
        script += "if(p != \"\") { \n";
        script += "    progressBar = document.createElement('progress');\n";
        script += "    progressBar.setAttribute('min', '0');\n";
        script += "    progressBar.setAttribute('max', '100');\n";
        script += "    progressBar.setAttribute('value', '0');\n";
        script += "    progressBar.style.height = \"10px\";\n";
        script += "    progressBar.style.width = \"100%\";\n";
        script += "    progressBar.style.color = \"#ff0000\";\n";
        // $(this) is the file input the change handler fired on; the bar is appended to it.
        script += "    $(this)[0].appendChild(progressBar);\n";
        // The loop stops at the first missing index, after the last file. Each file gets its own
        // FormData and request; requests run in parallel and share one bar, which each progress
        // event sets to that request's percentage.
        script += "for (var i = 0, item; item = items[i]; ++i) {\n";
        script += "let f = items[i];\n";
        script += "var n = items[i].name;\n\n";

        script += "if(p != \"\") { \n\n";
        script += "    let formData = new FormData();\n";
        script += "    formData.append(\"uploadFile\", f);\n";
        script += "    formData.append(\"uploadFilename\", n);\n";
        script += "    formData.append(\"uploadFilepath\", p);\n\n";

        script += "    let xhr = new XMLHttpRequest();\n";
        script += "    xhr.onreadystatechange = function() {\n";
        script += "        if (this.readyState == 4 && this.status == 200) {\n";
        // uploaded counts OK responses; the reload happens when it equals the number of chosen
        // files, so with three files the third OK triggers it.
        script += "            if(this.response == \"OK!\" && ++uploaded == items.length) {\n";
        script += "            var url = window.location.pathname;\n\n";
        script += "            window.location.href = url + window.location.search;\n";
        script += "            progressBar.parentNode.removeChild(progressBar);\n";
        script += "        }\n";
        // A permission answer closes the upload popup and shows the SD card popup with its
        // message.
        script += "            if(this.response == \"SDCardPermissions\") {\n";
        script += "                    $('.popup_upload').hide();\n";
        script += "                    $('.popup_sdcard_permissions').find('label')[0].innerText = \"" + context.getResources().getString(R.string.sd_permission) + "\";\n";
        script += "                    $('.popup_sdcard_permissions').show();\n";
        script += "            }\n";
        script += "        }\n";
        script += "    };\n\n";

        // Same endpoint and progress rule as the single-file drop upload.
        script += "    xhr.open(\"POST\", '/upload/' + s);\n";
        script += "    xhr.upload.onprogress = function (ev) {\n";
        script += "        if (ev.lengthComputable) {\n";
        script += "            progressBar.value = (ev.loaded / ev.total) * 100;\n";
        script += "        }\n";
        script += "    };\n";
        script += "    xhr.send(formData);\n";
        script += "}\n";
        script += "}\n";
        script += "}\n";

        return script;
    }

    /**
     * Defines traverseFileTree, which walks a dropped entry recursively and uploads it. p is the
     * target folder, s its query, path the location inside the dropped tree. Example: dropping A
     * with b.txt and C/d.txt posts A with path "", b.txt and C with A/, d.txt with A/C/, each
     * under p.
     */
    private String folderUploadScript() {
        String script = "";

        script += "function traverseFileTree(item, p, s, path) {\n";
        // The top-level call passes no path, which becomes the empty string.
        script += "    path = path || \"\";\n";
        // Files are read through item.file and posted with the target folder p + path.
        script += "    if (item.isFile) {\n";
        script += "        item.file(function(file) {\n\n";

        script += "        let formD = new FormData();\n";
        script += "        formD.append(\"uploadFile\", file);\n";
        script += "        formD.append(\"uploadFilename\", file.name);\n";
        // uploadFilepath is the drop target plus the relative folder, e.g.
        // /storage/emulated/0/Docs followed by A/C/.
        script += "        formD.append(\"uploadFilepath\", p + path);\n\n";

        script += "    let xhr = new XMLHttpRequest();\n";
        script += "    xhr.onreadystatechange = function() {\n";
        script += "        if (this.readyState == 4 && this.status == 200) {\n";
        // Each 200 response adds one to countFile; when it equals countFileTemp, the total from
        // traverseFileTreeCount, the page reloads and the bar is removed.
        script += "            countFile++;\n";
        script += "            if(countFile == countFileTemp) {\n";
        script += "            var url = window.location.pathname;\n\n";
        script += "            window.location.href = url + window.location.search;\n";
        script += "      progressBar.parentNode.removeChild(progressBar);\n";
        script += "            }\n";
        script += "        }\n";
        script += "    };\n\n";

        script += "    xhr.open(\"POST\", '/upload/' + s);\n";
        script += "    xhr.upload.onprogress = function (ev) {\n";
        script += "        if (ev.lengthComputable) {\n";
        // Each progress event adds this request's current percentage divided by the entry count to
        // the shared bar.
        script += "            progressBar.value += ((ev.loaded / ev.total) * 100) / countFileTemp;\n";
        script += "        }\n";
        script += "    };\n";
        script += "    xhr.send(formD);\n";
        script += "    });\n";
        // A directory is read in full, posted as a request of its own with its name and its
        // parent's path, and then its children are traversed. Its request is sent before any
        // request of its children.
        script += "  } else if (item.isDirectory) {\n";
        script += "    var dirReader = item.createReader();\n";
        script += "    readAllEntries(dirReader, function(entries) {\n\n";

        script += "    let formD = new FormData();\n";
        // The directory entry object goes into the uploadFile field, beside its name and parent
        // path.
        script += "    formD.append(\"uploadFile\", item);\n";
        script += "    formD.append(\"uploadFilename\", item.name);\n";
        script += "    formD.append(\"uploadFilepath\", p + path);\n\n";

        script += "    let xhr = new XMLHttpRequest();\n";
        script += "    xhr.onreadystatechange = function() {\n";
        script += "        if (this.readyState == 4 && this.status == 200) {\n";
        script += "            countFile++;\n";
        script += "            if(countFile == countFileTemp) {\n";
        script += "          var url = window.location.pathname;\n\n";
        script += "            window.location.href = url + window.location.search;\n";
        script += "            progressBar.parentNode.removeChild(progressBar);\n";
        script += "            }\n";
        script += "        }\n";
        script += "    };\n\n";

        script += "    xhr.open(\"POST\", '/upload/' + s);\n";
        script += "    xhr.upload.onprogress = function (ev) {\n";
        script += "        if (ev.lengthComputable) {\n";
        script += "            progressBar.value += ((ev.loaded / ev.total) * 100) / countFileTemp;\n";
        script += "        }\n";
        script += "    };\n";
        script += "    xhr.send(formD);\n";
        // Children are traversed after the directory request is sent, one level deeper.
        script += "      for (var i=0; i<entries.length; i++) {\n";
        // Appending item.name and a slash builds the relative path: a child of C inside A gets
        // A/C/.
        script += "        traverseFileTree(entries[i], p, s, path + item.name + \"/\");\n";
        script += "      }\n";
        script += "    });\n";
        script += "  }\n";
        script += "}";

        return script;


    }

    /**
     * Renders the direct children of root as a ul of tree nodes for the copy/move dialog. Entries
     * are sorted by name and then, through the stable sort, folders first, the same grouping as
     * the main listing; only folders yield nodes.
     */
    String renderFileList(File root) {
        StringBuilder html = new StringBuilder("<ul>");

        // render files

        File[] array = root.listFiles();
        // A null listing, when root is not a readable folder, becomes an empty array and yields an
        // empty list.
        if (array == null) {
            array = new File[0];
        }

        // sort by name
        Arrays.sort(array, ascendingNameComparator);

        // sort by kind
        Arrays.sort(array, byKind);

        // fileCount advances once per entry, files included, so folder ids may skip numbers; being
        // static, it continues from earlier calls.
        for (File f : array) {
            html.append(buildTreeNode(f));
            fileCount++;
        }

        html.append("</ul>");

        return html.toString();
    }

    /**
     * Entry point: returns the whole HTML document for url on the chosen volume with the given
     * sort. context is stored first because buildHead and generateFilesBody read strings through
     * it; the head holds styles and script, the body the listing and popups.
     */
    String renderPage(final String url, Context context, Boolean internal, String sort) {
        this.context = context;

        StringBuilder html = new StringBuilder("<html>");

        // build header
        html.append(buildHead());

        // build body
        html.append(generateFilesBody(url, internal, sort));

        // The document is closed after the body, with no content outside head and body.
        html.append("</html>");

        return html.toString();
    }

}
