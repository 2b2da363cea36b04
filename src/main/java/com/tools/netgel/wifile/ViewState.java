/*
 * A plain holder of display values: text strings, a ThemeColor, drawable resource ids for images
 * and icons, an accent color and size and state numbers. It has no methods, so callers set and
 * read the package-visible fields directly.
 */
package com.tools.netgel.wifile;

class ViewState
{
    String prefix;
    String suffix;
    String label;
    String summary;
    String caption;
    String description;
    String detail;
    String subtext;
    ThemeColor colorTheme;
    int browserImageRes;
    public int accentColor;
    int onImageRes;
    int offImageRes;
    int smartphoneImageRes;
    int size;
    String hint;
    String footer;
    String tag;
    int state;
    int directoryIcon;
    String internalStorageIcon;
    String sdCardIcon;
    String sdPermissionStep1Image;
    String sdPermissionStep2Image;
    String sdPermissionStep3Image;
}
