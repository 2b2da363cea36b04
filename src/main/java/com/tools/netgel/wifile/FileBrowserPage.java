package com.tools.netgel.wifile;

import android.content.Context;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

/**
 * File browser page: comparators that order File entries by date, name or kind, and the stylesheet
 * for the page.
 */
class FileBrowserPage {

    private Context context;
    /**
     * Static, so a single count is shared by every instance of this class.
     */
    private static long fileCount;

    /**
     * Orders files oldest first, at one-second resolution.
     */
    private static Comparator<File> byDateAscending = new Comparator<File>() {
        @Override
        public int compare(File file, File file2) {
            // A new SimpleDateFormat is built on every comparison because SimpleDateFormat keeps
            // mutable state and is not thread-safe. One instance shared by this static comparator
            // could give wrong results if two sorts ran at once; the price is building a formatter
            // per call.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
            // File.lastModified returns 0 for a missing file or an I/O error, so such entries sort
            // as the earliest and compare equal to each other.
            try {
                // Formatting to "MM/dd/yyyy HH:mm:ss" and parsing back drops the milliseconds, so
                // only whole seconds are compared. For example, lastModified values 1000 and 1999
                // both become the same second and return 0, while 1999 and 2000 differ. The
                // pattern carries no zone, so format and parse both use the default time zone.
                return sdf.parse(sdf.format(file.lastModified())).compareTo(sdf.parse(sdf.format(file2.lastModified())));
            } catch (ParseException e) {
                // A ParseException is printed and the pair then falls through to 0. The sort goes
                // on with the two files treated as equal rather than failing.
                e.printStackTrace();
            }
            return 0;
        }
    };

    /**
     * Orders files newest first, at one-second resolution.
     */
    private static Comparator<File> byDateDescending = new Comparator<File>() {
        @Override
        public int compare(File file, File file2) {
            // Per-call formatter for the same thread-safety reason as the ascending comparator.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
            try {
                // This is the ascending logic with the arguments swapped, so the newest file comes
                // first. Files changed within the same second still compare 0 here.
                return sdf.parse(sdf.format(file2.lastModified())).compareTo(sdf.parse(sdf.format(file.lastModified())));
            } catch (ParseException e) {
                // On a ParseException this prints the trace and returns 0, as in the ascending
                // comparator.
                e.printStackTrace();
            }
            return 0;
        }
    };

    /**
     * Orders by name A to Z, ignoring case first.
     */
    private static Comparator<File> ascendingNameComparator = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            // The case-insensitive order comes first, so "a.txt" sorts before "B.txt" even though
            // plain compareTo puts 'B' (66) before 'a' (97).
            int res = String.CASE_INSENSITIVE_ORDER.compare(file1.getName(), file2.getName());
            if (res == 0) {
                // Ties are broken case-sensitively, so names that differ only in case still get a
                // fixed order: "A.txt" against "a.txt" gives 65 - 97 = -32, putting "A.txt" first.
                // The result is 0 only for identical names.
                res = file1.getName().compareTo(file2.getName());
            }
            return res;
        }
    };

    /**
     * Orders by name Z to A, ignoring case first.
     */
    private static Comparator<File> byNameDescending = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            // Both steps swap the arguments, giving the exact reverse of the ascending name order,
            // including the order of names that differ only in case.
            int res = String.CASE_INSENSITIVE_ORDER.compare(file2.getName(), file1.getName());
            if (res == 0) {
                res = file2.getName().compareTo(file1.getName());
            }
            return res;
        }
    };

    /**
     * Puts directories ahead of files and leaves the order within each kind to the sort.
     */
    private static Comparator<File> byKind = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            // These labels are compared as strings, so renaming either one changes whether
            // directories come first.
            String k1 = "File";
            String k2 = "File";

            // isDirectory is false for a path that does not exist, so such an entry counts as a
            // file.
            if (file1.isDirectory()) {
                k1 = "Directory";
            }

            if (file2.isDirectory()) {
                k2 = "Directory";
            }

            // "Directory" is less than "File" because 'D' precedes 'F', so directories sort before
            // files. Two entries of the same kind return 0; with a stable sort the earlier order
            // inside each group is kept, so this can run after a name or date sort.
            return k1.compareTo(k2);
        }
    };

    /**
     * Builds the single <style> element for the file browser page. The theme values are read on
     * every call, so a theme change shows the next time the page is built.
     */
    private String buildCss() {
        // The navigation stylesheet is inserted as-is between the .formtree and .select_all rules,
        // inside the same <style> element. It must therefore be plain CSS rules without its own
        // style tags. Rules later in this block with the same specificity override it.
        String cssFileTreeView = NavigationMenuHtml.getStyleSheet();
        // WiFileSettings.theme.accentColor is always spliced in right after a '#', so it must be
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
                "    color: #" + WiFileSettings.theme.accentColor + ";\n" +
                "    font-size: 13px;\n" +
                "    color: #dddddd;\n" +
                "    margin-top: 5px;\n" +
                "    font-weight: bold;\n" +
                "}\n"+
                ".btnfile:hover {\n" +
                "    color: #" + WiFileSettings.theme.accentColor + ";\n" +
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
                "    color: #" + WiFileSettings.theme.accentColor + ";\n" +
                "    background-color: #434343;\n" +
                "}\n" +
                ".message {\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 12px;\n" +
                "    text-align:left;\n" +
                "    color: #" + WiFileSettings.theme.accentColor + ";\n" +
                "    background-color: #434343;\n" +
                "}\n" +

                "\n" +
                ".formtree {\n" +
                "    border-right: 3px solid #" + WiFileSettings.theme.accentColor + ";\n" +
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
                "    border-right: 3px solid #" + WiFileSettings.theme.accentColor + ";\n" +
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
                "    border-right: 3px solid #" + WiFileSettings.theme.accentColor + ";\n" +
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
                "    border-right: 3px solid #" + WiFileSettings.theme.accentColor + ";\n" +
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
                "    border-right: 3px solid #" + WiFileSettings.theme.accentColor + ";\n" +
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
                "    border-right: 3px solid #" + WiFileSettings.theme.accentColor + ";\n" +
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
                "    border-right: 3px solid #" + WiFileSettings.theme.accentColor + ";\n" +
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
                "    border-right: 3px solid #" + WiFileSettings.theme.accentColor + ";\n" +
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
                "    border: 2px solid #" + WiFileSettings.theme.accentColor + ";\n" +
                "    color: #" + WiFileSettings.theme.accentColor + ";\n" +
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
                "    color: #" + WiFileSettings.theme.accentColor + ";\n" +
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
                "//testo non selezionabile\n" +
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
                "    color: #" + WiFileSettings.theme.accentColor + ";\n" +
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
                "    background: transparent  url('"+ WiFileSettings.theme.checkedFolderImage +"') no-repeat;\n" +
                "    background-position: left;\n" +
                "    background-color: #353535;\n" +
                "    color: #" + WiFileSettings.theme.accentColor + ";\n" +
                "    border-right: 2px solid #" + WiFileSettings.theme.accentColor + ";\n" +
                "} \n" +
                ".click:checked + label > label {\n" +
                "    background: transparent  url('"+ WiFileSettings.theme.checkedLabelImage +"') no-repeat;\n" +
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

        return css;
    }
}
