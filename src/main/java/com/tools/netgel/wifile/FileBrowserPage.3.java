package com.tools.netgel.wifile;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Date;

/**
 * Builds the HTML of the file browser from string resources, so context must be set before any
 * builder runs.
 */
class FileBrowserPage {
    private Context context;

    /**
     * Builds a script that sends a GET request and reloads the page when the server answers "OK!".
     *
     * @param url JavaScript expression that yields the URL to request
     */
    private String buildXhrScript(String url) {
        // The url argument is pasted into the script verbatim, so it must already be a JavaScript
        // expression, for example a quoted string literal. The script expects a global currentUrl,
        // jQuery as $, and the .popup_sdcard_permissions element emitted by generateFilesBody. Any
        // response other than "OK!" or "SDCardPermissions" does nothing.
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
     * Builds a one-row table with one link per path segment after the first. The internal flag
     * selects the query each link ends with.
     */
    private String buildPathBar(String path, Boolean internal) {
        StringBuilder builder = new StringBuilder();
        builder.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");

        builder.append("<tr>");
        // A leading slash makes the first element empty, for example "/storage/emulated/0" gives
        // "", "storage", "emulated", "0". split drops trailing empty strings, so a trailing slash
        // adds no cell, but a double slash inside the path yields an empty segment with a link of
        // its own.
        String paths[] = path.split("/");
        StringBuilder currentPath = new StringBuilder();
        int i = 0;
        for (String foo : paths) {
            // The segment is appended before its link is built, so each link points at the folder
            // named on it. For "/storage/emulated", the "emulated" cell links to
            // "/storage/emulated/?internal=true".
            currentPath.append(foo);
            // The first segment (before the leading slash) gets no link.
            if (i != 0) {
                builder.append("<td>");
                builder.append("<a class=\"parallelogram\" href=\"")
                        .append(TextUtils.htmlEncode(currentPath.toString()))
                        .append(internal ? "/?internal=true" : "/?internal=false")
                        .append("\"><label class=\"p\">")
                        .append(TextUtils.htmlEncode(foo))
                        .append("</label></a>");
                builder.append("</td>");
            }
            i++;
            // The separator is added after the link so the next segment joins with a slash and the
            // link itself carries none. The "/?internal=" suffix supplies the one before the
            // query.
            currentPath.append("/");
        }

        builder.append("</tr>");

        builder.append("</table>");
        return builder.toString();
    }


    /**
     * Generate web page of files in selected folder.
     */
    private String generateFilesBody(String filesPath, Boolean internal, String script) {
        // Start time of the whole build, logged as the total at the end.
        long startTime = new Date().getTime();

        // Only encoded spaces are turned back into spaces. Every other percent escape stays in the
        // path as written.
        filesPath = filesPath.replace("%20", " ");
        String stripMenu = "<body><div class=\"stripMenuDiv\">\n" +
                "<table class=\"stripMenu\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "<tr>\n" +
                "<td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.select_unselect_all) + "\" src=\"data:image/png;base64," +
                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAJxSURBVGhD7Zo/axRBGMbvQC0VLbQQ1G+Q4rQ7PfZu7zgIidUKWkTERrsQ9CMo2CoRYrDTRkyjUbTQXgv9BAoitokGi5gi+nvXZznI/Uk2WWb2wvzgZWeeeWfmffZu95ZNKoGSU221WjPNZvMjsU77r8NYZc+lKIomVMuuqbLQ4wEbOA07gcSUasoPi1zVQr84K9e63e5hDTmBPU+z94IMrdE+oaF8MPmDjFyX5AVqeGV1YOyWpHxgwK6JTdefxFbs26AT+lRSPjT5p7reoI5J1bIsKR/BSMHsWyNJkhyq1+tHLRqNxoE0aRRlNUL7ivUVG+hv4jg+myYPQpNLZ4S72DTtL2jfTdfYuunphK0oodTXSKfTOYY+L0Mr1tdQj3EwIux58L3lEDel9dDkcTBiP96zyrkvqcc4GWE8vQGQ81BSj2CkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjP1m5Le63qCGKauFeCGpj+2MrNpgHMenJHmBGuasDmJRUh+MDTeC+FyDjyQ5h5N4hP2/Wh20L0nuY6SRKIomGPhjCcRrvRWPHUWXmMtMcPw86q0iOcONGAxeJNYsyVdQ3CfipEoaCHmjjRjtdvs4SbdJesLxmcNY5FtweSfvd8nd3sg4sCcjtVrtIBMTFpiU5I09GbE7iiZ/k+SNooz8kOQN6pjZtRG7CJm8QWwOfAvuEGq4JyN3JeWDyW+1wDzd6n/VLZzQM9SwYnVwl7sgOR9MPoeJ7EfzHe1ZInER7GfXhX0SqQli6LPYjmBRe6hLn8t8BTW8LOT/AewPkyx2g0UfcFxwFex3h+N5lREoMZXKP3ZJW7G2inVEAAAAAElFTkSuQmCC" +
                "\" class=\"select_all\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.up_to_parent_folder) + "\" src=\"data:image/png;base64," +
                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAHESURBVGhD7Zk9SMNgEIbrD18CDiKCm4OjoODkaCE0VZPEgg5OruLk6OQoTo5OjuIo6OjgJOJQHARxEBcXBQdREQRx8F0/X9wilFvTdWe5B57hLvSB+7ikLbRwpiCKop7z8/MhKeWDtVaHq6urfSmSjjEGUW6IRUR60Gq1GlRKgSiltovFomCt5YGI49UTKSxeZJd9Uv6fsnhFsUiJUkolFYIfroDzrxT4fa94bQN8b4iDELkCdijyRplRj2AiwdauSZLkUL1eP2rRaDQOpEmjKKsR2lesr9hAfxPH8dk0eRCaXDoj3MWmaX9B+266xtZNTydsRQmlvkY6nc4x9HkZWrG+hnqMgxFhz4PvLYe4Ka2HJo+DEfvxnlXOfUk9xskI4+kNgJyHknoEIwUTjGQEIwUTjGQEIwUTjGQEIwUTjGQEIwUTjGTsNyO/1fUGNUxZLcQLSX1sZ2TVBuM4PiXJC9QwZ3UQi5L6YGy4EcTnGnwkyTmcxCPs/9XqoH1Jch8jjURRNMHAH0sgXuuteOwousRcZoLj51FvFckZbsRg8CKxZkm+guI+ESdV0kDIG23EaLfbx0m6TdITjs8cxiLfgss7eb9L7vZGxoE9GanVageZmLDApCRv7MmI3VE0+ZskbxRl5Ickb1DHzK6N2EXI5A1ic+BbcIdQwz0ZuSspH0x+qwXm6Vb/q27hhJ6hhhWrg7vcBcn5YPI5TGQ/mu9ozxKJi2A/uy7sk0hNEEOfxXYEi9pDXfpc5iuo4WUh/w9gf5hksRss+oDjgqtgvzscz6uMQImpVP6xS9qKtVWsIwIAAAAASUVORK5CYII=" +
                "\" class=\"up_folder\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.add_new_folder) + "\" src=\"data:image/png;base64," +
                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4gkFEjUdcwNbGwAAAiZJREFUaN7tmb2LE0EYxp/nHIMIekeuEwQ5C7XTSpBwgZmUKa8R4f4BtTwQC7UR4SrBVgvrnH/CzpImzZFSxMAdKtpJ8EixkGTntdmImrBucufeBOZp9oP3XeY378fM7gJBQUF54uSk2WyeT5JkF8A9AGsFfL8557bjOLZegRhjXgF4ICKO5FGek4iskFwFMABwM4qiQ29AtNbfSVYBXI+iqPcvR631W5LbADrVanWz1WqlpwmifhGR6yJyZK3tFXGsVCoPR6PRJoA7/X7/Sa1We1nGgJ1z406nM8hLLclA1oo+tNFo1J1zEckzJQfgs4jsWGtbJwKSpdgWyRcA1ssgmNSniKQicjuO4+4fqbWorLV7APbKDIcx5jnJxwC2AHQBYGVJl4332XF1qtgnqtfr55RSl3wlGI/Hw9yulXWui0qpwUmk3H9rs0oBwCgXBABFZAjgi8dppUhezgUREZem6bV2u/3V5wIxxjwD8PT3e38X+8B3iExTi/aydi0EkGPks2itf4SIBJAAEkACSADxWQtv140xG/NMWFH7RT8tHee942AO2wtz2LNUEBEpNHMkNwA4EfnkZWpZa68W3WsBGBS1D10rgASQABJAAkgAOY2VvaiiKGKpERERB+DskgVAZkXkI8kbWutdAPu+EoiIAnA/u+xNgYjII5LvSO74HAqSk/F+SNP0zcy9vzHmlojcJXnF44gMSXaTJHk96+9uUFDQbP0EpiLQrH503UwAAAAASUVORK5CYII=" +
                "\" class=\"add_folder\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.copy_selected_items) + "\" src=\"data:image/png;base64," +
                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAH0SURBVGhD7Zq9SgNBFEaTwloECysVKwutUroQNn+NWPoGIlhYWvgKPoCgvoGFlY21nVqlslBs7AQRG0s9N5mFCBPdmb0ziTIHPrKzm/nuHpaECNa0aLfb6+RTI61W65TK+rA5MtyAmohkYjIMH4hwA31zyhn2bxYipiu+DIM1RR7Iu+mLK8NQNRE6Lrvd7gbH8WUYvKYpIutJydQZdqIpIpSWybJsTiONRmOGujoD94fN7thEhFIyclEjDLjpdDqzptYLeqwiwq8ycsHk1SeUvvFayNxWkaFjrIhAd8Z1u4yclJilM5QvFh1mgLcM+38UEcbKyAnJYOHBiMgzeZJjXxn2DkTIle1zWIT+Ld7zYWYNZczGyiIU9pvN5jLH3jLsK0Rcc6gqIusqMrw/J49lw4wXM+dYXUSo+mTKQv+emRFGRIghQ3d4ESHP8yWuBZOhN46IEFKGzngiQigZ+vRFyD1ZGReG5bzKrwE1GbqCiLjmwlR4Q4eeCN9OC+y/c4g8ORl+bSq8oUdPxBWeoPxWSiKjJBENkoiFJKJBErGQRDRIIhaSiAZJxEIS0SCJWJgqEf7CnOd42yf0nE2NSLGukqkQ6fV6q6zPq4SunT/9GflGEvEkifzGvxMhuzGCwBGvQUWiRl2EQvm3i+hB5sDcggK12hdv3h9zfYhKsAAAAABJRU5ErkJggg==" +
                "\" class=\"copy_items\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.move_selected_items) + "\" src=\"data:image/png;base64," +
                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAGVSURBVGhD7dYtSwVREMbxDSKYBBGLYPALGLxhg7Ds2422NVitgn4Pk9EsFot2o1FEq8FiM6nBYPDlGZiFFRXvOXtmdi6cPwy7rufO3V/SJDYtVVU1X5blp9QURXHeNM0sf51c0hAaFUwLwZc986MgYe+GKkYagr0PuD6JYxQgl7gfiWM0IPyzLEYLQoliNCGUGEYbQolghoBQXQzmrDdmKAgVFKMAucJ19a/BuS2cOYN9/0w0hCPOeAVbgmCRth57zCP/B4nvMItKYhreIftCKEiJHAR0hYSMx+MF7DrOsmyRH02cKQj2nNIuzK0rBp+xA8GOZcydD8YUhPLFmINQPhiTEKqLwfXmP4wahP4rzfN83XE2ae8kGDUIzq3QuZ5zDcwMr/wWfqcDqet6CWcuPOaFER+43+N1P1KD+ISduwRgxD4//jWzEBcEZRLiiqDMQXwQlCmIL4IyB8G8uyIoUxAKfwTX+NYpcxDfIqQtQgIXIW0RErgIaetAXjHNgHMYBGJlvCFpms7hw0eGZodfLTYFJckXWJli0XVF61AAAAAASUVORK5CYII=" +
                "\" class=\"move_items\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.upload_items) + "\" src=\"data:image/png;base64," +
                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAG8SURBVGhD7Zi7SsRAFIaDiJdGEcEHEMFGQdAiRSDkBnmBNG4p+AbWeQtBsNnC2s7tXRsrOystLEW8VIKF6H/gDExiLhuN7AycD34mO5MznG93k7Dr/DdBEGxmWTbHL+0kjuO9KIpewjAcpWk6z9N2wRKvyBfFSpmyhJUyugQav+HxAeOTNTKlT+IcF/ouNz9OkmQHx+bLlCXoToVxmxsf0znGy1RJ0DyOCyKELoNcGCNTJ0Hg9Q8RwjgZNLCEJp+5oYIEgblKEaL0NTvm6eng+/4CGrlGI8Oqp3eTCEEyWLvFOUc8ZSZtItYgIqZhhEie5zNoYn2S4KKf5bICWGsV8TxvRd+rLrgxrHFJN/B8WMYGdFttDRodcVkBrDWK4A3YwNqHvlddcN4Zl3VDiWCDT+S+LjjnDmPOZQWw1iiCtVWsXam9avLIe/xZ5I2nOtMmMgmo3xcRQkQ0RERDRBQioiEiGiKiEBENEdEwQgS/IbZoD+SSpzpjhAj9s4L6IfYZ8FRnjBDpAxFRiEjPiIhCRHpGRBQi0jMiohCRnhERhRJB3pHDKeYU6UXEiPxaxHXdRRSfGJQDbq0Cx/kGjK7tFLi51yMAAAAASUVORK5CYII=" +
                "\" class=\"upload_items\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.download_selected_items) + "\" src=\"data:image/png;base64," +
                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAHUSURBVGhD7Zg7SsRQFIajaGElItgJIrZWaVIEAnl1bsBWUFtxAVnHgJ24BhcwKroHBRsLO7UQLXT8D5xI3pM7E29u8Hzwk8l5XPIN6shYGljg63AJw3DV9/0nZMSlYRIEwS4ygciYS8NERExDRExDRExDRExDRExDRLokSZJFPMR2m3iet8RrOdCbKuK67lr2rLpEUbTBK2rQv+A4YNImeNBLXsuBXqMI3oAd9D6zZ9UFcxe8pkYqggO+kIe6YOYe14TXcqDXKILeOnpX6Vk1eeYz5hZ54ZIy00TagP19ESFEJIOIZBCRlH8nEsfxJs3ybY42IvSh6DjOCt+W0CKCPn2gfeD6iAfa4vIvqDeKoH6M/jdyzqUS6P29iG3by+jf0BxSkkGtViQjQf0jLpdAX8+PFs/d0SySk8F9pUhB4pTLlWBG3y97nQxel0RUJAjM6RMhqmRwzYmoShCY1StCFGWwu8dnjBFlCQLz+kWIgswbn/GKq7IEgZ1+RAjevaX9bFQlCOz1J0IUZWaRILDbrwjBZ1wjJ1xSxggRAn+9Kr+YaIsxIvMiIiki0jEikiIiHSMiKSLSMZ2JIO/IYY85QzoRMSIzi9B3TVgeGZQDfrQKLOsH6GbzOkPgwnMAAAAASUVORK5CYII=" +
                "\" class=\"download_items\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.delete_selected_items) + "\" src=\"data:image/png;base64," +
                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4ggVFjohsYTtoAAACLhJREFUaN7FWluIHFkZ/v5zqqovc+lJMjETQZONLGRAQZRVFvYpt0nIsoGQRPMii5CAIPgan3zJk/iwEB/yIoF9MEgkDElmJiEyEiUuRpbAKro+rGZFko3J9GRuNd3VVefzYf+KtbNV3dXTyBwYuqvrnKrz/Zfv/845IxiwnT171i4uLo4654ZIBiQNANHbYowBSXHOGf1uAEBEEpIrvu835+bm1gedhwz6gCNHjuxNkuR7JN8SkX0AgpznZz8NAAL4D4DfkHx3dHT0venp6fYg8/AGGTw1NbU3SZLvAzgtIq8CsDrJdOLsYqwvATgjIiNhGEYA/rBlQOI4fgXAWwC+AuB9AH8CsJaxOgE4EXHpdwAxyQqASQBvAHgtSZI3Dh8+/NHdu3efbgkQAGMAdgJYBHDNGPOLMAxXqtWqyfShiIAkPM9DFEWoVqs2iqLXSY4B+BaAV0WkAWBrgIiIIUm18prnee379+/HvcadPHky6XQ6iwAWSdZJ1pMkMYPMxQzokTUAEQAjIqZWq3XKDLp+/bpzzqUM5gCsG2NWBmato0ePfjGO46MkvwbA14eLJq9k/jYC/zKAbwOoAvgLgA8BJOppk3lHdiz1/jYA+wHsAvAxgL+rYYKcsZJz/cha+yvf93838zMROtT9oePO/gTAjdsAuCCCvwM4aI8cOXIfgPcj8PlfX1+/b69KoRQSd1oSeVw5N/eMw2MPDsEJPPGqHhN/PzGDPssypHyGNZZ9ptR8H4W4rlA9AHhqrXd5njFGWIDH8A/CP6Nd3KGGeTOEuBv/wvNOen8x/zzRahdbBeAJZGz8iAxXVlbOA/huGtYYczHnFnSaYcoV+IiLUGqEfQlAQiNtdGk1NTUV9gTytL8tZf1H5JgTMjMzsxMAn0YJBMCvlpaWbvSE8dsIfFMDmQLwLZIPALwC4DCAj0hfpwD8omespWAqlQrwSGHVLFFXAcgfli83g+KEmiOhQCJ5VkRWACRYC9QkzIkCZYch/FUA5RzweWuJQu+DQA0DGDHHgDlr7W+MMX/kZezQHMmbAE7NzMxUihpMTU2NJknSlO9d9fX1tRHkSKMoKhH8B4A7AM7MzMz8s6jC5OTk2J7i4LO54wlTo9MIQBClYe78H0FA5grYmQCwLUSDwSAj2QEgSpLEiMhrkuMAYhE52WYEvHz5spXTd29fX5/LPqfT6WwuXrwYiMirLCI7rbVPCgkNBoP6UDrmwFQA7M6KjEajRqvVelOTiWpOrMNJf+r7/jSAd4nw5pCbRnGocyQ7m5c3ISKJc24BwMdpmj41Oztb/g/SVKvVAFuT9RyAroj8JiLryTmy0+k8n5iYCAAcCMMQIlJh9KQxZrFer5ef4TyizJ5vI/3VHt0ez4T3Ns8ycrmBLpFLZmZmyrrhisi0iDydnZ39oF6vjxdAyEqz2Wwmhs3EKjcPHjzgoEAekayQHM/rMD09HVlr5wC8LSJXyoRWEARPSF4UkR/V6/UPioORemaUWFJMjxfXVTQlHd9trtKF0CbJSJHJf7T+C1/EIXe8oA66Mv7QGJ/XajIAkDdVS2nlnrWWxJfKPiMcaG5Afrmn4p5KPvsJMBcs19+9DqDXZj/Vud4QEWb9+DJaX1PCVZvsOVhbZnOGZRcf0P6Yn7W/bQN45tdwkUBn83YMJm+tM+jUNnxEaZu3BMVuF6ACUAuGHhlAgNJ1MHjJWP5Gy7UM5CKWuN3WfCw/HnD+5lfAuPzlTnKbEGp8oAuJg3A6zSkHZ9PyjsjEIG5zggt1fsEcWnUWz6Wu6fuUUBs+N6jqPWw5zAqZ4DfK7BnNZVNnzcwBGr2mdB/G1RMvV0JbDAxjoOzDU4RtxGFDK8nMCyplYJvjO3UhIDIo1w0lnzQfLAJMIJkKw0yMNrp+V4xGM1O+E69OVuJxWaw2hzFjqIzWp+GuzvKhNzBYG1imrIuqxz8GXzM7JLfJ3l5r/cfFGMTGO44t0Qla8KJnuOhXvGqh2GvA4bWwvsR3fXx2U4AAAAASUVORK5CYII=" +
                "\" class=\"delete_items\" height=\"16\" width=\"16\">\n" +
                "    </td>\n" +
                "    <td width=\"100%\">\n" +
                "    </td>\n" +
                "</tr>\n" +
                "</table>\n" +
                "</div>";

        FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "Strip Menu");
        // Internal pages pass true only as the first flag, external pages only as the second. The
        // remaining flags are always false here.
        String menu = internal ?
                stripMenu + NavigationMenuHtml.buildMenuHtml(context, true, false, false, false, false) :
                stripMenu + NavigationMenuHtml.buildMenuHtml(context, false, true, false, false, false);
        FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "Navigation Menu");
        // The primary shared storage root is the base for internal pages and for deriving the SD
        // card root below.
        String internalPath = Environment.getExternalStorageDirectory().getPath();
        FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "internal path: " + internalPath);
        String externalPath = null;
        File[] dirs = context.getExternalFilesDirs(null);
        FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "dirs before");
        // The SD card root is derived by stripping the app-specific suffix of the primary dir.
        if (dirs != null && dirs.length > 1 && dirs[1] != null) {
            // Both split calls treat their argument as a regular expression. This line requires
            // dirs[0] to contain internalPath. Index 1 is then the app-specific suffix, for
            // example "/storage/emulated/0/Android/data/x/files" split by "/storage/emulated/0"
            // gives "/Android/data/x/files".
            String first = dirs[0].getPath().split(internalPath)[1];
            // Everything before that same suffix in the second volume's dir is the card root, for
            // example "/storage/sd/Android/data/x/files" gives "/storage/sd".
            externalPath = dirs[1].getPath().split(first)[0];
            FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "external path: " + externalPath);
        }
        FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "dirs after");

        String body = menu +
                "<div class=\"path\">\n" +
                "<table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "    <tr class=\"column_path\">\n" +
                "        <td width=\"50px\"><img src=\"data:image/png;base64," +
                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAANZSURBVGhD7ZlPSFRRFMaFFlFQ0SLcRURQtLMgZBgaHKfBxVAEDVJBlLvAhYTuImohJUFWO6lN/xYRuCt34VJsVQktxCiojKgMDBeZ2u/c973ejCM2Sqop7wDfo5meeeWfmffZu95ZNKoGSU221WjPNZvMjsU77r8NYZc+lKIomVMuuqbLQ4wEbOA07gcSUasoPi1zVQr84K9e63e5hDTmBPU+z94IMrdE+oaF8MPmDjFyX5AVqeGV1YOyWpHxgwK6JTdefxFbs26AT+lRSPjT5p7reoI5J1bIsKR/BSMHsWyNJkhyq1+tHLRqNxoE0aRRlNUL7ivUVG+hv4jg+myYPQpNLZ4S72DTtL2jfTdfYuunphK0oodTXSKfTOYY+L0Mr1tdQj3EwIux58L3lEDel9dDkcTBiP96zyrkvqcc4GWE8vQGQ81BSj2CkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjP1m5Le63qCGKauFeCGpj+2MrNpgHMenJHmBGuasDmJRUh+MDTeC+FyDjyQ5h5N4hP2/Wh20L0nuY6SRKIomGPhjCcRrvRWPHUWXmMtMcPw86q0iOcONGAxeJNYsyVdQ3CfipEoaCHmjjRjtdvs4SbdJesLxmcNY5FtweSfvd8nd3sg4sCcjtVrtIBMTFpiU5I09GbE7iiZ/k+SNooz8kOQN6pjZtRG7CJm8QWwOfAvuEGq4JyN3JeWDyW+1wDzd6n/VLZzQM9SwYnVwl7sgOR9MPoeJ7EfzHe1ZInER7GfXhX0SqQli6LPYjmBRe6hLn8t8BTW8LOT/AewPkyx2g0UfcFxwFex3h+N5lREoMZXKP3ZJW7G2inVEAAAAAElFTkSuQmCC" +
                "\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
                "        <td>\n";
        // Times only the path bar, logged separately from the total.
        long startGetPath = new Date().getTime();
        String currentPath = body + buildPathBar(filesPath, internal);
        FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "getPath in" + (new Date().getTime() - startGetPath) + " ms");
        body = currentPath +
                "</td>\n" +
                "    </tr>\n" +
                "</table>\n" +
                "</div>";

        // List of the folders.
        body += "<div class=\"main\">";
        // Times only the folder listing produced by buildScriptForPath.
        long start = new Date().getTime();
        // The internal and external cases differ only in the root folder and the query suffix
        // handed to buildScriptForPath. In the external case that root is null when no second
        // volume was found.
        if (internal)
            body += buildScriptForPath(filesPath, internalPath, "/?internal=true", script);
        else
            body += buildScriptForPath(filesPath, externalPath, "/?internal=false", script);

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
        // A null or empty storageDir falls back to the primary storage root as the first tab's
        // tag.
        String storageDir = WiFileSettings.storageDir;
        // Each tab's img tag holds the root path of the storage that tab stands for.
        body += "<div class=\"popup_tree\">\n" +
                "<span class=\"helper\"></span>\n" +
                "<div>\n" +
                "    <div class=\"popupCloseButton\">X</div>\n" +
                "    <form class=\"formtree\" action=\"/\">\n" +
                "    <div class=\"tabordion\">\n" +
                "<section id=\"section1\">\n" +
                "    <input type=\"radio\" name=\"sections\" id=\"option1\" checked>\n" +
                "    <label class=\"labeltab\" for=\"option1\"><img tag=\"" + (storageDir == null || storageDir.isEmpty() ? internalPath : storageDir) + "\" class=\"im\" src=\"" + WiFileSettings.handler.internalStorageIcon + "\" height=\"24\" width=\"24\"/></label>\n" +
                "    <article>\n" +
                "    <p>\n" +
                "    <div>\n" +
                "        <label class=\"phone\">" + context.getResources().getString(R.string.copy_in) + " " + contextPhonePath + "</label>\n" +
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

        // Same test as for externalPath, so the SD card tab is emitted only when externalPath was
        // derived. A second tab never carries a null tag.
        if (dirs != null && dirs.length > 1 && dirs[1] != null) {
            body += "<section id=\"section2\">\n" +
                    "    <input type=\"radio\" name=\"sections\" id=\"option2\">\n" +
                    "    <label class=\"labeltab\" for=\"option2\"><img tag=\"" + externalPath + "\" class=\"im\" src=\"" + WiFileSettings.handler.sdCardIcon + "\" height=\"20\" width=\"20\"/></label>\n" +
                    "    <article>\n" +
                    "      <p>\n" +
                    "    <div>\n" +
                    "        <label class=\"phone\">" + context.getResources().getString(R.string.copy_in) + " " + contextPhonePath + "</label>\n" +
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
                "        <td align=\"center\" width=\"33%\"><img src=\"" + WiFileSettings.handler.sdPermissionStep1Image + "\" height=\"100\" width=\"100\">\n" +
                "        <p class=\"message\">" + context.getResources().getString(R.string.step_1) + "</p></td>\n" +
                "        <td align=\"center\" width=\"34%\"><img src=\"" + WiFileSettings.handler.sdPermissionStep2Image + "\" height=\"100\" width=\"100\">\n" +
                "        <p class=\"message\">" + context.getResources().getString(R.string.step_2) + "</p></td>\n" +
                "        <td align=\"center\" width=\"33%\"><img src=\"" + WiFileSettings.handler.sdPermissionStep3Image + "\" height=\"100\" width=\"100\">\n" +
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
                "            <div><img src=\"data:image/png;base64," +
                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAHhSURBVGhD7ZjBSsNAEIarqOBRFMGbIOLVR/EFvArqVXwAn6PgTXwGjz1URaHnQEhCTMGDN/UgetD4T5iEbJO0u22abHE+GDaZ3ZnJBy0p7SyaOI5X+HJ5CYKg6/v+C9Yep5YTSBxAIsY64NRyIiK2ISK2ISK2ISK2ISK2ISJ1gp/fq67r7ulEv99f4zIFHZEoijbLeo4HemxziRl4gC49hGbccpnCNBHP8/ax/53rUxnoccNlZqA4EUGDH6yTwBH/kssUkJ8o4jjOFvbvki7VvCLmF0G8ccqYaSI6oPZIRAgRySEiOUQk5d+J4KW2Q2f5VkFHhF6Ko9Fog28LNCLCL7QvDHkOw3CX0xnTRJA/Q/wirjlVAHuLFxkOh+vYf+BBBRnkKkWQSyR4/5TTBbDXzEeLzmHIEw9TZHBfKoL7TAJxwelScK65LzudxaCCDK4LIrjWliBwtjkRgs5jmCKDVRHBaiRB4HyzIgTVYGAmg/WQrwcIYwkCNc2LEFSHoYkM4oPX91kkiNZECKrF4Eeuz4eRBNGqCEH1YzLGEkTrIgT3uEecc8oYK0SIqj8mdLFGZF5EJEVEakZEUkSkZkQkRURqpjYRNPhEnLQYV7WI2BIzi9B/TWjQsyiO+dFK6HT+ABjTr0Eww5qMAAAAAElFTkSuQmCC" +
                "\" width=\"50\" height=\"50\" /></div><br>\n" +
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

        // Closes the body opened at the start of the strip menu.
        body += "</body>";
        FileLogger.writeLog("FilesExplorerPage.generateFilesBody", "generateFilesBody in" + (new Date().getTime() - startTime) + " ms");
        return body;
    }
}
