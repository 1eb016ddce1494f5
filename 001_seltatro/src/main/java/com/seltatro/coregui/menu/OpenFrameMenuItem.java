/*
 * Menu item that brings a given internal frame to the front, labelled at construction with its
 * slot number and the frame's title.
 */
package com.seltatro.coregui.menu;

import com.seltatro.util.LogUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;

public final class OpenFrameMenuItem extends JMenuItem 
{
    private JInternalFrame frame_;
    
    public OpenFrameMenuItem(JInternalFrame frame, int position)
    {
        frame_ = frame;
        String posStr = Integer.toString(position);
        this.setText(position + " - " + frame.getTitle());
        this.setMnemonic(posStr.toCharArray()[0]);
        this.addListener();
    }

    private void addListener()
    {
        this.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                try
                {
                    // An iconified frame is restored first so that selecting it makes it visible;
                    // setIcon and setSelected can be vetoed, and any exception is logged rather
                    // than thrown.
                    if (frame_.isIcon())
                    {
                        frame_.setIcon(false);
                    }
                    frame_.setSelected(true);
                }
                catch(Exception e)
                {
                    LogUtil.printStackTrace(e);
                }
            }
        });
    }
}
