package com.seltatro.coreclasses.display;

import java.awt.Color;

/****************************************************************************************************
 * Colours used in applications.                                                                    *
 ****************************************************************************************************/
public final class Colors {
    /**
     * Alpha value of a fully opaque colour; the double form keeps the opacity division fractional.
     */
    public static final int FULL_ALPHA = 255;
    public static final double FULL_ALPHA_DBL = 255d;

    /**
     * Each getter returns a new Color instance on every call.
     */
    public static Color getYellowSoft(){
        return new Color(0xFF, 0xFF, 0xE6);
    }

    // Pale blue.
    public static Color getBlueMild(){
        return new Color(0x85, 0xA6, 0xE6);
    }

    public static Color getBlueGreenMild(){
        return new Color(0x66, 0x99, 0xFF);
    }

    public static Color getBlueLight(){
        return new Color(0xED, 0xED, 0xFF);
    }

    public static Color getBlueLightNb(){
        return new Color(0x7F, 0x9D, 0xB9);
    }

    // Standard dark blue.
    public static Color getBlueDark(){
        return new Color(0x53, 0x72, 0xA9);
    }

    public static Color getBlueKeyword(){
        return new Color(0x00, 0x00, 0x99);
    }

    public static Color getBlueBrown(){
        return new Color(0xD8, 0xDC, 0xDA);
    }

    public static Color getBlueMetallic(){
        return new Color(0xCC, 0xCC, 0xFF);
    }

    public static Color getBlueNumber(){
        return new Color(0x00, 0x76, 0xA3);
    }

    // Standard Blue for XP style titles.
    public static Color getBlueXpTitle(){
        return new Color(0x00, 0x46, 0xD5);
    }

    public static Color getBlueHiLightA(){
        return new Color(0x49, 0xB6, 0xF1);
    }

    public static Color getBlueHiLightB(){
        return new Color(0x6B, 0xC3, 0xF5);
    }

    public static Color getBlueHiLightC(){
        return new Color(0x9D, 0xD8, 0xF8);
    }

    public static Color getBlueHiLightD(){
        return new Color(0xD2, 0xED, 0xFA);
    }

    public static Color getFireBrick(){
        return new Color(0xB2, 0x22, 0x22);
    }

    public static Color getGreenComment(){
        return new Color(0x00, 0x99, 0x99);
    }

    public static Color getGreenMilitary(){
        return new Color(0x00, 0x99, 0x66);
    }

    public static Color getGreenLight(){
        return new Color(0x5F, 0xD9, 0x5F);
    }

    public static Color getGreenLighter(){
        return new Color(0x8F, 0xF5, 0x8F);
    }

    public static Color getGreenVeryLight(){
        return new Color(0xA0, 0xFF, 0xA0);
    }

    public static Color getGreenUltraLight(){
        return new Color(0xBE, 0xFF, 0xBE);
    }

    public static Color getGrayLight(){
        return new Color(195, 195, 195);
    }

    public static Color getGrayLighter(){
        return new Color(0xD4, 0xD4, 0xD4);
    }

    public static Color getGrayVeryLight(){
        return new Color(0xE6, 0xE6, 0xE6);
    }

    public static Color getGrayUltraLight(){
        return new Color(0xF2, 0xF2, 0xF2);
    }

    public static Color getMaroon(){
        return new Color(0x80, 0x00, 0x00);
    }

    public static Color getPurpleLiteral(){
        return new Color(0x99, 0x00, 0x6B);
    }

    public static Color getBeige(){
        return new Color(0xEC, 0xE9, 0xD8);
    }

    public static Color getBeigeLight(){
        return new Color(0xF3, 0xF3, 0xF0);
    }

    /**
     * Builds an SVG opacity property from the alpha channel of a colour.
     * @param color color with which to get transparency %.
     * @param cmdPrefix SVG property name the opacity belongs to, e.g. 'fill'.
     * @return '' if the colour is fully opaque, otherwise 'cmdPrefix-opacity:value;'.
     */
    public static String getSvgOpacityStr(Color color, String cmdPrefix){
        String svgStr = "";
        int alpha = color.getAlpha();
        // Opaque colours produce no property, so SVG keeps its default opacity of 1.
        if(alpha < Colors.FULL_ALPHA){
            // For example, alpha 70 gives 70 / 255 = 0.2745..., written as
            // "fill-opacity:0.27450980392156865;".
            double opacity = (alpha) / Colors.FULL_ALPHA_DBL;
            svgStr = cmdPrefix + "-opacity:" + opacity + ";";
        }
        return svgStr;
    }

    /**
     * Returns a colour with a new alpha channel. Hence, transparency.
     * @param colorIn colour to get a transparant variant of.
     * @param alpha alpha channel to apply to input colour - 0-255.
     * @return colour of the input colour, but with 'alpha' applied to it.
     */
    public static Color getTransparentColor(Color colorIn, int alpha){
        // Color throws IllegalArgumentException when alpha lies outside 0 to 255.
        return new Color(colorIn.getRed(), colorIn.getGreen(), colorIn.getBlue(), alpha);
    }

    // Transparent blue.
    public static Color getBlueHiLightDTrans(){
        // Alpha 70 of 255 is about 27% opaque.
        return Colors.getTransparentColor(Colors.getBlueHiLightD(), 70);
    }

    // Transparent blue.
    public static Color getBlueHiLightCTrans(){
        // Alpha 150 of 255 is about 59% opaque.
        return Colors.getTransparentColor(Colors.getBlueHiLightC(), 150);
    }
}
