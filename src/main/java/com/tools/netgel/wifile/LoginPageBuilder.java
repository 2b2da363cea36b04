/*
 * Builds the app's password login page as one HTML string for a browser. buildPage is the entry
 * point: it stores the Android Context, then joins the head (icon, font and jQuery links, inline
 * script, inline CSS) with the body holding the login form. The script and the form are tied
 * together by names and ids: the scripts read the input named psw, bind to the loginButton class
 * and write messages into the messagePassword div. Submitting sends the password as a GET query to
 * the page origin, then either shows a wrong-password message or navigates to the origin.
 */
package com.tools.netgel.wifile;

import android.content.Context;

/**
 * Keeps no state except the Context from the last buildPage call, and every builder returns a
 * newly concatenated string.
 */
class LoginPageBuilder {

    /**
     * Null until buildPage assigns it. buildLoginForm reads it to look up the localized button
     * label, so the private builders only work when reached through buildPage.
     */
    private Context context;

    /**
     * Leaves context unset, because callers pass the Context to buildPage instead.
     */
    LoginPageBuilder() {
    }

    /**
     * Returns one inline style element. Its class names (center, login, loginButton, txt, wp, ft1,
     * ft2, ft4) match those written by buildLoginForm and buildWrongPasswordScript, so renaming a
     * class in one place needs the same change in the others.
     */
    private String buildStyles() {
        String result = "";
        result += "<style>";
        result += "\nbody {";
        result += "\n    margin: 0;";
        result += "\n    padding: 0;";
        result += "\n    font-family: \"Open Sans\", sans-serif;";
        result += "\n    background-color: #f7f5f7;";
        result += "\n}";
        // ft1, ft2 and ft4 size the title, subtitle and spacer lines of the form at 20, 16 and 12
        // pixels.
        result += "\n.ft1 {";
        result += "\n    font-family: \"Open Sans\", sans-serif;";
        result += "\n    font-weight: bold;";
        result += "\n    font-size: 20px;";
        result += "\n}";
        result += "\n.ft2 {";
        result += "\n    font-family: \"Open Sans\", sans-serif;";
        result += "\n    font-size: 16px;";
        result += "\n}";
        result += "\n.ft4 {";
        result += "\n    font-family: \"Open Sans\", sans-serif;";
        result += "\n    font-size: 12px;";
        result += "\n}";
        result += "\nimg {";
        result += "\n    vertical-align: middle";
        result += "\n}";
        // The dark panel fills the whole centred box. Its background color is the same one the
        // form uses for the underscore spacers, so those spacers show as blank space.
        result += "\n.login {";
        result += "\n    width: 100%;";
        result += "\n    height: 100%;";
        result += "\n    border: 1px solid #dddddd;   ";
        result += "\n    background-color: #434343;";
        result += "\n}";
        result += "\n";
        // Absolute positioning at 50%/50% puts the box's top-left corner at the middle, and the
        // translate of minus half its own size moves its centre there. For example, a box 30% wide
        // starts at 50% and is shifted left by 15%, so it spans 35% to 65%.
        result += "\n.center {";
        result += "\n    position: absolute;";
        result += "\n    top: 50%;";
        result += "\n    left: 50%;";
        result += "\n    width: 30%;";
        result += "\n    height: 35%;";
        result += "\n    transform: translate(-50%, -50%);";
        result += "\n    border: 1px solid #dddddd;   ";
        result += "\n    box-shadow: 0px 1px 5px #cccccc;";
        result += "\n    background-color: #fefefe;";
        result += "\n}";
        // Base button colors. The hover rule below keeps the same background and border and
        // changes only the text color.
        result += "\n.loginButton{";
        result += "\n    background: #565656;";
        result += "\n    border: 2px solid #565656;";
        result += "\n    color: #dddddd;";
        result += "\n    margin-top: 10px;";
        result += "\n    margin-bottom: 10px;";
        result += "\n}";
        result += "\n.loginButton:hover{";
        result += "\n    background: #565656;";
        result += "\n    border: 2px solid #565656;";
        // The accent value is appended after a literal '#', so it must be bare hex digits without
        // a '#' of its own.
        result += "\n    color: #" + WiFileSettings.ItemIcons.accentColor + ";";
        result += "\n}";
        // Style for the wrong-password labels created at run time by buildWrongPasswordScript and
        // for the empty placeholder label in the form.
        result += "\n.wp{";
        result += "\n    color: #f6e2b6;";
        result += "\n    font-family: \"Open Sans\", sans-serif;";
        result += "\n    font-size: 13px;";
        result += "\n}";
        // Text input style. The fixed 300px width does not scale with the box, which is 30% wide.
        result += "\n.txt {";
        result += "\n    padding-left: 10px;";
        result += "\n    border: none;";
        result += "\n    padding-top: 5px;";
        result += "\n    padding-bottom: 5px;";
        result += "\n    font-family: \"Open Sans\", sans-serif;";
        result += "\n    width: 300px;";
        result += "\n}";
        result += "</style>";
        return result;
    }

    // JavaScript that sends the password request and reloads the page unless the password is rejected
    private String buildRequestScript(String currentUrl) {
        // The currentUrl argument is pasted in as a JavaScript expression, not as a quoted string.
        // The caller passes code such as currentUrl + "?password=" + encodeURIComponent(password),
        // so the emitted call becomes xhr.open with that expression. For a password "a b", the
        // request goes to the origin with ?password=a%20b appended.
        String result = "";
        result += "var xhr = new XMLHttpRequest();\n";
        result += "    xhr.onreadystatechange = function() {\n";
        // Only a finished request (readyState 4) with status 200 is handled. Any other status
        // leaves the page unchanged and shows no message.
        result += "        if (this.readyState == 4 && this.status == 200) {\n";
        // The response is compared with the exact text PasswordWrong. Any other body with status
        // 200 counts as success and navigates to the bare origin, dropping the query.
        result += "            if(this.response == \"PasswordWrong\") {\n";
        result += buildWrongPasswordScript();
        result += "            } else\n";
        result += "                window.location.href = window.location.origin;\n";
        result += "        }\n";
        result += "    };\n";
        // The handler is assigned before open and send, so the final state change is never missed.
        result += "    xhr.open('GET', " + currentUrl + ");\n";
        result += "    xhr.send();\n";
        return result;
    }

