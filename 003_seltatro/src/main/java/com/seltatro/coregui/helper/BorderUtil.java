/*
 * Builds the empty padding border for footers: 10 pixels top and bottom, or on macOS 8 pixels
 * right and bottom with none on top.
 */
package com.seltatro.coregui.helper;

import com.seltatro.coreclasses.system.OsUtil;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class BorderUtil {

    public static Border getFooterBorder() {
        int top = 10;
        int right = 0;
        int bottom = 10;
        int left = 0;

        if (OsUtil.isMacOs()) {
            top = 0;
            right = 8;
            bottom = 8;
            left = 0;
        }

        return BorderFactory.createEmptyBorder(top, right, bottom, left);
    }
}
