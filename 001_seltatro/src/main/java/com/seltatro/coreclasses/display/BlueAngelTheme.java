/*
 * Fixed colour theme that maps control ids and header levels to colours through switch statements
 * and if chains; an id with no case of its own falls to a default. Foreground and text foreground
 * are black for all inputs. Text background depends only on whether the text is editable.
 */
package com.seltatro.coreclasses.display;

import java.awt.Color;

public final class BlueAngelTheme implements IColorTheme{
    @Override
    public Color getForeground(int controlId){
        Color color = null;

        // Every branch, including default, yields black, so the id never changes the result.
        switch(controlId){
            case IThemeIds.LABEL_ID:
            case IThemeIds.BUTTON_ID:
            case IThemeIds.CHECK_BOX_ID:
            case IThemeIds.COMBO_BOX_ID:
            case IThemeIds.TABLE_ID:
            case IThemeIds.TEXT_PANEL_ID:
                color = Color.BLACK;
                break;

            default:
                color = Color.BLACK;
                break;
        }

        return color;
    }

    @Override
    public Color getBackground(int controlId){
        Color color = null;

        // Because some ids share values, TABBED_PANE_ID (1) lands on the COMBO_BOX_ID case and
        // gets white, and TOOL_BAR_BUTTON_ID (18) lands on the MENU_BAR_ID case and gets beige.
        // Case labels must stay distinct, so a separate case for either would not compile.
        switch(controlId){
            case IThemeIds.COMBO_BOX_ID:
                color = Color.WHITE;
                break;

            case IThemeIds.EDITOR_PANE_ID:
                color = Color.WHITE;
                break;

            case IThemeIds.LIST_BOX_ID:
                color = Color.WHITE;
                break;

            case IThemeIds.BUTTON_ID:
                color = Colors.getBeigeLight();
                break;

            case IThemeIds.TEXT_BOX_ID:
                color = Color.WHITE;
                break;

            case IThemeIds.TOOL_BAR_ID:
                color = Colors.getBeige();
                break;

            case IThemeIds.TEXT_AREA_ID:
                color = Color.WHITE;
                break;

            case IThemeIds.MENU_ITEM_ID:
                color = Colors.getGrayVeryLight();
                break;

            case IThemeIds.SPLIT_PANE_ID:
                color = Color.WHITE;
                break;

            case IThemeIds.MENU_BAR_ID:
                color = Colors.getBeige();
                break;

            case IThemeIds.TABLE_ID:
                color = Colors.getYellowSoft();
                break;

            case IThemeIds.CONTAINER_PANEL_ID:
                color = Colors.getBeige();
                break;

            case IThemeIds.SCROLL_PANE_ID:
                color = Colors.getGrayVeryLight();
                break;

            // Ids with no case, such as LABEL_ID or BACK_PANEL_ID, get beige, the same as tool
            // bars and container panels.
            default:
                color = Colors.getBeige();
                break;
        }

        return color;
    }

    // Header settings. 10 is primary header, 5 secondary header, 2 tertiary header.
    @Override
    public Color getHeaderBackground(int headerLevel){
        Color color = null;

        // With the header ids, HD_MINOR_ID (2) and HD_MINOR_SUB_ID (1) get pale blue, HD_MED_ID
        // (5) gets white, and HD_MAJOR_ID (10) or any level above 5 gets plain blue.
        if(headerLevel <= 2)
            color = Colors.getBlueMild();
        else if(headerLevel <= 5)
            color = Color.WHITE;
        else
            color = Color.BLUE;

        return color;
    }

    @Override
    public Color getHeaderForeground(int headerLevel){
        // Levels 3 to 5 get blue text, keeping it readable on their white background; all
        // other levels use white.
        if(headerLevel >= 3 && headerLevel <= 5)
            return  Colors.getBlueMild();
        else
            return Color.WHITE;
    }

    /**
     * The control id is ignored; only the editable flag picks the colour.
     */
    @Override
    public Color getTextBackground(int controlId, boolean editable){
        // Very very light grey.
        if(editable)
            return Color.WHITE;
        else
            return Colors.getGrayUltraLight();
    }

    @Override
    public Color getTextForeground(int controlId, boolean editable){
        return Color.BLACK;
    }

    /**
     * Matches the non-editable text background, so read-only columns look like read-only text.
     */
    public Color getUneditColumnBackground(){
        return Colors.getGrayUltraLight();
    }
}