    /**
     * Emits JavaScript statements, inserted into the PasswordWrong branch of buildRequestScript,
     * that keep at most one message above the placeholder label. Trace: the messagePassword div
     * starts with one child, the wrongPassword label. The first failure inserts a new label before
     * it, giving two children. On each later failure the count is 2, so children[0], the old
     * message, is removed before the new one is inserted, and the count stays 2.
     */
    private String buildWrongPasswordScript() {
        String result = "";
        // Only the removal depends on the count. The statements after it run on every failure,
        // which is how the message is rebuilt each time.
        result += "if(document.getElementById(\"messagePassword\").childElementCount == 2)\n";
        result += "    document.getElementById(\"messagePassword\").children[0].remove();\n";
        result += "    var x = document.createElement(\"LABEL\");\n";
        result += "    var t = document.createTextNode(\"Wrong password\");\n";
        result += "    x.setAttribute(\"for\", \"wrongPassword\");\n";
        result += "    x.setAttribute(\"class\", \"wp\");\n";
        result += "    x.appendChild(t);\n";
        // Inserting before the wrongPassword label keeps that label as the last child, so
        // children[0] is always the previous message.
        result += "    document.getElementById(\"messagePassword\").insertBefore(x,document.getElementById(\"wrongPassword\"));\n";
        return result;
    }

