package com.tools.netgel.wifile;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Comparator;

class FileBrowserPage {

    private static long fileCount = 0;

    /**
     * Names are compared ignoring case first, and names that differ only in case then fall back to
     * a case-sensitive order so their order is fixed. For example, "A.txt" sorts before "a.txt"
     * because 'A' is 65 and 'a' is 97.
     */
    private static Comparator<File> ascendingNameComparator = new Comparator<File>() {
        @Override
        public int compare(final File o1, final File o2) {
            int compare = String.CASE_INSENSITIVE_ORDER.compare(o1.getName(), o2.getName());
            if (compare == 0) {
                return o1.getName().compareTo(o2.getName());
            } else {
                return compare;
            }
        }
    };

    /**
     * This mirrors ascendingNameComparator with the arguments swapped, so it gives the exact
     * reverse order, including the case-sensitive tie-break.
     */
    private static Comparator<File> byNameDescending = new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
            int compare = String.CASE_INSENSITIVE_ORDER.compare(o2.getName(), o1.getName());
            if (compare == 0) {
                return o2.getName().compareTo(o1.getName());
            } else {
                return compare;
            }
        }
    };

    // "Directory" sorts before "File", so directories come first
    private static Comparator<File> byKind = new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
            String kind1 = o1.isDirectory() ? "Directory" : "File";
            String kind2 = o2.isDirectory() ? "Directory" : "File";
            return kind1.compareTo(kind2);
        }
    };
    private Context context;

    /**
     * This script sends only the first dropped file and reloads the page on HTTP 200. It uses p, s
     * and progressBar without declaring them, so the surrounding script must define them first.
     */
    private String uploadScript() {
        String script = "let f = event.originalEvent.dataTransfer.files[0];\n";
        script += "var n = event.originalEvent.dataTransfer.files[0].name;\n\n";

        script += "if(p != \"\") { \n\n";
        script += "    let formData = new FormData();\n";
        script += "    formData.append(\"uploadFile\", f);\n";
        script += "    formData.append(\"uploadFilename\", n);\n";
        script += "    formData.append(\"uploadFilepath\", p);\n\n";

        script += "    let xhr = new XMLHttpRequest();\n";
        script += "    xhr.onreadystatechange = function() {\n";
        script += "        if (this.readyState == 4 && this.status == 200) {\n";
        script += "            var url = window.location.pathname;\n\n";
        script += "            window.location.href = url + window.location.search;\n";
        script += "            progressBar.parentNode.removeChild(progressBar);\n";
        script += "        }\n";
        script += "    };\n\n";

        // The current query string s is appended to the upload URL, so the server sees the same
        // query as the page.
        script += "    xhr.open(\"POST\", '/upload/' + s);\n";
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
     * Whole values print without decimals, so 2048 KB gives "2 Mb". Other values use "##.00",
     * which prints no leading zero, so values under 1 get "0" prepended: 0.5 becomes ".50", then
     * "0.50". For example, 1536 KB gives 1.5, shown as "1.50 Mb".
     */
    private static String formatSize(File f) {
        float sizeKB = getTotalSize(f) / 1024;
        float sizeMB = 0;
        float sizeGB = 0;

        DecimalFormat fmt = new DecimalFormat("##.00");

        if (sizeKB >= (1024 * 1024)) { // Size in Gb
            sizeGB = sizeKB / (1024 * 1024);
            if (isWholeNumber(sizeGB)) {
                return (int) sizeGB + " Gb";
            } else {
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
     * This script sends one POST per selected file. The page reloads only when the response body
     * is exactly "OK!". A "SDCardPermissions" response shows the permission popup instead, using
     * context, which renderPage assigns.
     */
    private String multiUploadScript() {
        String script = "";
        script += "var items = e.target.files;\n";
        script += "var p = window.location.pathname;\n";
        script += "var s = window.location.search; \n";
        script += "if(p != \"\") { \n";
        script += "    progressBar = document.createElement('progress');\n";
        script += "    progressBar.setAttribute('min', '0');\n";
        script += "    progressBar.setAttribute('max', '100');\n";
        script += "    progressBar.setAttribute('value', '0');\n";
        script += "    progressBar.style.height = \"10px\";\n";
        script += "    progressBar.style.width = \"100%\";\n";
        script += "    progressBar.style.color = \"#ff0000\";\n";
        script += "    $(this)[0].appendChild(progressBar);\n";
        // The loop stops at the first falsy entry, which for a file list is its end.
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
        script += "            if(this.response == \"OK!\") {\n";
        script += "            var url = window.location.pathname;\n\n";
        script += "            window.location.href = url + window.location.search;\n";
        script += "            progressBar.parentNode.removeChild(progressBar);\n";
        script += "        }\n";
        script += "            if(this.response == \"SDCardPermissions\") {\n";
        script += "                    $('.popup_upload').hide();\n";
        script += "                    $('.popup_sdcard_permissions').find('label')[0].innerText = \"" + context.getResources().getString(R.string.sd_permission) + "\";\n";
        script += "                    $('.popup_sdcard_permissions').show();\n";
        script += "            }\n";
        script += "        }\n";
        script += "    };\n\n";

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
     * traverseFileTree posts each directory entry itself before recursing into its children, so
     * directories also count toward countFileTemp. The page reloads only once countFile reaches
     * countFileTemp, and both counters are defined outside this script. The path grows one level
     * at each step: a directory "b" reached with path "a/" passes "a/b/" to its entries.
     */
    private String folderUploadScript() {
        String script = "";

        script += "function traverseFileTree(item, p, s, path) {\n";
        script += "    path = path || \"\";\n";
        script += "    if (item.isFile) {\n";
        script += "        item.file(function(file) {\n\n";

        script += "        let formD = new FormData();\n";
        script += "        formD.append(\"uploadFile\", file);\n";
        script += "        formD.append(\"uploadFilename\", file.name);\n";
        script += "        formD.append(\"uploadFilepath\", p + path);\n\n";

        script += "    let xhr = new XMLHttpRequest();\n";
        script += "    xhr.onreadystatechange = function() {\n";
        script += "        if (this.readyState == 4 && this.status == 200) {\n";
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
        script += "            progressBar.value += ((ev.loaded / ev.total) * 100) / countFileTemp;\n";
        script += "        }\n";
        script += "    };\n";
        script += "    xhr.send(formD);\n";
        script += "    });\n";
        script += "  } else if (item.isDirectory) {\n";
        script += "    var dirReader = item.createReader();\n";
        script += "    dirReader.readEntries(function(entries) {\n\n";

        script += "    let formD = new FormData();\n";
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
        script += "      for (var i=0; i<entries.length; i++) {\n";
        script += "        traverseFileTree(entries[i], p, s, path + item.name + \"/\");\n";
        script += "      }\n";
        script += "    });\n";
        script += "  }\n";
        script += "}";

        return script;


    }

    /**
     * This lists only the direct children of root. fileCount is static, so it accumulates across
     * every call and every instance.
     */
    String renderFileList(File root) {
        StringBuilder html = new StringBuilder("<ul>");

        // render files

        File[] array = root.listFiles();

        // sort by name
        Arrays.sort(array, ascendingNameComparator);

        // sort by kind
        Arrays.sort(array, byKind);

        // Arrays.sort on objects is stable, so sorting by kind after sorting by name keeps
        // directories and files each in name order, with directories listed first.
        for (File f : array) {
            html.append(buildTreeNode(f));
            fileCount++;
        }

        html.append("</ul>");

        return html.toString();
    }

    /**
     * context is stored before any body is built, because multiUploadScript reads it to embed the
     * SD card permission text.
     */
    String renderPage(final String url, Context context, Boolean sdCard, String pathCard) {
        this.context = context;

        StringBuilder html = new StringBuilder("<html>");

        // build header
        html.append(buildHead());

        // build body
        html.append(generateFilesBody(url, sdCard, pathCard));

        html.append("</html>");

        return html.toString();
    }

}
