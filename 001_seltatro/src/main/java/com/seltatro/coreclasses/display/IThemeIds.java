/*
 * Integer ids that themes switch on to pick a control's colour or font, plus header levels where a
 * larger number means a more prominent header.
 */
package com.seltatro.coreclasses.display;

public interface IThemeIds {
    static final int LABEL_ID = 0;
    static final int COMBO_BOX_ID = 1;
    static final int CHECK_BOX_ID = 2;
    static final int LIST_BOX_ID = 3;
    static final int TEXT_BOX_ID = 4;
    static final int MENU_ID = 5;
    static final int MENU_ITEM_ID = 6;
    static final int TABLE_ID = 7;
    static final int BACK_PANEL_ID = 8;
    static final int CONTAINER_PANEL_ID = 9;
    static final int OPTION_PANE_ID = 10;
    static final int BUTTON_ID = 11;
    static final int TEXT_PANEL_ID = 12;
    static final int SCROLL_PANE_ID = 13;
    static final int TOOL_BAR_ID = 14;
    static final int TEXT_AREA_ID = 15;
    static final int SPLIT_PANE_ID = 16;
    static final int SEPARATOR_ID = 17;
    static final int MENU_BAR_ID = 18;
    /**
     * Shares the value 18 with MENU_BAR_ID, so a theme cannot tell the two apart or give them
     * separate switch cases.
     */
    static final int TOOL_BAR_BUTTON_ID = 18;
    /**
     * Shares the value 1 with COMBO_BOX_ID, so every theme treats the two the same way.
     */
    static final int TABBED_PANE_ID = 1;
    static final int EDITOR_PANE_ID = 21;

    // Header settings. 10 is primary header, 5 secondary header, 2 tertiary header.
    // **********Header Id******************************************************************************************
    static final int HD_MAJOR_ID = 10;
    static final int HD_MED_ID = 5;
    static final int HD_MINOR_ID = 2;
    /**
     * Lowest header level; StandardFontTheme gives it a bold 12-point font.
     */
    static final int HD_MINOR_SUB_ID = 1;
}
