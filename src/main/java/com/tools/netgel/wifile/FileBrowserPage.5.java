package com.tools.netgel.wifile;

import android.content.Context;

import java.io.File;
import java.util.Comparator;

/**
 * Holds the file-name comparators and builds the page's client-side script, with localized texts
 * from context pasted in.
 */
class FileBrowserPage {
    //region Fields
    // Sorts files by name, case-insensitive first, then case-sensitive to break ties
    private static Comparator<File> nameAscendingComparator = new Comparator<File>() {
        @Override
        public int compare(File file, File file1) {
            int compare = String.CASE_INSENSITIVE_ORDER.compare(file.getName(), file1.getName());
            // Names equal without regard to case are ordered case-sensitively, so the order stays
            // total and repeatable. "a" vs "B" gives "a" first. "A" vs "a" tie case-insensitively,
            // and then "A" (65) sorts before "a" (97). A null File throws on getName().
            return compare == 0 ? file.getName().compareTo(file1.getName()) : compare;
        }
    };
    // Reverse of nameAscendingComparator
    private static Comparator<File> nameDescendingComparator = new Comparator<File>() {
        @Override
        public int compare(File file, File file1) {
            int compare = String.CASE_INSENSITIVE_ORDER.compare(file1.getName(), file.getName());
            // Both steps take their arguments in swapped order, so ties reverse as well. "a" now
            // sorts before "A", and "B" before "a".
            return compare == 0 ? file1.getName().compareTo(file.getName()) : compare;
        }
    };
    /**
     * Must be non-null before buildPageScript runs, because every localized string in the script
     * is read through it.
     */
    private Context context;
    //endregion