    /**
     * Order matters: the jQuery script tag comes before buildScript so that the $ calls in the
     * inline script can resolve while the head is parsed. The inline CSS follows the script.
     */
    private String buildHead() {
        String result = "<head>";
        result += " <title>WiFile Explorer</title>";
        // The page icon is embedded as a data URI, so the browser makes no separate request to the
        // app for it.
        result += "<link href=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAgAAAAIACAYAAAD0eNT6AAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4gofFiUfqMJNkQAAFqNJREFUeNrt3cuOHNd5B/CvqnuGnCEpXgJbDhBwIS+y8s4BDCTLcEhzJUCIH8F6hGjjnRfSI0QPoI2h7YhD6g2SrAMIoQVQgaRIFiVeNJfuqTpZkCMzwyHn0peqOuf3AwIEXlDdVafO/19fV/dEAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAB0r3IIIpqvPkn7Terv62tf/t9G9ez/Rs6L+vzV8bvVpY0PrW4ABSDS03tvxXZzPw5l/e5eG8layGpRr6xUMf7b3yq4ACUXgPT03lsxbe/HJMXupI3DaS/887R2vo7q57eUAIAj1EW8y+3m/nS7jb1pGyk9C/wX/4887ey2kb7bcooBSpsApG/vpGgi9vbbaFsnu9hJwBujqK7cNAkAyL0ApIdbKVLE3k4TqXWXX7q6jjh3afx9dXnjmqMB8HxvzCr4n9z9fXpy9/3JdhOTnSZa4U9EtG1E82NzNT2++76jAZDhBGD/y09SShHTRuzzsrWLo6iu+SgAICJinM1d3td30u7EB/28punWjgPAgSy2xPSt8OckLdEhAMimAKSHW2lnx87O8ZrdNtKju//hSAAM/BmA9MNWmjxtivqZW2Zb7KsrddSXRr+sLt74syMCmAAMMfwf332/2W6FPydfMxExmbYRPzb3HQ3ATdFQN/Ov76Qdn/tzxkV/fq2O6md+Jhgo1yC/BZC+uZN2d/sT/uvXbwuSOdh+sLmU72+miEiN4w24GRpW+H+3lfae/8iPsFcGzmplVMX40uhP1Rsbv3O0AQWg7+H//Vaa/NjNQ3+CP68i4E8GAwrAgHTxYz+CP+8i4E8GA6Ua3LcAlrVTr1+/XQn//ljUudjzIClgAtBv6fnd/6KfEhP6ZU0DRnXE6htjzwIAJgB91aYk/Jn7eWrbiMnj/X9xVAEFoKeqarHZLPzLLAHpeQkAUAD6OgFoF3f/L/xNAtJf7vgb0oAC0Lvw//pOmjaL2Z+FvxKQImJnu430aEsJABSAPtlv2kgL2JqFPy+aPPHzgIAC0CvVAr6sIPxNAQ7zh6UABaBn5n3zL/yVgFeute98DAAoAL3QfHUnNY09meWUgJ0fm0iP7j50NAEFoGOT6Xx//MfdvxJwnN1H+1fT03tvOZqAAtDlC6ydJJZbAlJETH6Y3nckAQUACtO0z75+6kgACoA7Qwbk/peTP8z6b+xN2kjfKgGAAgCD8avfvP3HWf+NFBF7e61vBgBZGjsE5Gr9+u1q1r8c2LYR09020v+WOQmYTE//4wirK+4r6LEqIs7V31eXN645FD239z+baR4/0GL8X655/PngUhdPcqzIMPXOrdRRrVYRK9UH1aWN90wAeqj56k46yx0I9CEIHSvo5wLdm7RR70esjut/TU/vfVpdvPFpiYei17O6vTn/BgBlMv0BDpfUpo3YnbTRPNm/lwr9xk+vC4BdGyUAWGQRmExT7EzaSN/cSembsoqAp3UAKN7Obhs7u22kH8r51o8CgCkAwHO7j5tIT+7+swJg4wegICkipo+bewoAKINAYfabVMRvfygAKAEAh+w+/xXQ9H2+zwQoAABwSIqIyU4T0+0m0sM8S4ACgCkAwBGaNmK/iZjutJEe5VcCFACUAIDX2G9StNttpCd3f68AgBIAFGRvmiIm6d8UAFACgILkuEkoAKAEAMdIEbG73UT6Lp9nAcZOKygBMFTz+HPfJy4BKbL6c5cmAAAMurgvs7y303weBlQAAFAETmiynyJ+bLN4GFABAEAROKGUInanbaRvh/9TwQoAAFkWgUWWgGY6/IcBFAAAlIBTqurhPzOsAACgBJx6CmACAAC9LwHzLgLT/RTpm2E/B6AAAGAacOoJQMR02poAAECJJSA9uvtQAQCAgrRtxP7T5qoCAAAFTQFSPPtTwQoAABSmHnCKKgAAmAKUWF4sAwCUAAUAAFAAACBf97+c/EEBAIDC/Oo3b/9RAQAAFAAAKMEsDwM2bcT2g81B/hiAAgCAEjBDCRjqVwkUAAAokAIAAAoAAKAAAAAKAACgAAAACgAAlCcN9HUrAAAwA78DAAAoAACAAgAAKAAAgAIAACgAAIACAAAoAACAAgAAKAAAgAIAACgAADBf/hgQABTIHwMCAAZjXMKb3H6wmZxqACisAFTOMwDHKO1OceykAkB5PAMAAAXeZCoAADAD3wIAABQAAEABAAAUAABAAQAAFAAAQAEAgP4G6UCTVAEAgBm0KSL9ZWtwvwfU7wLgR/wB6LmUIna2GxMAACjNEO9XFQAAKNDYIXhm/fptHzgAZGr7waY/DKsACHyAkvd8ZaDQAiD4AZQBRcAzAACYCigATjYAckEBcJIBQAEAADeICgAAoAAAAApAr/j8HwBMAACg+BtFBQAATAAAAAUAAFAAAAAFAABQAAAABQAAUAAAAAUAAFAAAAAFAABQAAAABQAAUAAAAAUAAFAAAAAFAABQAABAAQAAFAAAQAEAABQAAEABAAAUAABAAQAAFAAAQAEAABQAAEABAAAUAABAAQAAzmDsEEDeth9spsP/2/r125UjAwoAMKDw7sO/q0CAAgD0NOS7fM2vKgjbDzaT8gAKAAjyAo/FWcsDoACAsC/o2CoEoACAsHf8lQJQAEDoOz8KASgAIPCLP3+KACgAIPidz58KgW8fgAKAgKfQ8//i/68MgAKA4Mf6UAhQAEDgU/r6UQZQAEDoU/C6UgRQAED4YyqgDKAAgLBHGQAFAAQ+1qdigAIAgp+y168igAIAQh9FABQAEPooAtAftUOA8IfFrnnrHhMABD+YCJgIoAAg8KH0a0MhQAFA8HNqiwoP59FkAAUABMaAg7yL12MtnP24KQEoAAh+QZ/de7RWTnc9KQMoAAh/YZ/t8bCGjr++rCMUAIS+sM/+uFlfR19z1hcKAIJf4Bd5XEtffy9OAxQCFAAEv2B3XgpbowfvVQlAAUDwC3vloNCpgRKAAoDgF/wcc55zXdceFEQBQPALfQouA74+iAKA4Bf6nHBd5DwVsPZRABD8cMJ1ktM18WIJUAhQAMhuo7OpsajJQA4fGbz4upUAFADBP/jgt4mx7DV28N37nKYCEBFROwRlBL/wh9nWXg7rzw96YQLgjl/ww4xrcegfDbiuMAHAXRcUWExzmQxiAkAmd/0CHxOB5e8ZrjsFAOHf2QZqEyK3icCQrkcfC5TJRwDCvxcbpo2HHAvB0Na1jwRMAHDBLvVOCUqYDAzlWjUNUAAQ/kIf5nwN+FgABQDBDwVPA4Z2HZMnzwAIf+EPro/X7jm+MmgCgOB/7WbmSX6YvQT0+Vr3sYAJAML/yE3MpgDlTAYwAUDwAwu4tkwCMAEQ/sIfCi0Bfb/OPBdgAoDgBxZ8zfV1bzANMAGggCbtAgcTAdMAEwAWcOH07QLyZL/NVRE0ETjtOrU+FAAyac0uZuvgNK/VelEEfCSgADDgTd+FK+zn/d6sqcVer6YBKABCQPA7z4M5DtZbGdMA51kBQPg7rygFBU4DfCSgANDzOwcEfh+PqfWZRwkwDVAAEP5Cnrkdf+v3+Gv7IHT7so6VAAXAxdnxBekCFPi5nStrejjXuo8E+qPXJ2Dni82UUp4XQRdh44IT/ELPOneuFnN8qohYG9ja80uANsXiN0Thn+c5dV7zDlxm5yOAji/GZVwAwt+G43y7Dg4fB9cCPgLIOJRseEKf46+Nkh9M8xPT8zseQ/wIwAQg00mADQ1Ovk5KLQF9/cogCoALUfALfTpZRyVdR4enIaXe/SsADLYECH6Y/9oSTOTMtwB63MaF/6s3Z+GPtZZHoVayTABw8bjjx0RA+GMCINRdPO74sRaFPyYAFHXh9O33y+G40BzqNSn8FQB6HPIl/XW0F9+r8GeIa3dI16fwx0cAA7rbLyX8YcjreAhruYvXuH79diX8TQDQmAU/2RcBf4QMBQBsQoMshc5RfiXA2B8FAOEv6Ofy33YuT358ug5B4Y8CQGd3QsIivw3yqNfuPL8+gLs438IfBYDONp3SQqHkje9V7/3wSLzUorDsIiD8UQAo4o7DJjecY/W6Y1fC+llGEejqaX+rXQFA+At85nacc11XiyoCPopBAUDoC/3szkOO622e3xow9kcBQPDbyLIuAzn+Lv+sa0/4owAg+G1ipgIDv7ZOux6FPwoAgt+GVXQZyGW9nub5AOGPAoDwt1mR2YSgrz8t7HpSABD+Qp/BrIOhruXXTQN83Q8FAOFvg6KgImDsjwKA4LdBMcMaGeJa9z1/FABsLIKfOawbgeoaUwAQ/jYjTAT8ASvXmwKA8LcRUWrQKQGuNwUAwW8TovDwK7EIuObyVjsEwt9GBCdbg9YhJgAIf8GPiYDnA1AAEPzCH0Ugz/eHAoDgX/hm09efO4WTFoFcHhp0HSoACP+lbjY2HXIIzaGWANefAoDgt+HAHKcCjgZ95VsAwl/4Q+Hr3PVoAoDwt9GAaQAmALjzEP6Q+/p3XZoAkOmG04e7DhvM4iz6/Dp3eU8DnF8FACXA5lJguM/rNTjPs10bXZxn5wwFAIT93F+7cBlO+aBsvV4IO19sppQs+CEHjGOfX+BbA8NdD87F4s5DFRFrAzu+JgCFbcKeRBb4Xb53AeT6xATABKCwMCr1HNjQrYu+rBvH2gRAAUAJEPDKQWFryx6oABzFRwAs9eLKYSMS+ss/ziUG2Lw+FhD+mADQmyAb6vkQ/KYCQ1p/9j0TgOP4JUCbqSA95rUe/J8V05/z4XoV/igAKAGKiiJQ1PUq3FEAUALc8SsCzpW7f87MMwB0HshdnJ+DBxKFR74hmMtDp6e5Zu113e2BngHAncMAisfBf0/457+R5z4hePGaFf6YAJgAmAT07H2h5GICYAKATbKDgPY5MdYCKAAUVAJs9iy7bIICgBLQ4eYs+LFOQAGgoBJgQ0cRAAWAgkqADZx5FgFrCQUAel4CbNaYCoACgEkAWHtwCv4cMKcuAV1sii/+qptNeT6lzXE8XQnwGwIoAAiVDkuAMO/231MaQAFACfA7+gMK+0W+rlLWwYvv0zQABQDIKuAX9V5yKwk+FkABwBTAFKCYoDc5OLoIOMcMlW8BIOAWdFwcm5Mdo6EfJyUYEwBMAhQh5nD8hriWfCSACQA2cHf6FDwZMA3ABACTAIWHOR7nIa0r3xbABACTgMzeUy6fWTsHJgIQEdHri2jni82U5nD52LBtfNaNdWY9scj1VEXE2sDOsQkANrsjXrvN2rlSismdAoAS4C5NEVACUACgzEB1168IgAIABZUAgWHNgQIAhWzInuYvbxrQl3NtzaEAoAS422fJ667r82/t0Td+CIilb4LLfhDKxou7fjABoKAN0R0/hymfoADgrgjhb41TNB8B0GkJWMSmbOOly+AHEwBYUlj35SEvhL8SigIAHZUAEP6gAFBACbDZIvxBAaCgEmDcTy4lFhQAOOEmaqOlT3f/yihD5VsA9LIEHLWJ22TpU/CDAgALLgGCv18B18fz4TN/UADIrAQI/P6/rq7Pk/AHBQAEfseve9mhKPxBAQChX3gZEP6gAIDgL6AMdHEMhT858TVAWHIolvi0+rzfs/AHEwBwpz+wYzFLkPrMHxQAEPoZHZ+TBKzwh/nyEQAI/14ct9cdO+EPJgAg+As4jn0IXuGPCQBw5jtXZi9UHvgDEwBwx+8YC39QAEDoI/zhrHwEAMIf4Y8JACD4hT+YAIDwR/iDAgCCAecYFAAA4Q8KAIDwBwUABAXOKSgAIDBwLqE/fA0QThgcff9WwLzCLddvPwh/UABAmJ3i3/Z1SFAAwBSgwN+nf/G/PdQy4O4fXuYZAOhhkBz8d9av3676FF4Hr2dIgSr8wQQAejkJOPj3DgdV34Prda+vL5MC4Q8KAPQ6QHMLqoP302UREP6gAEBvpgClhVJXzw8IfzieZwBAKGX1/oU/KADQm6ARSn89Dsv8CiOgAECWgWcaIPxBAYAeBZngP105mvVYOdZweh4ChDkE2VFf42M54e24gwkADDbEONvUxHEHBQAorEwJf1AAgMJKgPAHBQDIuAQcFfTCHxQAoLAiIPxBAQAKLAKOAigAAIACAAAoAACAAgAA/H9+ChgysP1gM83r3/KwHSgAQCGh/6p/VxmAfPkIAAbm888/rxcV/keVgXv37tknQAEAuvLZZ5/V2w8205uj/2qW+d/9x7+fNtsPNtNHH31kGgAKALBM2w8209+d/++my9fw9j9daZc1eQAUABD+PQtdJQDXmQLgxEKha9c1BQoAUGjIKgGgAABzDtahhKsSAAoAUGigKgGgAACKC6AAACWFqBKAtasAOMFgfQIKAFBK+CsyoAAACg1YrwqAEw3WJKAAAIoNWKcKwCvZQrD5eH+ACYBNCYC+ZUEVEefPDS9Oe/2Kz63WUfX8xAOv9vHHH1eOArnfCNZ1RPXmrcGt9V4XgPoXt6q6HsYCAF72239Yax0FUADOpHL/gDsQwLU3d+O+v8CUFrsQ1q/fVjHI1uvWt40Q4W8CYEFAhmvuuHK7rPLrGsNerwBYGNCDO/8uSgDY4xWAXi8Qi4SSwl8JQPjPIUTriNW1kQKwCKvn6qU+CKgEUFL4g/Cfzbiuovqbm4O87vr/LYCf3apWRlV2iwbm7ZN/3znz9aw4kFvwL2sfTwNOi0F8BNDFAfaRAEPzzjvv9Ha9upbIca3VdcR4ZbjdeTyIFzmuYr9NnRUBd0gAgv+lbKqrqH5+a7DZMIgCUL15q2q++iTtTVPni0sRACg39H/KpSpiNB52HIyH8kLruoo+/HlAo0xw7cC5lXrQd/8RQ/oaoK0DXmkek6n167crEy444QRgNPz3MJwCcKF+d3VsbwKg47v/1TpibfRLBWBZbevSxoejS6MbqytKAAAd5FBErJ2rY/SLW1V18cafFYDlloBPRxfHN86v1qEGALB0GU2iB/dTwNWlG59WpgAALNnqShWxWt1QADo9C9UHK54HAGBJzq1UUV8cfVBd2vhUAeh0CrDx3uhCHR4KBGAhOXPozr++MPpTdWnjvZze42D/GmB1+WY1ulDH4b8ToBIAMGv4H3zzfHVcxWh99J/VGxu/y+19DvrPAVeXb1bjC/Wzdlb/9aQpAQDMGv4roypGF0bfV5c3fp3je60Hf7Ku3KxGF0fvnlsfxcFzAX4zCICzOMiP8aiK8cU6qssb13J9r3UOb6K6tPFhde1mNVqvY1RbwACc3aiOWLlQR3X5ZtYD5azisrpys1q9OFICADi18aiKtbU6Vi+OorpyM/tPk8e5vaHqys0qPdxKMU0x3W9jv7GoATjBXf96HdXVm8U8RjbO8U1V156dwPRwK9V7bTRNiqa1wAF4OfhHoypG58oK/2wLwEtF4IetNHnaRIqIVhEAKD70qyoipShm3F9cAfipCDw/uenR3Ye7j/ev/vRdQV8XgJevF4eATBd1Ss/Cf/Xy+IPcftQHAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAYDD+D8UlP+0U9gynAAAAAElFTkSuQmCC\" rel=\"icon\" type=\"image/x-icon\" />";
        // Loads the Open Sans web font named throughout the CSS. If it cannot be fetched, the
        // rules fall back to sans-serif.
        result += "<link rel=\"stylesheet\" type=\"text/css\" href=\"//fonts.googleapis.com/css?family=Open+Sans\" />";
        // The protocol-relative URL uses the page's own scheme. If jQuery cannot load, the ready
        // handler in buildScript never runs, but pressEnter is still defined, so Enter still
        // submits.
        result += "<script src=\"//ajax.googleapis.com/ajax/libs/jquery/1.9.1/jquery.min.js\"></script>";
        result += buildScript();
        result += buildStyles();
        result += "</head>";
        return result;
    }

