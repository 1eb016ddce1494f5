/*
 * Shows one InternetLink as a centered label that reacts to the mouse. Entering swaps in the hand
 * cursor and hover color, and leaving restores them. A click appends an opening note to the text
 * and queues run() on the event queue, which hands the link's URL to SysUtil.openPurchasePage and
 * then restores the plain display text.
 */
package com.seltatro.coregui.dataEntry.internet;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.element.InternetLink;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.SysUtil;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Displays a URL link as text, when clicked will open a
 * web browser window.
 */
public class InternetLinkLabel extends JLabel implements MouseListener, Runnable{
    private InternetLink link;
    public final Color HOVER_COLOR = Colors.getFireBrick();
    public final Color LINK_COLOR = Colors.getBlueDark();

    public InternetLinkLabel(InternetLink link){
        this.link = link;
        init();
    }

    /**
     * A false flag swaps the text for a single space, but resetText after a click puts the display
     * text back whatever this flag was.
     */
    public void showLink(boolean showFlag){
        if (showFlag){
            setText(link.getDisplayText());
        }else{
            setText(" ");
        }
    }

    private void init(){
        setForeground(LINK_COLOR);
        addMouseListener(this);
        setHorizontalAlignment(SwingConstants.CENTER);
        resetText();
    }

    private void resetText(){
        setText(link.getDisplayText());
    }
    private void openWebPage(){
        setText(link.getDisplayText()+" (opening link...)");
        try{
            // invokeLater queues run() on the event dispatch thread after this mouse event
            // finishes, so the "(opening link...)" text is set before the URL call happens.
            SwingUtilities.invokeLater(this);
        }catch (Exception e){

        }
    }

    @Override
    public void run(){
        try{
            SysUtil.openPurchasePage(link.getURL());
        }catch (Exception ex){

        } finally {
            // finally restores the plain display text whether or not the call above threw.
            resetText();
        }
    }

    @Override
    public void mouseClicked(MouseEvent e){
        openWebPage();
    }
    public void mousePressed(MouseEvent e){}
    public void mouseReleased(MouseEvent e){}
    public void mouseEntered(MouseEvent e){
        GuiHelper.setHandCursor(this);
        setForeground(HOVER_COLOR);
    }
    public void mouseExited(MouseEvent e){
        GuiHelper.setDefaultCursor(this);
        setForeground(LINK_COLOR);
    }
}