    private String buildPageScript(){
        // Returns one complete script element as a string. All handlers and page state live in it.
        StringBuilder script = new StringBuilder();
        script.append("<script type=\"text/javascript\">\n");

        //region Prevent default drag and drop from browser
        script.append("window.addEventListener(\"dragover\",function(e){\n");
        // Falls back to the global event object when a handler is called without an argument.
        script.append("    e = e || event;\n");
        // Preventing the default on dragover, dragenter and drop stops the browser from opening a
        // file dropped outside a drop zone in place of this page.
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
        //endregion

        //region EventListener
        script.append("\n");
        // Shared page state. copyItems and moveItems pick the "copy in" or "move in" label.
        // toSdCard picks which 'phone' element gets it: index 0 when false, 1 when true.
        // baseLocation is the prefix for the chosen target folder.
        script.append("    var copyItems = false;\n");
        script.append("    var moveItems = false;\n");
        script.append("\n");
        script.append("    var toSdCard = false;\n");
        script.append("    var baseLocation = \"\";\n");
        script.append("\n");
        // The inner handler is bound when a click reaches document, which is after the clicked li
        // has already been passed. It therefore acts on later clicks, not the one that bound it.
        script.append("$(document).on('click', '#wrapper li', function () {\n");
        script.append("    $('li').click(function (event) {\n");
        // The tree nests li elements. Without this, one click would bubble through every ancestor
        // li and run the toggle logic once per level.
        script.append("        event.stopPropagation();\n");
        script.append("        if($(event.target).is('input')) {\n");
        script.append("            if(copyItems) {\n");
        script.append("                var path = $(event.target)[0].getAttribute(\"tag\");\n");
        script.append("\n");
        script.append("                if(!toSdCard) {\n");
        // var is function-scoped, so this redeclaration reassigns the same path and prefixes the
        // label text. Resource strings are pasted into a JavaScript string literal, so a
        // translation containing a double quote or backslash would break the whole script.
        script.append("                    var path = \""+context.getResources().getString(R.string.copy_in)+" \" + path;\n");
        // Only the internal label is shortened. Text over 50 characters is cut to 45 plus "...",
        // giving 48. A 60-character label ends up as 45 characters and "...".
        script.append("                    if (path.length > 50)\n");
        script.append("                        path = path.substring(0,45) + '...';\n");
        script.append("                    document.getElementsByClassName('phone')[0].innerText = path;\n");
        script.append("                } else\n");
        script.append("                    document.getElementsByClassName('phone')[1].innerText = \""+context.getResources().getString(R.string.copy_in)+" \" + path;\n");
        script.append("            }\n");
        script.append("\n");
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
        // The target path sits on the radio just before this label's parent element. The lookup
        // depends on that sibling layout.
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
        // Before the clicked node is marked, every checked tree radio's arrow goes from yellow
        // back to white. This keeps at most one yellow highlight.
        script.append("            $(\"input[name=optionsRadiosTree]:checked\").each(function(){\n");
        script.append("                //if freccia gialla aperta\n");
        // The arrow state lives only in style.backgroundImage, and every check is an exact string
        // compare against the url("...") form written by the assignments below. Reading and
        // writing must use identical icon strings, or a node matches no state.
        script.append("                if ($(this)[0].nextElementSibling.style.backgroundImage == \"url(\\\""+AppSettings.ItemIcons.yellowOpenArrow+"\\\")\") {\n");
        script.append("                    //freccia bianca aperta\n");
        script.append("                    $(this)[0].nextElementSibling.style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCToK8FJvuQAAACxJREFUOMtjYBgFgxD8////PynqmSjRjGIAOZrhBpCrmYGBgYGJEs2jgEoAALvHE/UwuAx7AAAAAElFTkSuQmCC\\\")\";\n");
        script.append("                }\n");
        script.append("                //if freccia gialla chiusa\n");
        script.append("                if ($(this)[0].nextElementSibling.style.backgroundImage == \"url(\\\""+AppSettings.ItemIcons.yellowClosedArrow+"\\\")\") {\n");
        script.append("                    //freccia bianca chiusa\n");
        script.append("                    $(this)[0].nextElementSibling.style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCDocBUSw3wAAAC9JREFUOMvtkTESAAAMwfD/P+vctYzNLscBHth2klcqUdpE6ZwlIMmz4BKuvPAUGCpkE//ZqoG+AAAAAElFTkSuQmCC\\\")\";\n");
        script.append("                }\n");
        script.append("            });\n");
        script.append("\n");
        script.append("            //if freccia bianca aperta\n");
        // These ifs are not chained with else. Only one fires, because each result is a yellow
        // icon and never equals a white icon or "". That holds only while the yellow and white
        // icons are distinct strings.
        script.append("            if($(event.target)[0].parentElement.style.backgroundImage == \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCToK8FJvuQAAACxJREFUOMtjYBgFgxD8////PynqmSjRjGIAOZrhBpCrmYGBgYGJEs2jgEoAALvHE/UwuAx7AAAAAElFTkSuQmCC\\\")\") {\n");
        script.append("                //freccia gialla aperta\n");
        script.append("                $(event.target)[0].parentElement.style.backgroundImage = \"url(\\\""+AppSettings.ItemIcons.yellowOpenArrow+"\\\")\";\n");
        script.append("            }\n");
        script.append("            //if freccia bianca chiusa\n");
        script.append("            if($(event.target)[0].parentElement.style.backgroundImage == \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCDocBUSw3wAAAC9JREFUOMvtkTESAAAMwfD/P+vctYzNLscBHth2klcqUdpE6ZwlIMmz4BKuvPAUGCpkE//ZqoG+AAAAAElFTkSuQmCC\\\")\") {\n");
        script.append("                //freccia gialla chiusa\n");
        script.append("                $(event.target)[0].parentElement.style.backgroundImage = \"url(\\\""+AppSettings.ItemIcons.yellowClosedArrow+"\\\")\";\n");
        script.append("            }\n");
        script.append("            //if empty\n");
        // An empty background means no arrow was ever set on this node, so it is treated as
        // closed.
        script.append("            if($(event.target)[0].parentElement.style.backgroundImage == \"\") {\n");
        script.append("                //freccia gialla chiusa\n");
        script.append("                $(event.target)[0].parentElement.style.backgroundImage = \"url(\\\""+AppSettings.ItemIcons.yellowClosedArrow+"\\\")\";\n");
        script.append("            }\n");
        script.append("        }\n");
        script.append("        if($(event.target).is('label.highlight')) {\n");
        script.append("            var url = $(event.target)[0].previousElementSibling.getAttribute(\"tag\");\n");
        script.append("            var layout = $(event.target)[0].parentElement;\n");
        script.append("\n");
        script.append("            //if empty\n");
        // Five states: empty, yellow or white closed, and yellow or white open. Opening always
        // fetches the children again. Closing only removes them locally.
        script.append("            if($(event.target)[0].style.backgroundImage == \"\") {\n");
        // A node that has never been opened gets yellow when its own radio is the checked tree
        // target and white otherwise.
        script.append("                if($(event.target)[0].parentElement.firstElementChild.checked) {\n");
        script.append("                    //freccia gialla aperta\n");
        // The arrow is changed only inside the success callback. If the request fails, the node
        // keeps its old icon and can be clicked again. The parameter is appended with '&', so the
        // page URL must already carry a query string, as every request built in this script
        // assumes.
        script.append("                    $.getJSON(window.location.href + \"&json=\" + url, function(result){\n");
        script.append(buildContainerScript(false,true));
        script.append("                        $(event.target)[0].style.backgroundImage = \"url(\\\""+AppSettings.ItemIcons.yellowOpenArrow+"\\\")\";\n");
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
        script.append("            else if ($(event.target)[0].style.backgroundImage == \"url(\\\""+AppSettings.ItemIcons.yellowClosedArrow+"\\\")\") {\n");
        script.append("                //freccia gialla aperta\n");
        script.append("                $.getJSON(window.location.href + \"&json=\" + url, function(result){\n");
        script.append(buildContainerScript(false,true));
        script.append("                    $(event.target)[0].style.backgroundImage =  \"url(\\\""+AppSettings.ItemIcons.yellowOpenArrow+"\\\")\";\n");
        script.append("                });\n");
        script.append("            }\n");
        script.append("            //if freccia bianca chiusa\n");
        script.append("            else if($(event.target)[0].style.backgroundImage == \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCDocBUSw3wAAAC9JREFUOMvtkTESAAAMwfD/P+vctYzNLscBHth2klcqUdpE6ZwlIMmz4BKuvPAUGCpkE//ZqoG+AAAAAElFTkSuQmCC\\\")\") {\n");
        script.append("                //freccia bianca aperta\n");
        script.append("                $.getJSON(window.location.href + \"&json=\" + url, function(result){\n");
        script.append(buildContainerScript(false,true));
        script.append("                    $(event.target)[0].style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCToK8FJvuQAAACxJREFUOMtjYBgFgxD8////PynqmSjRjGIAOZrhBpCrmYGBgYGJEs2jgEoAALvHE/UwuAx7AAAAAElFTkSuQmCC\\\")\";\n");
        script.append("                });\n");
        script.append("            }\n");
        script.append("            //if freccia gialla aperta\n");
        script.append("            else if ($(event.target)[0].style.backgroundImage == \"url(\\\""+AppSettings.ItemIcons.yellowOpenArrow+"\\\")\") {\n");
        script.append("                //freccia gialla chiusa\n");
        script.append("                $(event.target)[0].style.backgroundImage =  \"url(\\\""+AppSettings.ItemIcons.yellowClosedArrow+"\\\")\";\n");
        // Collapse assumes the fetched subtree is the li's child at index 3. Adding or removing an
        // element before it in the li markup shifts that index and removes the wrong node.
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
        //endregion

        //region FolderUpload
        script.append("\n");
        script.append("    var progressBar;\n");
        script.append("    var countFile = 0;\n");
        script.append("    var countFileTemp = 0;\n");
        script.append("\n");
        // Counts each file as 1 and each directory as 1, including the entry passed in. The
        // counting happens in async callbacks, so countFileTemp keeps rising after the call
        // returns. Example: a folder holding 2 files and one subfolder with 1 file gives 1 + 2 + 1
        // + 1 = 5.
        script.append("function traverseFileTreeCount(item) {\n");
        script.append("  if (item.isFile) {\n");
        script.append("    item.file(function(file) {\n");
        script.append("\t    countFileTemp++;\n");
        script.append("    });\n");
        script.append("  } else if (item.isDirectory) {\n");
        script.append("    var dirReader = item.createReader();\n");
        script.append("    dirReader.readEntries(function(entries) {\n");
        script.append("    countFileTemp++;\n");
        script.append("\t\n");
        script.append("      for (var i=0; i<entries.length; i++) {\n");
        script.append("        traverseFileTreeCount(entries[i]);\n");
        script.append("      }\n");
        script.append("    });\n");
        script.append("  }\n");
        script.append("}\n");
        script.append(folderUploadScript());
        //endregion

        //region JQueryEvents
        script.append("$(document).ready(function () {\n");

        //region Multiupload
        script.append("$('#htmlbtnfile').change(function(e){\n");
        script.append("\n");
        script.append(multiUploadScript());
        script.append("});\n");
        // The visible button forwards its click to the file input, which opens the picker. The
        // input's change handler then runs the upload code.
        script.append("$('.btnfile').bind(\"click\" , function () {\n");
        script.append("        $('#htmlbtnfile').click();\n");
        script.append("    });\n");
        //endregion

        //region ItemsUpload
        script.append("$(function () {\n");
        // preventDefault on dragover is what makes a row a valid drop target. A row whose link has
        // an empty pathname shows the no-drop cursor.
        script.append("    $(\".border_bottom\").on(\"dragover\", function (event) {\n");
        script.append("        event.preventDefault();\n");
        script.append("        event.currentTarget.style.backgroundColor = \"#fafafa\";\n");
        script.append("        var p = event.currentTarget.children[1].children[0].pathname;\n");
        script.append("        if(p == \"\")\n");
        script.append("            event.originalEvent.dataTransfer.dropEffect = \"none\";\n");
        script.append("    });\n");
        script.append("    $(\".border_bottom\").on(\"dragleave\", function (event) {\n");
        script.append("        event.currentTarget.style.backgroundColor = \"#ffffff\";\n");
        script.append("    });\n");
        script.append("    $(\".border_bottom\").on(\"drop\", function (event) {\n");
        script.append(buildDropHandlerScript(false));
        script.append("    });\n");
        script.append("    $(\".dragdrop\").on(\"dragover\", function (event) {\n");
        script.append("        event.preventDefault();\n");
        script.append("        event.currentTarget.style.backgroundColor = \"#565656\";\n");
        script.append("        var p = window.location.pathname;\n");
        script.append("        if(p == \"\")\n");
        script.append("            event.originalEvent.dataTransfer.dropEffect = \"none\";\n");
        script.append("    });\n");
        script.append("    $(\".dragdrop\").on(\"dragleave\", function (event) {\n");
        script.append("        event.currentTarget.style.backgroundColor = \"#434343\";\n");
        script.append("    });\n");
        script.append("    $(\".dragdrop\").on(\"drop\", function (event) {\n");
        script.append("        event.currentTarget.style.backgroundColor = \"#434343\";\n");
        script.append(buildDropHandlerScript(true));
        script.append("    });\n");
        script.append("});");
        //endregion

        //region Popups
        script.append("$('.popupOkButton').click(function(){\n");
        script.append("    var currentUrl = window.location.href;\n");
        script.append("    $('.popup_message').hide();\n");
        script.append("    $('.popup_message_big').hide();\n");
        script.append("    $('.popup_sdcard_permissions').hide();\n");
        // addFolder, renameFolder, renameFile, oldName, toCopy, toMove, toDelete,
        // numberItemsSelected and fromSdCard are declared with var further down in this same ready
        // callback. Hoisting makes them visible here. copyItems, moveItems, toSdCard and
        // baseLocation are top-level globals, so the li click handler outside this callback can
        // read them too. Moving any declaration out of its enclosing function changes which
        // handlers can see it.
        script.append("        if(!copyItems && !moveItems){\n");
        script.append("            var textBox = document.getElementsByClassName('popupTextBox');\n");
        script.append("            var newName = textBox[0].value;\n");
        script.append("            if(addFolder) {\n");
        // An empty name shows a message instead of a request. The flags below are still reset, so
        // the name popup closes either way.
        script.append("                if(newName == \"\") {\n");
        script.append("                    $('.popup_message').find('label')[0].innerText = \"" + context.getResources().getString(R.string.no_folder_name) +"\";\n");
        script.append("                    $('.popup_message').show();\n");
        script.append("                } else {\n");
        // fromsdcard is sent as "true", "false", or "undefined" when no storage radio was checked
        // before the popup opened.
        script.append(buildXhrScript("currentUrl + \"&fromsdcard=\" + fromSdCard + \"&newfoldername=\" + encodeURIComponent(newName)"));
        script.append("                }\n");
        script.append("            } else if(renameFolder) {\n");
        script.append(buildXhrScript("currentUrl + \"&fromsdcard=\" + fromSdCard + \"&oldfoldername=\" + encodeURIComponent(oldName) + \"&newfoldername=\" + encodeURIComponent(newName)"));
        script.append("            } else if(renameFile) {\n");
        script.append(buildXhrScript("currentUrl + \"&fromsdcard=\" + fromSdCard + \"&oldfilename=\" + encodeURIComponent(oldName) + \"&newfilename=\" + encodeURIComponent(newName)"));
        script.append("            }\n");
        script.append("        } else {\n");
        // newLocation is baseLocation followed by the tag of each checked tree radio, joined as-is
        // with no separator. The radios share one name, so normally there is one tag at most.
        script.append("            if(numberItemsSelected != 0) {\n");
        script.append("                var newLocation = baseLocation;\n");
        script.append("                $(\"input:radio[name=optionsRadiosTree]:checked\").each(function(){\n");
        script.append("                    newLocation += $(this)[0].getAttribute(\"tag\");\n");
        script.append("                });\n");
        // An empty target means no section was chosen and no tree node checked, so no request is
        // sent.
        script.append("            if(newLocation != \"\") {\n");
        script.append("                if(toCopy != \"\") {\n");
        // toCopy and toMove already start with '&', so they are concatenated directly. Only the
        // move request carries fromsdcard.
        script.append(buildXhrScript("currentUrl + \"&tosdcard=\" + toSdCard + toCopy + \"&targetlocation=\" + newLocation"));
        script.append("                }\n");
        script.append("                if(toMove != \"\") {\n");
        script.append(buildXhrScript("currentUrl + \"&fromsdcard=\" + fromSdCard + \"&tosdcard=\" + toSdCard + toMove + \"&targetlocation=\" + newLocation"));
        script.append("                }\n");
        script.append("            } else {\n");
        script.append("                $('.popup_message').find('label')[0].innerText = \"" + context.getResources().getString(R.string.no_target_folder) + "\";\n");
        script.append("                $('.popup_message').show();\n");
        script.append("            }\n");
        script.append("          }\n");
        script.append("        }\n");
        script.append("\n");
        // Runs after every branch, so the next toolbar action starts with no mode set and no
        // pending item lists.
        script.append("        $('.popup_tree').hide();\n");
        script.append("        $('.popup_item').hide();\n");
        script.append("        addFolder = false;\n");
        script.append("        renameFolder = false;\n");
        script.append("        renameFile = false;\n");
        script.append("        copyItems = false;\n");
        script.append("        moveItems = false;\n");
        script.append("        oldName = \"\";\n");
        script.append("        toCopy = \"\";\n");
        script.append("        toMove = \"\";\n");
        script.append("    });\n");
        script.append("\n");
        // Reloads the current path and query. The hide below runs before the page unloads.
        script.append("$('.popupOkSDCardButton').click(function(){\n");
        script.append("    var url = window.location.pathname;\n");
        script.append("\n");
        script.append("    window.location.href = url + window.location.search;\n");
        script.append("    $('.popup_sdcard_permissions').hide();\n");
        script.append("    });\n");
        script.append("\n");
        // Cancel clears the mode and the copy/move lists but keeps toDelete and
        // numberItemsSelected. Close also clears those.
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
        script.append("        toCopy = \"\";\n");
        script.append("        toMove = \"\";\n");
        script.append("    });\n");
        script.append("\n");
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
        script.append("    $('.popupCloseSDCardButton').click(function(){\n");
        script.append("        var url = window.location.pathname;\n");
        script.append("\n");
        script.append("        window.location.href = url + window.location.search;\n");
        script.append("        $('.popup_sdcard_permissions').hide();\n");
        script.append("    });\n");
        script.append("\n");
        script.append("    $('.popupNoButton').click(function(){\n");
        script.append("        toDelete = \"\";\n");
        script.append("        numberItemsSelected = 0;\n");
        script.append("\n");
        script.append("        $('.popup_confirm').hide();\n");
        script.append("    });\n");
        script.append("\n");
        // The pending list is cleared right after the request is issued, whatever the outcome.
        script.append("    $('.popupYesButton').click(function(){\n");
        script.append("        var currentUrl = window.location.href;\n");
        script.append("\n");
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
        script.append("    $(\".select_all\").click(function (event) {\n");
        // Toggles every checkbox on the page, not only item checkboxes. isSelectedAll records
        // which way the last toggle went, and the change handlers below keep it in step with
        // manual clicks.
        script.append("        if(!isSelectedAll) {\n");
        script.append("            var inputs = document.querySelectorAll(\"input[type='checkbox']\");\n");
        script.append("            for(var i = 0; i < inputs.length; i++) {\n");
        script.append("                inputs[i].checked = true;   \n");
        script.append("        }\n");
        script.append("\n");
        script.append("            $(\".fileItemImage\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4ggXExoSNxKidAAAA0JJREFUaN7tmUFoFEkUhv/XNTExEdQJyBLwsuvJk4pghMDsdPUOCoLiMiqeBBVBwYNRPCqCsCh4UFA2K8vC4iGOoIuXkO4ubYI5iKgXL6KCKKJChhgDzkr3/F7GRWQdRunYXZB37a7u9/Wrqv9/1cB85CvkSxc8z1tMcnquXkzyn/7+/m21Wu19Gs9zMvuCIpunpqYuV6vVBd+lIiTfGGOWpAXged4QyYm0K5NZRUg+AzCdVmWcDNfnUxH5JS2YLEEQBMGdtGAyBUkTJnOQtGByAZIGTG5A/g+mXq+PdgqTK5DPYQBs6RSmkGHOPVrrH7+gMXUR2ddsNv8WkY8w29uJZmYgIrIWwOM2ggmR/4zHlnq9fhLAkTyBNEg++Yr7F4nIMpIDuZpaQRDcAfBTp/drrXcCuGTdYrfSoqQZhTwlUyqVCkqp4UajcX5ycvKttRVRSg2LyG89PT3XrZ1apVJphYgcA0AAJ20FkUKhMAJgIYC/jDG+lSCe5+0BUAbwUil12Mpdy/O8AZKnWmp+cHx8vG4lSLPZPAdgCYBrxpialTried5WEdlK8o2IHLBSEIeGhpa2qgHHcY4EQfDCSkHs7u4+BWCA5M0wDC9aaVFc1y0D2A3gXZIke1vakR2I1vrXSqVS/Joxg4ODC0VkBICQPB5F0aNMTaPWegPJ0SRJJiqVyvJOx/X19R0HsALA3SRJzmTufkneE5EHAFbGcXzLdd2VHUypNQAOAYgdx9kdRVGcOYgx5lUcxyWSkYgsBzChtV7fztkCuAigQPK07/v3c9OPRFE0nSTJBgBXRaRIMtBab2rjbFeTfJgkyYncNVZRFDWKxWKV5IiI9AK46rrurjbOdk8URY1cdoi1Wi0xxuwDcAJAQUT+LJfLH82fKKX+aDnb340xE7nvEMMwPKa1fkXyrOM4p7XWPwB4COBnAM+7urqOWtOzh2F4HsAOkv8CGCZ5obXL7R8bG5ux6vDBGHMFwEaSMyLikBw1xlzHHMacWRRjzA2lVAnAA6XUQauPg3zfvx/H8Srf919bDdLanmN8h5g/acxbdKIjXa7rVrNKkOS6T34vfDtIy3ZctrYis7Oz73t7e0dylOttzIdF8QGVvoic/Y+b7wAAAABJRU5ErkJggg==\");\n");
        script.append("            $(\".folderItemImage\").attr(\"src\",\""+AppSettings.ItemIcons.folderChecked+"\");\n");
        script.append("            $(\".select_all\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAPASURBVGhD7ZpNSFRhFIaV/iioKKpNES1qGWUWiVg644wMqLWaoAJDWpS0EaNF0E5K2laGJUULVxFEP0RGtWphLQraVERBRAQuzCJBRazn3N6b2czc+b33KswLh/vd95zznfPev+/e0Yoy5jgqGxsb26LR6AtsnPGvoIx6J9RD0ahksmvpivht1O1RD8WDCY9o0u+RSKQ9kUiskGt+ARHPJeSoqMBB7YiZdgsDE9g9MR3WmaD2VnoYxSYYV4nOHzobo9oNFPX19Ruo/1k9DEBV/vEUgLCEcAWspe4bq489SiaTi+UqDGEIaWlpWUbdIYkYsn25HJ+G+SFoIRz5BdS8IxHv7czI5V5qfTa2M1RXV7fKDH6hE+CFgIXYwtunmsM0uFm8iVgD/xb+vu0zPmRxskn4h7FYbKcTnA4WGJQQ6vS49eLx+HbRDuCb5XOEsKbtY/wBznkYyDduvJPwPxTguxDqdKjWBM1ERf8FvllC/kVTU9Nq+F7zYyO2L9cMlOyrEB3dKWpNY4dFzwJ8RiGCXZZPLQbrEDcDJfsmxI4+GFMDXaJTgC+bELs0OxVzQdQM5PBFCHM7q7ZqeL4gEpNVCH7nAUDMZVEzkCOtEHsE4r/O02KLqJyR76pNnH9C8J2Rf7ihoWG36KzQzflauY9zWbWJ9U9ITU3NUvy3FTOGtcqVEV6rtheI9U+IQSvxJcVNYcfkSoHXqp0NxPsrxAVxpzF7fFp8N1TKNW8F5J+1aucC8oIRYiDWvuvtu8FyblRXVy+Sy0R0u3NhO0TnDHKDE2IgNk7OD8vDBmtra5ez9Vy1cwH5wQoxkFOFfVXuO8xz1c4F5AYvxMA9sIk898PI5jgpV0FgjnCEGLRePMOK/lknVCEGHrFL2BT+rS2ELqRUKAtxURZSYpSFuJDjp3ZDAz20Wi/YXVEpyCbkmzn5eNooKhTQQ5f1gfWLSgG+zEIgb8l5VVTg4CCupP5H64PxAdEp8BTCS942HM4bLfaA/Xa2sYAsgXW5Iti+4tUn46+KxGQWYsC5H3PfaEMxmnuJrVdLaUGctxBDPB5fR9ApggbY3gzQ+rkKDnqdCRfEZhcyH1CUEPsKJDHJBM2iQkNRQuyJouRPokJDqYR8ERUa6KOtYCF2E5I8iU2n/RU8QNDDeQk5Jyo/kDyoCXrZLfojqhDYpzU9jFgfPOX2is4PJO9ChLtoPmHciSWDMOrZfWFnwhGBZXwXywlMai91zntZWEYP90ry/wD2h0kmO86kF9leCcqod5btHrVRxhxGRcVvXjHkaUWsD5gAAAAASUVORK5CYII=\");\n");
        script.append("\n");
        script.append("            isSelectedAll = true;\n");
        script.append("        } else {\n");
        script.append("            var inputs = document.querySelectorAll(\"input[type='checkbox']\");\n");
        script.append("            for(var i = 0; i < inputs.length; i++) {\n");
        script.append("                inputs[i].checked = false;\n");
        script.append("            }\n");
        script.append("            $(\".fileItemImage\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAEDSURBVGhD7c8hDsJAEIXhKhIUd+AMFRWobq+wCCzHQSE5ABrugOQMGBwKDAIFs8lMUoPYdmbaJu9PJi2kne5XoKnUNM0ihPC1mrquzzHGGX/OLmtIGheMQOhjL/5LJdq7csVYQ2jvna5Pc4wD5EL3pTnGA8K/bTFekJQpxhOSMsN4Q1ImmCEgqTaG5tQbMxQkpYpxgFzpuvw39NyanvnQfT+MNaTD7HhFXoaQknbeMubB5zjyirysILnRGTaApABRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhCpBXnTxAFnrwIZy3SGVFU1p5cPI5otHw1NoKL4ARKqzh1cMZ7kAAAAAElFTkSuQmCC\");\n");
        script.append("            $(\".folderItemImage\").attr(\"src\",\""+AppSettings.ItemIcons.folderUnchecked+"\");\n");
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
        // Reads the storage radio at click time, because fromSdCard is sent with the create
        // request on OK.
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
        // Default name with a counter. count starts at 1 and rises for each folder id that starts
        // with the default name. With "N" and "N (2)" present it ends at 3, giving "N (3)". The
        // test is a prefix match, so a folder named "N old" also counts.
        script.append("        var count = 1\n");
        script.append("        var textBox = document.getElementsByClassName('popupTextBox');\n");
        script.append("        textBox[0].value = \"" + context.getResources().getString(R.string.new_folder) + "\";\n");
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
        script.append("    var isSelectedAll = false;\n");
        script.append("\n");
        script.append("    var toCopy = \"\";\n");
        script.append("    var toMove = \"\";\n");
        script.append("\n");
        script.append("    var toDelete = \"\";\n");
        script.append("\n");
        script.append("    var numberItemsSelected = 0;\n");
        script.append("\n");
        script.append("    var fromSdCard;\n");
        // toDelete and numberItemsSelected are appended to, never cleared here. Every way out of
        // the confirm popup (Yes, No, Close) must clear them, or the next delete click adds to the
        // old list. Folders are listed first, then files, one encoded itemstodelete parameter
        // each.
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
        script.append("            if(numberItemsSelected == 1)\n");
        // forms[1] is taken as the confirm popup's form and forms[0] as the name popup's form.
        // Reordering forms in the page markup breaks both texts.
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
        // Reads the source storage from the checked storage radio and the target side from the
        // checked section. option1 writes to phone[0] and sets toSdCard false; option2 writes to
        // phone[1] and sets it true. It then clears any previous tree choice and collects the
        // checked items.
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
        script.append("        var absPath = \"\";\n");
        script.append("        var inputsec = document.querySelectorAll(\"input[name=sections]\");\n");
        script.append("        for(var i = 0; i < inputsec.length; i++) {\n");
        script.append("            if(inputsec[i].checked) {\n");
        script.append("                if(inputsec[i].id == \"option1\") {\n");
        // No newline is appended here. The next text lands on the same line and still parses,
        // because this statement ends with ';'.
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
        script.append("        baseLocation = absPath;\n");
        script.append("        addFolder = false;\n");
        script.append("        renameFolder = false;\n");
        script.append("        renameFile = false;\n");
        script.append("\n");
        script.append("        copyItems = true;\n");
        script.append("        moveItems = false;\n");
        script.append("\n");
        // The copy and move handlers set different icons on the internal header, so the popup
        // shows which operation is pending.
        script.append("        document.getElementsByClassName('phone')[0].style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAD7SURBVDhP7ZShCsJQFIYHJi1itBjMPoJFMCiCRsEVH8No0yBo0W41Lwg2xaTRIoIgZl9h89s46HY3d1U0CP7wcc49978/98KYESfHcTq2bR+pWxXmFzDF+pw46Aa2ZBkQcwuWL4VirkJTlgFJYBbmcA9Vn+IH4xiSYg2IuYUnDalAKM3KaxRhLLJ3hil9QsY3MXdv2GCvTK3DCUxdYI/apYZCWbeh7wffRhsofWSoKi9LEzikZlzoR7rQ2EDmBVgoHKAilpDYexwYJW7nfpc1WYb0D9TrdwKpOcirsLd+KxAm9DMV5oOPPtnTNwL3GCP/hyp4d1CSoxEyjCvwLwAhkZ0XEgAAAABJRU5ErkJggg==\\\")\";\n");
        script.append("\n");
        script.append("        var inputs = document.querySelectorAll(\"input[name=optionsRadiosTree]\");\n");
        script.append("        for(var i = 0; i < inputs.length; i++) {\n");
        script.append("            inputs[i].checked = false;\n");
        script.append("        }\n");
        script.append("\n");
        // toCopy accumulates across clicks until OK, Cancel or Close clears it.
        script.append("        $(\"input:checkbox[name=folderCheck]:checked\").each(function(){\n");
        script.append("            toCopy += \"&itemstocopy=\" + encodeURIComponent($(this)[0].id);\n");
        script.append("            numberItemsSelected++;\n");
        script.append("        });\n");
        script.append("        $(\"input:checkbox[name=fileCheck]:checked\").each(function(){\n");
        script.append("            toCopy += \"&itemstocopy=\" + encodeURIComponent($(this)[0].id);\n");
        script.append("            numberItemsSelected++;\n");
        script.append("        });\n");
        script.append("\n");
        // The tree popup opens only after the JSON arrives. With nothing checked, a message is
        // shown instead and no request is made.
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
        script.append("    $(\".move_items\").click(function (event) {\n");
        script.append("        var inputs = document.querySelectorAll(\"input[name=optionsRadios]\");\n");
        script.append("        for(var i = 0; i < inputs.length; i++) {\n");
        script.append("            if(inputs[i].checked) {\n");
        script.append("                if(inputs[i].id == \"clickInternal\")\n");
        script.append("                    fromSdCard = false;\n");
        script.append("                if(inputs[i].id == \"clickExternal\")\n");
        script.append("                    fromSdCard = true;\n");
        script.append("            }\n");
        // The closing brace and the next var share one line. This is valid because the brace ends
        // the for statement.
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
        // Navigates the whole page, one encoded itemstodownload per checked folder, then file.
        // With nothing checked, this just reloads the current URL.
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
        script.append("    $(\".download_item\").click(function (event) {\n");
        script.append("        var currentUrl = window.location.href;\n");
        script.append("        window.location.href = currentUrl + \"&itemstodownload=\" + $(this)[0].id;\n");
        script.append("    });\n");
        script.append("    \n");
        script.append("\n");
        // Reacts only to the section icon, the tab label or the option1 radio. Any other click in
        // the section still sets toSdCard to false and clears baseLocation, because those
        // assignments sit outside the flag check.
        script.append("    $(\"#section1\").click(function (event) {\n");
        script.append("        var absPath = \"\";\n");
        script.append("        toSdCard = false;\n");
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
        script.append("        if($(event.target).is('input#option1')) {\n");
        script.append("            absPath = $(event.target)[0].nextElementSibling.firstElementChild.getAttribute(\"tag\");\n");
        script.append("            flag = true;\n");
        script.append("        }\n");
        script.append("\n");
        script.append("        baseLocation = absPath;\n");
        script.append("\n");
        script.append("        if(flag) {\n");
        script.append("            var inputs = document.querySelectorAll(\"input[name=optionsRadiosTree]\");\n");
        script.append("            for(var i = 0; i < inputs.length; i++) {\n");
        script.append("                inputs[i].checked = false;\n");
        script.append("            }\n");
        script.append("\n");
        script.append("            var item = \""+context.getResources().getString(R.string.copy_in)+"\";\n");
        script.append("            if(moveItems)                item = \""+context.getResources().getString(R.string.move_in)+"\";\n");
        script.append("\n");
        // The internal side shows the label with the chosen path, and the other side shows the
        // bare label.
        script.append("            document.getElementsByClassName('phone')[0].innerText = item + absPath;\n");
        script.append("            document.getElementsByClassName('phone')[1].innerText = item;\n");
        script.append("\n");
        script.append("            $.getJSON(window.location.href + \"&json=internal\", function(result){\n");
        script.append(buildContainerScript(true, true));
        script.append("                $('.popup_tree').show();\n");
        script.append("            });\n");
        script.append("\n");
        script.append("        }\n");
        script.append("    });\n");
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
        // Section 2 asks for the external tree and mirrors which 'phone' element carries the path.
        script.append("            $.getJSON(window.location.href + \"&json=external\", function(result){\n");
        script.append(buildContainerScript(true, false));
        script.append("                $('.popup_tree').show();\n");
        script.append("            });\n");
        script.append("\n");
        script.append("        }\n");
        script.append("    });\n");
        // Each checkbox needs a label whose for attribute equals its id and whose first child is
        // the icon image.
        script.append("    $(\"input:checkbox[name=folderCheck]\").change(function(){\n");
        script.append("        var inputCheckBox = document.getElementById($(this)[0].id);\n");
        script.append("        var label = document.querySelector(\"label[for='\" + $(this)[0].id + \"']\")\n");
        script.append("\n");
        script.append("        if(inputCheckBox.checked) {\n");
        script.append("            label.firstElementChild.src =\""+AppSettings.ItemIcons.folderChecked+"\";\n");
        script.append("        } else {\n");
        script.append("            label.firstElementChild.src =\""+AppSettings.ItemIcons.folderUnchecked+"\";\n");
        script.append("        }\n");
        script.append("\n");
        // Select-all turns on only if every checkbox on the page is checked, and the loop stops at
        // the first unchecked one. With no checkboxes at all, it stays true.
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
        script.append("    $(\"input:checkbox[name=fileCheck]\").change(function(){\n");
        script.append("        var inputCheckBox = document.getElementById($(this)[0].id);\n");
        script.append("        var label = document.querySelector(\"label[for='\" + $(this)[0].id + \"']\")\n");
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
        // Mode flags. Each toolbar handler sets its own flag and clears the others, so at most one
        // of these and copyItems/moveItems is true at a time.
        script.append("    var addFolder = false;\n");
        script.append("    var renameFolder = false;\n");
        script.append("    var renameFile = false;\n");
        script.append("\n");
        script.append("    var oldName = \"\";\n");
        script.append("\n");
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
        script.append("        document.forms[0].firstElementChild.textContent = \""+context.getResources().getString(R.string.folder_name)+" \";\n");
        // The element id is the current name. It fills the text box and is kept in oldName, so OK
        // can send both old and new names.
        script.append("        document.getElementsByClassName('popupTextBox')[0].value = $(this)[0].id;\n");
        script.append("\n");
        script.append("        oldName = $(this)[0].id;\n");
        script.append("\n");
        script.append("        $('.popup_item').show();\n");
        script.append("    });\n");
        script.append("\n");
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
        //endregion

        script.append("});");
        //endregion

        script.append("</script>");
        // The result is a full script element, ready to embed in the page.
        return script.toString();
    }
}
