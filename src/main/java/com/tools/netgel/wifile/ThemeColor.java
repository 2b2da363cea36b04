/*
 * Five fixed theme choices; ViewState keeps one in colorTheme.
 */
package com.tools.netgel.wifile;

public enum ThemeColor {
    Yellow,
    Orange,
    Red,
    Green,
    Blue
}
