/*
 * Status-bar label that stores a proportion value and shows the given icon, or Icons.VERT_STRIP
 * when none is passed. Setting text that contains "..." turns the label black. Any other text
 * restores the foreground colour read in the constructor.
 */
package com.seltatro.coregui.label;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.SwingThemeCtrl;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;

public final class StatusLabel extends JLabel{

    private int proportion_;
    private SwingThemeCtrl themeCtrl_;
    private ImageIcon icon_;
    private Color foreColor_;
    private static final Color BUSY_COLOR = Color.BLACK;

    public StatusLabel(int proportion,String text,ImageIcon icon){
        super(text);
        proportion_ = proportion;
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        icon_ = icon;
        if (icon_==null){
            icon_=Icons.VERT_STRIP;
        }
        // Read after super(text), so it holds the look-and-feel default that setText restores for
        // text that is not busy.
        foreColor_ = getForeground();
        setCosmetics();
        setIcon(icon_);
    }

    private void setCosmetics(){
    }

    private void setDefaultBorder(){
        Border topBdr = BorderFactory.createMatteBorder(4, 0, 0, 0, Icons.STATUS_BORDER_TOP);
        Border btmBdr = BorderFactory.createMatteBorder(0, 0, 4, 0, Icons.STATUS_BORDER_BTM);
        Border compBdr = BorderFactory.createCompoundBorder(topBdr, btmBdr);
        setBorder(compBdr);
    }

    public int getProportion(){
        return proportion_;
    }

    /**
     * Text must not be null, because indexOf is called on it. For example, "Loading..." is shown
     * in black.
     */
    public void setText(String text){
        super.setText(text);
        if (text.indexOf("...")>=0){
            setForeground(BUSY_COLOR);
        }
        else{
            setForeground(foreColor_);
        }
    }
 
}
