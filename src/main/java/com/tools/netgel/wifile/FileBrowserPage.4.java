package com.tools.netgel.wifile;

import android.content.Context;

import java.io.File;
import java.io.IOException;

class FileBrowserPage {

    private Context context;

    private String buildFolderContentsScript(String folder, String rootFolder, String encryptionKey, String passPhase)
    {
        // A bare "/" means the shared root, not the device root.
        if(folder.trim().equals("/"))
            folder = rootFolder;
        else
            folder = folder.trim();
        // Only "%20" is decoded; other percent escapes stay literal. This runs before the
        // containment check so the check sees the final path.
        folder = folder.replace("%20"," ");
        File file = new File(folder);
        // Any folder outside the root is replaced by the root itself rather than rejected.
        if (!isInsideFolder(file, rootFolder))
            file = new File(rootFolder);
        return "" + buildListingTable(file, encryptionKey, passPhase);
    }

    /**
     * Canonical paths resolve ".." and symlinks before the prefix test, so "root/../etc" cannot
     * pass as being inside the root.
     */
    private static boolean isInsideFolder(File file, String rootFolder)
    {
        try {
            String base = new File(rootFolder).getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator keeps sibling names out: with base "/sdcard/share", the path
            // "/sdcard/shared/x" fails the "/sdcard/share/" prefix.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The target folder comes from the link inside the dropped-on row, or from the page URL when
     * singleTree is set.
     */
    private String buildDropHandlerScript(boolean singleTree)
    {
        String script = "";
        if(!singleTree) {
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
            script += "var items = event.originalEvent.dataTransfer.items;\n" +
                    "var isWebkitAvailable = true;\n" +
                    "var input = document.createElement(\"input\");\n" +
                    "if(typeof input.webkitdirectory !== \"boolean\") {\n" +
                    "    isWebkitAvailable = false;\n" +
                    "}\n" +
                    "var p = window.location.pathname;\n" +
                    "var s = window.location.search; \n";
        }
        // An empty path skips the whole upload.
        script +=   "if(p != \"\") { \n" +
                    "    progressBar = document.createElement('progress');\n" +
                    "    progressBar.setAttribute('min', '0');\n" +
                    "    progressBar.setAttribute('max', '100');\n" +
                    "    progressBar.setAttribute('value', '0');\n" +
                    "    progressBar.style.height = \"10px\";\n" +
                    "    progressBar.style.width = \"100%\";\n" +
                    "    progressBar.style.color = \"#ff0000\";\n";

        if(!singleTree)
            script += "    $(this)[0].children[6].children[0].appendChild(progressBar);\n";
        else
            script += "    $(this)[0].appendChild(progressBar);\n";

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

        // Without directory-entry support, a drop with no plain files is refused, and its progress
        // bar is removed first.
        if(!singleTree)
            script += "            $(this)[0].children[6].children[0].removeChild(progressBar);\n";
        else
            script += "            $(this)[0].removeChild(progressBar);\n";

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

    private String buildContainerScript(boolean singleTree, boolean newPage)
    {
        String out = "var container = document.createElement('div');\n" +
            "container.id = \"wrapper\";\n\n";

        // Any previous listing is removed before the new container is added, so each tree shows
        // one listing at a time.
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

        out += "\n" +
                "var html = result.Message;\n" +
                "container.innerHTML = html;\n";

        return out;
    }

    private static boolean isWholeNumber (float num) {
        // The cast truncates, so 2.0f gives true and 2.5f gives false. NaN casts to 0, so it gives
        // false.
        return (int) num == num;
    }
}