    /**
     * Builds the single centred table cell holding the dark panel: title lines, the embedded icon,
     * the password field, the button and the message area. It reads context, so it must run after
     * buildPage has set it.
     */
    private String buildLoginForm() {
        String result = "";
        result += "<table class=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n";
        result += "    <tr>\n";
        result += "        <td>\n";
        result += "            <div class=\"login\">\n";
        result += "                <br></br>\n";
        result += "                    <center class=\"ft1\"><font color=\"#ffffff\">WiFile</font></center>\n";
        result += "                    <center class=\"ft2\"><font color=\"#ffffff\"><i>Explorer</i></font></center>\n";
        // Underscores drawn in the panel's own background color act as vertical spacers around the
        // icon.
        result += "                    <center class=\"ft4\"><font color=\"#434343\">___</font></center>\n";
        result += "                    <center><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAgAAAAIACAYAAAD0eNT6AAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4gofFiUfqMJNkQAAFqNJREFUeNrt3cuOHNd5B/CvqnuGnCEpXgJbDhBwIS+y8s4BDCTLcEhzJUCIH8F6hGjjnRfSI0QPoI2h7YhD6g2SrAMIoQVQgaRIFiVeNJfuqTpZkCMzwyHn0peqOuf3AwIEXlDdVafO/19fV/dEAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAB0r3IIIpqvPkn7Terv62tf/t9G9ez/Rs6L+vzV8bvVpY0PrW4ABSDS03tvxXZzPw5l/e5eG8layGpRr6xUMf7b3yq4ACUXgPT03lsxbe/HJMXupI3DaS/887R2vo7q57eUAIAj1EW8y+3m/nS7jb1pGyk9C/wX/4887ey2kb7bcooBSpsApG/vpGgi9vbbaFsnu9hJwBujqK7cNAkAyL0ApIdbKVLE3k4TqXWXX7q6jjh3afx9dXnjmqMB8HxvzCr4n9z9fXpy9/3JdhOTnSZa4U9EtG1E82NzNT2++76jAZDhBGD/y09SShHTRuzzsrWLo6iu+SgAICJinM1d3td30u7EB/28punWjgPAgSy2xPSt8OckLdEhAMimAKSHW2lnx87O8ZrdNtKju//hSAAM/BmA9MNWmjxtivqZW2Zb7KsrddSXRr+sLt74syMCmAAMMfwf332/2W6FPydfMxExmbYRPzb3HQ3ATdFQN/Ov76Qdn/tzxkV/fq2O6md+Jhgo1yC/BZC+uZN2d/sT/uvXbwuSOdh+sLmU72+miEiN4w24GRpW+H+3lfae/8iPsFcGzmplVMX40uhP1Rsbv3O0AQWg7+H//Vaa/NjNQ3+CP68i4E8GAwrAgHTxYz+CP+8i4E8GA6Ua3LcAlrVTr1+/XQn//ljUudjzIClgAtBv6fnd/6KfEhP6ZU0DRnXE6htjzwIAJgB91aYk/Jn7eWrbiMnj/X9xVAEFoKeqarHZLPzLLAHpeQkAUAD6OgFoF3f/L/xNAtJf7vgb0oAC0Lvw//pOmjaL2Z+FvxKQImJnu430aEsJABSAPtlv2kgL2JqFPy+aPPHzgIAC0CvVAr6sIPxNAQ7zh6UABaBn5n3zL/yVgFeute98DAAoAL3QfHUnNY09meWUgJ0fm0iP7j50NAEFoGOT6Xx//MfdvxJwnN1H+1fT03tvOZqAAtDlC6ydJJZbAlJETH6Y3nckAQUACtO0z75+6kgACoA7Qwbk/peTP8z6b+xN2kjfKgGAAgCD8avfvP3HWf+NFBF7e61vBgBZGjsE5Gr9+u1q1r8c2LYR09020v+WOQmYTE//4wirK+4r6LEqIs7V31eXN645FD239z+baR4/0GL8X655/PngUhdPcqzIMPXOrdRRrVYRK9UH1aWN90wAeqj56k46yx0I9CEIHSvo5wLdm7RR70esjut/TU/vfVpdvPFpiYei17O6vTn/BgBlMv0BDpfUpo3YnbTRPNm/lwr9xk+vC4BdGyUAWGQRmExT7EzaSN/cSembsoqAp3UAKN7Obhs7u22kH8r51o8CgCkAwHO7j5tIT+7+swJg4wegICkipo+bewoAKINAYfabVMRvfygAKAEAh+w+/xXQ9H2+zwQoAABwSIqIyU4T0+0m0sM8S4ACgCkAwBGaNmK/iZjutJEe5VcCFACUAIDX2G9StNttpCd3f68AgBIAFGRvmiIm6d8UAFACgILkuEkoAKAEAMdIEbG73UT6Lp9nAcZOKygBMFTz+HPfJy4BKbL6c5cmAAAMurgvs7y303weBlQAAFAETmiynyJ+bLN4GFABAEAROKGUInanbaRvh/9TwQoAAFkWgUWWgGY6/IcBFAAAlIBTqurhPzOsAACgBJx6CmACAAC9LwHzLgLT/RTpm2E/B6AAAGAacOoJQMR02poAAECJJSA9uvtQAQCAgrRtxP7T5qoCAAAFTQFSPPtTwQoAABSmHnCKKgAAmAKUWF4sAwCUAAUAAFAAACBf97+c/EEBAIDC/Oo3b/9RAQAAFAAAKMEsDwM2bcT2g81B/hiAAgCAEjBDCRjqVwkUAAAokAIAAAoAAKAAAAAKAACgAAAACgAAlCcN9HUrAAAwA78DAAAoAACAAgAAKAAAgAIAACgAAIACAAAoAACAAgAAKAAAgAIAACgAADBf/hgQABTIHwMCAAZjXMKb3H6wmZxqACisAFTOMwDHKO1OceykAkB5PAMAAAXeZCoAADAD3wIAABQAAEABAAAUAABAAQAAFAAAQAEAgP4G6UCTVAEAgBm0KSL9ZWtwvwfU7wLgR/wB6LmUIna2GxMAACjNEO9XFQAAKNDYIXhm/fptHzgAZGr7waY/DKsACHyAkvd8ZaDQAiD4AZQBRcAzAACYCigATjYAckEBcJIBQAEAADeICgAAoAAAAApAr/j8HwBMAACg+BtFBQAATAAAAAUAAFAAAAAFAABQAAAABQAAUAAAAAUAAFAAAAAFAABQAAAABQAAUAAAAAUAAFAAAAAFAABQAABAAQAAFAAAQAEAABQAAEABAAAUAABAAQAAFAAAQAEAABQAAEABAAAUAABAAQAAzmDsEEDeth9spsP/2/r125UjAwoAMKDw7sO/q0CAAgD0NOS7fM2vKgjbDzaT8gAKAAjyAo/FWcsDoACAsC/o2CoEoACAsHf8lQJQAEDoOz8KASgAIPCLP3+KACgAIPidz58KgW8fgAKAgKfQ8//i/68MgAKA4Mf6UAhQAEDgU/r6UQZQAEDoU/C6UgRQAED4YyqgDKAAgLBHGQAFAAQ+1qdigAIAgp+y168igAIAQh9FABQAEPooAtAftUOA8IfFrnnrHhMABD+YCJgIoAAg8KH0a0MhQAFA8HNqiwoP59FkAAUABMaAg7yL12MtnP24KQEoAAh+QZ/de7RWTnc9KQMoAAh/YZ/t8bCGjr++rCMUAIS+sM/+uFlfR19z1hcKAIJf4Bd5XEtffy9OAxQCFAAEv2B3XgpbowfvVQlAAUDwC3vloNCpgRKAAoDgF/wcc55zXdceFEQBQPALfQouA74+iAKA4Bf6nHBd5DwVsPZRABD8cMJ1ktM18WIJUAhQAMhuo7OpsajJQA4fGbz4upUAFADBP/jgt4mx7DV28N37nKYCEBFROwRlBL/wh9nWXg7rzw96YQLgjl/ww4xrcegfDbiuMAHAXRcUWExzmQxiAkAmd/0CHxOB5e8ZrjsFAOHf2QZqEyK3icCQrkcfC5TJRwDCvxcbpo2HHAvB0Na1jwRMAHDBLvVOCUqYDAzlWjUNUAAQ/kIf5nwN+FgABQDBDwVPA4Z2HZMnzwAIf+EPro/X7jm+MmgCgOB/7WbmSX6YvQT0+Vr3sYAJAML/yE3MpgDlTAYwAUDwAwu4tkwCMAEQ/sIfCi0Bfb/OPBdgAoDgBxZ8zfV1bzANMAGggCbtAgcTAdMAEwAWcOH07QLyZL/NVRE0ETjtOrU+FAAyac0uZuvgNK/VelEEfCSgADDgTd+FK+zn/d6sqcVer6YBKABCQPA7z4M5DtZbGdMA51kBQPg7rygFBU4DfCSgANDzOwcEfh+PqfWZRwkwDVAAEP5Cnrkdf+v3+Gv7IHT7so6VAAXAxdnxBekCFPi5nStrejjXuo8E+qPXJ2Dni82UUp4XQRdh44IT/ELPOneuFnN8qohYG9ja80uANsXiN0Thn+c5dV7zDlxm5yOAji/GZVwAwt+G43y7Dg4fB9cCPgLIOJRseEKf46+Nkh9M8xPT8zseQ/wIwAQg00mADQ1Ovk5KLQF9/cogCoALUfALfTpZRyVdR4enIaXe/SsADLYECH6Y/9oSTOTMtwB63MaF/6s3Z+GPtZZHoVayTABw8bjjx0RA+GMCINRdPO74sRaFPyYAFHXh9O33y+G40BzqNSn8FQB6HPIl/XW0F9+r8GeIa3dI16fwx0cAA7rbLyX8YcjreAhruYvXuH79diX8TQDQmAU/2RcBf4QMBQBsQoMshc5RfiXA2B8FAOEv6Ofy33YuT358ug5B4Y8CQGd3QsIivw3yqNfuPL8+gLs438IfBYDONp3SQqHkje9V7/3wSLzUorDsIiD8UQAo4o7DJjecY/W6Y1fC+llGEejqaX+rXQFA+At85nacc11XiyoCPopBAUDoC/3szkOO622e3xow9kcBQPDbyLIuAzn+Lv+sa0/4owAg+G1ipgIDv7ZOux6FPwoAgt+GVXQZyGW9nub5AOGPAoDwt1mR2YSgrz8t7HpSABD+Qp/BrIOhruXXTQN83Q8FAOFvg6KgImDsjwKA4LdBMcMaGeJa9z1/FABsLIKfOawbgeoaUwAQ/jYjTAT8ASvXmwKA8LcRUWrQKQGuNwUAwW8TovDwK7EIuObyVjsEwt9GBCdbg9YhJgAIf8GPiYDnA1AAEPzCH0Ugz/eHAoDgX/hm09efO4WTFoFcHhp0HSoACP+lbjY2HXIIzaGWANefAoDgt+HAHKcCjgZ95VsAwl/4Q+Hr3PVoAoDwt9GAaQAmALjzEP6Q+/p3XZoAkOmG04e7DhvM4iz6/Dp3eU8DnF8FACXA5lJguM/rNTjPs10bXZxn5wwFAIT93F+7cBlO+aBsvV4IO19sppQs+CEHjGOfX+BbA8NdD87F4s5DFRFrAzu+JgCFbcKeRBb4Xb53AeT6xATABKCwMCr1HNjQrYu+rBvH2gRAAUAJEPDKQWFryx6oABzFRwAs9eLKYSMS+ss/ziUG2Lw+FhD+mADQmyAb6vkQ/KYCQ1p/9j0TgOP4JUCbqSA95rUe/J8V05/z4XoV/igAKAGKiiJQ1PUq3FEAUALc8SsCzpW7f87MMwB0HshdnJ+DBxKFR74hmMtDp6e5Zu113e2BngHAncMAisfBf0/457+R5z4hePGaFf6YAJgAmAT07H2h5GICYAKATbKDgPY5MdYCKAAUVAJs9iy7bIICgBLQ4eYs+LFOQAGgoBJgQ0cRAAWAgkqADZx5FgFrCQUAel4CbNaYCoACgEkAWHtwCv4cMKcuAV1sii/+qptNeT6lzXE8XQnwGwIoAAiVDkuAMO/231MaQAFACfA7+gMK+0W+rlLWwYvv0zQABQDIKuAX9V5yKwk+FkABwBTAFKCYoDc5OLoIOMcMlW8BIOAWdFwcm5Mdo6EfJyUYEwBMAhQh5nD8hriWfCSACQA2cHf6FDwZMA3ABACTAIWHOR7nIa0r3xbABACTgMzeUy6fWTsHJgIQEdHri2jni82U5nD52LBtfNaNdWY9scj1VEXE2sDOsQkANrsjXrvN2rlSismdAoAS4C5NEVACUACgzEB1168IgAIABZUAgWHNgQIAhWzInuYvbxrQl3NtzaEAoAS422fJ667r82/t0Td+CIilb4LLfhDKxou7fjABoKAN0R0/hymfoADgrgjhb41TNB8B0GkJWMSmbOOly+AHEwBYUlj35SEvhL8SigIAHZUAEP6gAFBACbDZIvxBAaCgEmDcTy4lFhQAOOEmaqOlT3f/yihD5VsA9LIEHLWJ22TpU/CDAgALLgGCv18B18fz4TN/UADIrAQI/P6/rq7Pk/AHBQAEfseve9mhKPxBAQChX3gZEP6gAIDgL6AMdHEMhT858TVAWHIolvi0+rzfs/AHEwBwpz+wYzFLkPrMHxQAEPoZHZ+TBKzwh/nyEQAI/14ct9cdO+EPJgAg+As4jn0IXuGPCQBw5jtXZi9UHvgDEwBwx+8YC39QAEDoI/zhrHwEAMIf4Y8JACD4hT+YAIDwR/iDAgCCAecYFAAA4Q8KAIDwBwUABAXOKSgAIDBwLqE/fA0QThgcff9WwLzCLddvPwh/UABAmJ3i3/Z1SFAAwBSgwN+nf/G/PdQy4O4fXuYZAOhhkBz8d9av3676FF4Hr2dIgSr8wQQAejkJOPj3DgdV34Prda+vL5MC4Q8KAPQ6QHMLqoP302UREP6gAEBvpgClhVJXzw8IfzieZwBAKGX1/oU/KADQm6ARSn89Dsv8CiOgAECWgWcaIPxBAYAeBZngP105mvVYOdZweh4ChDkE2VFf42M54e24gwkADDbEONvUxHEHBQAorEwJf1AAgMJKgPAHBQDIuAQcFfTCHxQAoLAiIPxBAQAKLAKOAigAAIACAAAoAACAAgAA/H9+ChgysP1gM83r3/KwHSgAQCGh/6p/VxmAfPkIAAbm888/rxcV/keVgXv37tknQAEAuvLZZ5/V2w8205uj/2qW+d/9x7+fNtsPNtNHH31kGgAKALBM2w8209+d/++my9fw9j9daZc1eQAUABD+PQtdJQDXmQLgxEKha9c1BQoAUGjIKgGgAABzDtahhKsSAAoAUGigKgGgAACKC6AAACWFqBKAtasAOMFgfQIKAFBK+CsyoAAACg1YrwqAEw3WJKAAAIoNWKcKwCvZQrD5eH+ACYBNCYC+ZUEVEefPDS9Oe/2Kz63WUfX8xAOv9vHHH1eOArnfCNZ1RPXmrcGt9V4XgPoXt6q6HsYCAF72239Yax0FUADOpHL/gDsQwLU3d+O+v8CUFrsQ1q/fVjHI1uvWt40Q4W8CYEFAhmvuuHK7rPLrGsNerwBYGNCDO/8uSgDY4xWAXi8Qi4SSwl8JQPjPIUTriNW1kQKwCKvn6qU+CKgEUFL4g/Cfzbiuovqbm4O87vr/LYCf3apWRlV2iwbm7ZN/3znz9aw4kFvwL2sfTwNOi0F8BNDFAfaRAEPzzjvv9Ha9upbIca3VdcR4ZbjdeTyIFzmuYr9NnRUBd0gAgv+lbKqrqH5+a7DZMIgCUL15q2q++iTtTVPni0sRACg39H/KpSpiNB52HIyH8kLruoo+/HlAo0xw7cC5lXrQd/8RQ/oaoK0DXmkek6n167crEy444QRgNPz3MJwCcKF+d3VsbwKg47v/1TpibfRLBWBZbevSxoejS6MbqytKAAAd5FBErJ2rY/SLW1V18cafFYDlloBPRxfHN86v1qEGALB0GU2iB/dTwNWlG59WpgAALNnqShWxWt1QADo9C9UHK54HAGBJzq1UUV8cfVBd2vhUAeh0CrDx3uhCHR4KBGAhOXPozr++MPpTdWnjvZze42D/GmB1+WY1ulDH4b8ToBIAMGv4H3zzfHVcxWh99J/VGxu/y+19DvrPAVeXb1bjC/Wzdlb/9aQpAQDMGv4roypGF0bfV5c3fp3je60Hf7Ku3KxGF0fvnlsfxcFzAX4zCICzOMiP8aiK8cU6qssb13J9r3UOb6K6tPFhde1mNVqvY1RbwACc3aiOWLlQR3X5ZtYD5azisrpys1q9OFICADi18aiKtbU6Vi+OorpyM/tPk8e5vaHqys0qPdxKMU0x3W9jv7GoATjBXf96HdXVm8U8RjbO8U1V156dwPRwK9V7bTRNiqa1wAF4OfhHoypG58oK/2wLwEtF4IetNHnaRIqIVhEAKD70qyoipShm3F9cAfipCDw/uenR3Ye7j/ev/vRdQV8XgJevF4eATBd1Ss/Cf/Xy+IPcftQHAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAYDD+D8UlP+0U9gynAAAAAElFTkSuQmCC\" width=\"64\" height=\"64\" /></center>\n";
        result += "                    <center class=\"ft4\"><font color=\"#434343\">___</font></center>\n";
        // Both scripts find this field by the name psw, and onkeypress calls the global pressEnter
        // defined in buildScript. The input sits outside any form element, so the scripts read its
        // value directly.
        result += "                    <center><input type=\"password\" class=\"txt\" onkeypress=\"pressEnter(event)\" placeholder=\"Password\" name=\"psw\" required></center>\n";
        // The button label comes from the app's string resources through context, so it follows
        // the device language. The button has no inline handler; its click handler is attached by
        // class in buildScript.
        result += "                    <center><input type=\"button\" class=\"loginButton\" value=\"" + context.getResources().getString(R.string.login) + "\"></center>\n";
        // buildWrongPasswordScript counts the children of the messagePassword div and inserts
        // before the wrongPassword label, so renaming either id stops the message from showing.
        result += "                    <center><div id=\"messagePassword\"><label id=\"wrongPassword\" class=\"wp\"></div></center>\n";
        result += "                <br></br>\n";
        result += "            </div>\n";
        result += "        </td>\n";
        result += "    </tr>\n";
        result += "</table>";
        return result;
    }

