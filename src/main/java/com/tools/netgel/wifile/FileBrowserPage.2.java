package com.tools.netgel.wifile;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Builds the HTML table that lists one folder's entries for the web page, with sort links in the
 * header and one row per entry.
 */
class FileBrowserPage {
    private static Comparator<File> ascendingNameComparator = new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            // Case-insensitive order first, so "a.txt" and "B.txt" sort as a, B rather than B, a
            // by raw code points.
            int result = String.CASE_INSENSITIVE_ORDER.compare(f1.getName(), f2.getName());
            // Ties only happen for names equal apart from case. The case-sensitive compare then
            // makes the order total: "A" (65) sorts before "a" (97).
            if (result == 0) {
                result = f1.getName().compareTo(f2.getName());
            }
            return result;
        }
    };
    private static Comparator<File> byNameDescending = new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            // Arguments are swapped in both steps, so this is the exact reverse of
            // ascendingNameComparator and "a" comes before "A".
            int result = String.CASE_INSENSITIVE_ORDER.compare(f2.getName(),f1.getName());
            if (result == 0) {
                result = f2.getName().compareTo(f1.getName());
            }
            return result;
        }
    };
    private static Comparator<File> byKind = new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {

            // Only the kind is compared. Two directories or two files compare as 0, so a stable
            // sort keeps their earlier order.
            String btype, ctype="";
            if (f1.isDirectory()) btype="Directory"; else btype="File";
            if (f2.isDirectory()) ctype="Directory"; else ctype="File";

            // "Directory" is less than "File" because 'D' < 'F', which puts folders first.
            return btype.compareTo(ctype);
        }
    };
    private Context context;

    /**
     * Returns the listing of path_f as a table string. sort_parameter must not be null and is
     * expected to be nameasc, namedesc, dateasc or datedesc; any other value leaves the entries in
     * listFiles order. get_request is appended after every path in the links. If the folder cannot
     * be listed, only the header row is returned.
     */
    private String buildListingTable(File path_f, String get_request, String sort_parameter){
        StringBuilder table_content=new StringBuilder();
        String def_sort="nameasc";
        String hov_sort="dateasc";

        // Each header link offers the next sort. Name toggles between nameasc and namedesc. Date
        // toggles between dateasc and datedesc. From any other current sort, both links start at
        // their ascending form; for example, the current sort namedesc offers nameasc and dateasc.
        if (sort_parameter.equals("nameasc")) {
            def_sort="namedesc";
            hov_sort="dateasc";
        }
        else if (sort_parameter.equals("dateasc")) {
            def_sort="nameasc";
            hov_sort="datedesc";
        }

        // The header has 10 cells: checkbox, name, items, size, last change, type, two unlabelled,
        // rename and download. Every row below writes the same 10 so the columns line up.
        table_content.append("<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "<tr class=\"column_header\">\n" +
                "    <td width=\"50px\"></td>\n" +
                "    <td width=\"20%\">")
                .append(context.getResources().getString(R.string.name))
                .append("<span style=\"float:right;\"><a href=\"")
                .append(TextUtils.htmlEncode(path_f.getPath()))
                .append(TextUtils.htmlEncode(String.valueOf(get_request)))
                .append("&itemssorted=")
                .append(def_sort)
                .append("\"><img title=\"")
                .append(context.getResources().getString(R.string.sort_by_name))
                .append("\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADmwAAA5sBPN8HMQAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAALVSURBVGiB7ZrbT9swFId/NsH8AdM0CnsclyFtYs8TW3CIPP7iCpWkkcgrmkSlscvzGBObeIUmjfdAIjrTSy7HVNPyPfYS5+s5sX18CrS0/Ju4rrvquu6q7XG4zYu7rvvccZwTx3FOpJTrNsditi4spVznnEda6xf5S9+01vthGH63MZ4VEc/zngEIAewAOM9ffgngEwAZBMFP6jHJUytPoRMAO4yx09vb27dCiPcAznAnZiXNSEWklOuMsT6ADQBnaZp+iOP4utvtXgkhDgAMAGwwxvrUMmQipoQQ4iCKol/F+7mMhzEZ3/fXqMYnEZkk0e12r8zPmTJZlpHJNBbxfX+tjESBIbNJJdNo1vJ9fy3Lsj6ATQADIYQ3S2Kcw8PDp8PhMADwCsBXzvl+r9e7qHsvtUWaSBRQytRKLQoJYGKahXXTrHJEqCTGMSLzhXMuq0amUkRyiRCEEsCDyGxlWRYqpTpVrlFaRCnVySW2QChRYMqkadqvIlMqtZRSnTRN+7AkMY6ZZo7j7B8dHf2Y9725Io8pUVBHZqaIIbEwtNafl5eX5SyZqc+IUqqTJEnxTCwUxth2kiSVJ4CWlpZ7ps5aY6v4wh/2nJnT8NRZq9frXQgh9nC30i6agRBib9b0O3dBNCLzEYAfBMFvwpt8gOd5TwAcA9gts4YAJfZaRmTeaK1jm/O5UqqjtY4B7AIYrKysvCPZohSMbxvK/kpVabIdqlSP1N3QlcFI4cp7usqFFUURZNJUAqhZs1PKUEgADQ4fKGQoy+ZGx0FNTkGoa//Gp/F1ZPKTyaL2n3uoVwaStoIpo7WW0/ogZY9Xq0LWHzFkJjZ1bEkAxI2eWTI2JQALHatJMlmWsaWlpRCWJABLrTfXdVc5533G2Db+br2dj0YjGUXRJfWY1pqheWSOAbwGAMbY6c3NjR/H8bWN8ayJAPcyjLHEpsSj8Fh/GGhpaflP+APEUB4tIKq2XwAAAABJRU5ErkJggg==\" class=\"sort_items\" height=\"16\" width=\"16\"></a></span>")
                .append("</td>\n");
        table_content.append("    <td width=\"15%\">")
                .append(context.getResources().getString(R.string.items))
                .append("</td>\n");
        table_content.append("    <td width=\"15%\">")
                .append(context.getResources().getString(R.string.size))
                .append("</td>\n");
        table_content.append("    <td width=\"15%\">")
                .append(context.getResources().getString(R.string.last_change))
                .append("<span style=\"float:right;\"><a href=\"")
                .append(TextUtils.htmlEncode(path_f.getPath()))
                .append(TextUtils.htmlEncode(String.valueOf(get_request)))
                .append("&itemssorted=")
                .append(hov_sort)
                .append("\"><img title=\"")
                .append(context.getResources().getString(R.string.sort_by_lastchange))
                .append("\"src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADmwAAA5sBPN8HMQAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAALVSURBVGiB7ZrbT9swFId/NsH8AdM0CnsclyFtYs8TW3CIPP7iCpWkkcgrmkSlscvzGBObeIUmjfdAIjrTSy7HVNPyPfYS5+s5sX18CrS0/Ju4rrvquu6q7XG4zYu7rvvccZwTx3FOpJTrNsditi4spVznnEda6xf5S9+01vthGH63MZ4VEc/zngEIAewAOM9ffgngEwAZBMFP6jHJUytPoRMAO4yx09vb27dCiPcAznAnZiXNSEWklOuMsT6ADQBnaZp+iOP4utvtXgkhDgAMAGwwxvrUMmQipoQQ4iCKol/F+7mMhzEZ3/fXqMYnEZkk0e12r8zPmTJZlpHJNBbxfX+tjESBIbNJJdNo1vJ9fy3Lsj6ATQADIYQ3S2Kcw8PDp8PhMADwCsBXzvl+r9e7qHsvtUWaSBRQytRKLQoJYGKahXXTrHJEqCTGMSLzhXMuq0amUkRyiRCEEsCDyGxlWRYqpTpVrlFaRCnVySW2QChRYMqkadqvIlMqtZRSnTRN+7AkMY6ZZo7j7B8dHf2Y9725Io8pUVBHZqaIIbEwtNafl5eX5SyZqc+IUqqTJEnxTCwUxth2kiSVJ4CWlpZ7ps5aY6v4wh/2nJnT8NRZq9frXQgh9nC30i6agRBib9b0O3dBNCLzEYAfBMFvwpt8gOd5TwAcA9gts4YAJfZaRmTeaK1jm/O5UqqjtY4B7AIYrKysvCPZohSMbxvK/kpVabIdqlSP1N3QlcFI4cp7usqFFUURZNJUAqhZs1PKUEgADQ4fKGQoy+ZGx0FNTkGoa//Gp/F1ZPKTyaL2n3uoVwaStoIpo7WW0/ogZY9Xq0LWHzFkJjZ1bEkAxI2eWTI2JQALHatJMlmWsaWlpRCWJABLrTfXdVc5533G2Db+br2dj0YjGUXRJfWY1pqheWSOAbwGAMbY6c3NjR/H8bWN8ayJAPcyjLHEpsSj8Fh/GGhpaflP+APEUB4tIKq2XwAAAABJRU5ErkJggg==\" class=\"sort_items\" height=\"16\" width=\"16\"></a></span>")
                .append("</td>\n");
        table_content.append("    <td width=\"15%\">")
                .append(context.getResources().getString(R.string.type))
                .append("</td>\n");
        // These two blank cells sit above each row's progress cell and its narrow spacer.
        table_content.append("    <td></td>\n");
        table_content.append("    <td></td>\n");
        table_content.append("    <td  width=\"50px\"></td>\n");
        table_content.append("    <td  width=\"50px\"></td>\n");
        table_content.append("</tr>");


        // listFiles returns null when path_f is not a directory or cannot be read. The table then
        // ends after the header.
        File[] contents=path_f.listFiles();
        if (contents != null) {
            // Maps the key to 0..3. An unknown key gives -1 and falls to the default case, leaving
            // the array unsorted.
            final int sort_param = new ArrayList<String>(Arrays.asList("nameasc", "namedesc", "dateasc", "datedesc")).indexOf(sort_parameter);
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
            // Rows are written only when path_f is a directory.
            if (path_f.isDirectory()) {
                boolean file_is_hidden;

                for (File f : contents) {

                    String f_url;
                    String f_sizeOrItems = "";
                    // The encoded name is used as visible text and also as the checkbox id, the
                    // label's for, and the rename and download ids. Client code finds the entry by
                    // this value.
                    String file_name=TextUtils.htmlEncode(f.getName());
                    // A new formatter is built for each entry, so no instance is shared.
                    // Locale.ENGLISH keeps the digits fixed whatever the device language is; the
                    // time zone is the device default. lastModified returns 0 when the time cannot
                    // be read, which shows as the 1970 epoch in that zone.
                    String f_lastModified = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH).format(f.lastModified());

                    // The whole URL is encoded because it goes into an href attribute. Only folder
                    // rows use it.
                    f_url = TextUtils.htmlEncode(f.getAbsolutePath()+ get_request);

                    file_is_hidden=f.isHidden();

                    if (!f.isDirectory()) {
                        String fileSize = formatSize(f);

                        table_content.append("<tr class=\"border_bottom\">");
                        // Hidden files get the same checkbox and icon, plus id="hidden" on the
                        // image, so the page can style them apart.
                        if(file_is_hidden)
                        {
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
                        // File names are an <a> with no href. Only folders link to a new listing.
                        table_content.append("<td width=\"20%\">")
                                .append("<a>")
                                .append(file_name)
                                .append("</a>")
                                .append("</td>\n");
                        // Files leave the items column empty; only folders show a count there.
                        table_content.append("<td width=\"15%\">")
                                .append("<a>")

                                .append("</a>")
                                .append("</td>\n");
                        table_content.append("<td width=\"15%\">")
                                .append("<a>")
                                .append(fileSize)
                                .append("</a>")
                                .append("</td>\n");
                        table_content.append("<td width=\"15%\">")
                                .append("<a>")
                                .append(f_lastModified)
                                .append("</a>")
                                .append("</td>\n");
                        // A hidden file shows the hidden label instead of the file label, so the
                        // two are never shown together.
                        table_content.append("<td width=\"15%\">")
                                .append("<a>")
                                .append((file_is_hidden)? context.getResources().getString(R.string.hidden):context.getResources().getString(R.string.file))
                                .append("</a>")
                                .append("</td>");

                        // Empty progress cell and 2-pixel spacer, kept so the row has the same
                        // cell count as the header.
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
                        // Folders show "-" in the size column. Their content count goes in the
                        // items column instead.
                        f_sizeOrItems = "-";

                        table_content.append("<tr class=\"border_bottom\">");

                                    // The checkbox name and class differ from file rows
                                    // (folderCheck and checkFolderItem), so client code can tell
                                    // selected folders from selected files.
                                    table_content.append("<td width=\"50px\">")
                                            .append("<input type=\"checkbox\" name=\"folderCheck\" class=\"checkFolderItem\" id=\"")
                                            .append(file_name)
                                            .append("\"/>")
                                            .append("<label for=\"")
                                            .append(file_name)
                                            .append("\">")
                                            .append("<img src=\"")
                                            .append(AppSettings.ItemIcons.folderIcon)
                                            .append((file_is_hidden)?"\" " + "id=\"hidden\" "  : "\" ")
                                            .append("class=\"folderItemImage\" width=\"24\" height=\"24\" ")
                                            .append("/>")
                                            .append("</label>")
                                            .append("</td>");

                        // Following this link requests the same page for the subfolder, with
                        // get_request carried along.
                        table_content.append("<td width=\"20%\">")
                                .append("<a href=\"")
                                .append(f_url)
                                .append("\">")
                                .append(file_name)
                                .append("</a>")
                                .append("</td>\n");
                        // Counts every direct child, hidden ones included. When the folder cannot
                        // be listed, the count is empty and only the label is shown.
                        table_content.append("<td width=\"15%\">")
                                .append("<a>")
                                .append(f.listFiles() != null ? String.valueOf((long) f.listFiles().length) : "")
                                .append(" ")
                                .append(context.getResources().getString(R.string.item_items))
                                .append("</a>")
                                .append("</td>\n");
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
                        // A hidden folder shows the hidden label instead of the folder label.
                        table_content.append("<td width=\"15%\">")
                                .append("<a>")
                                .append((file_is_hidden)? context.getResources().getString(R.string.hidden):context.getResources().getString(R.string.folder))
                                .append("</a>")
                                .append("</td>");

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
        table_content.append("</table>");

        return table_content.toString();
    }
}