    /**
     * Wraps the form from buildLoginForm in the body. Placement on screen comes from the form
     * table's own center class.
     */
    private String buildBody() {
        String result = "<body>";
        result += "<div class=\"main\">";
        result += buildLoginForm();
        result += "</div>";
        result += "</body>";
        return result;
    }

    /**
     * Emits two ways to log in, Enter in the password field and a click on the button. Both read
     * the psw field and send the request built by buildRequestScript.
     */
    private String buildScript() {
        String result = "";
        result += "<script type=\"text/javascript\">\n";
        result += "function pressEnter(e) {\n";
        // Key code 13 is Enter. Checking both which and keyCode covers browsers that fill only one
        // of them, and any other key just types into the field.
        result += "if (e.which == 13 || e.keyCode == 13) {\n";
        result += "        var password = document.getElementsByName('psw')[0].value;\n";
        // window.location.origin holds scheme, host and port but no path or query. The request
        // therefore always targets the site root, whatever the current address is.
        result += "        var currentUrl = window.location.origin;\n";
        // The same expression is passed here and for the click handler, so both paths send
        // identical requests. The request code is emitted twice rather than shared.
        result += buildRequestScript("currentUrl + \"?password=\" + encodeURIComponent(password)");
        result += "}\n";
        result += "}\n";
        // The click handler is bound on document ready because this script runs in the head,
        // before the button exists. Binding straight away would match no elements.
        result += "$(document).ready(function () {\n";
        result += "    $('.loginButton').click(function(){\n";
        result += "        var password = document.getElementsByName('psw')[0].value;\n";
        result += "        var currentUrl = window.location.origin;\n";
        result += buildRequestScript("currentUrl + \"?password=\" + encodeURIComponent(password)");
        result += "    });\n";
        result += "});\n";
        result += "</script>";
        return result;
    }

    /**
     * Stores c first, because buildLoginForm reads context while buildBody runs, then returns the
     * complete document as one string. Each call rebuilds the whole page and replaces the stored
     * Context.
     */
    String buildPage(Context c) {
        context = c;
        String result = "<html>";
        result += buildHead();
        result += buildBody();
        result += "</html>";
        return result;
    }
}
