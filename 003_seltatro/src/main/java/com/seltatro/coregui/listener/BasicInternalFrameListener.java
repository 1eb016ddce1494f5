package com.seltatro.coregui.listener;

import com.seltatro.coreclasses.interfaces.ICloseVerify;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.display.IFrameTracker;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * A listener that tracks the sequence and activity of internal frames as
 * they have events.
 *
 */
 public final class BasicInternalFrameListener implements InternalFrameListener, IFrameTracker, IObservable {
    private List frames_;
    private JInternalFrame activeFrame_ = null;
    private BasicObservable observable_;
    private JDesktopPane desktopPane_;
    
    public BasicInternalFrameListener() {
        frames_ = new ArrayList();
        observable_ = new BasicObservable();
    }
    
    /**
     * Get all of the frames.
     * @return all of the frames
     */
    public List getFrames() {
        // Returns a copy, so callers can change the returned list without touching the tracked
        // frames.
        return new ArrayList(frames_);
    }
    
    /**
     * Get the number of tracked frames.
     *@return the number of tracked frames
     */
    public int getFrameCount() {
        return frames_.size();
    }
    
    /**
     * Get the active frame.
     * @return the active frame
     */
     public JInternalFrame getActiveFrame() {
         return activeFrame_;
     }
    
    /**
     * Invoked when an internal frame has been closed.
     */
    public void internalFrameClosed(InternalFrameEvent e) {
        // Removal goes by equals, so a frame not tracked leaves the list unchanged.
        frames_.remove(e.getInternalFrame());
        
        notifyObservers(null);
    }
    
    /**
     * Invoked when an internal frame has been opened.
     */
    public void internalFrameOpened(InternalFrameEvent e) {
        // A frame that opens here is both tracked and made active.
        frames_.add(e.getInternalFrame());
        activeFrame_ = e.getInternalFrame();
        
        notifyObservers(null);
    }
    
    /**
     * Invoked when an internal frame is activated.
     */
    public void internalFrameActivated(InternalFrameEvent e) {
        activeFrame_ = e.getInternalFrame();
        // Activation can reach a frame that never fired an opened event; the check keeps each
        // frame in the list only once.
        if (! frames_.contains(activeFrame_)) {
            frames_.add(activeFrame_);
        }
        // The chain starts with the activated frame, and notifyObservers appends this listener
        // after it.
        notifyObservers(new UpdateChain(activeFrame_));
   }
    
    /**
     * Invoked when an internal frame is in the process of being closed.
     * The close operation can be overridden at this point.
     */
    public void internalFrameClosing(InternalFrameEvent e) {
        boolean closeOk = true;
        activeFrame_ = e.getInternalFrame();    
        // The frame leaves the tracked list as soon as closing starts, even if the close is then
        // vetoed.
        frames_.remove(e.getInternalFrame());
        // Hide is set as the default first, so a frame that is not an ICloseVerify always closes
        // by hiding.
        activeFrame_.setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);

            if (activeFrame_ instanceof ICloseVerify) {
                ICloseVerify closeVerify = (ICloseVerify)activeFrame_;
                if (! closeVerify.allowClose()) {
                    // A refused close switches the frame to do-nothing, so it stays open but is no
                    // longer in the tracked list.
                    activeFrame_.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
                    closeOk = false;
                }
            }
    }
    
    /**
     * Invoked when an internal frame is deactivated.
     */
    public void internalFrameDeactivated(InternalFrameEvent e) {
        activeFrame_ = e.getInternalFrame();
        Container cp = activeFrame_.getContentPane();
        
        for (int i = 0; i < cp.getComponentCount(); i++) {
            Component comp = cp.getComponent(i);
            comp = null;
        }
        
        // After deactivation no frame is active until the next activated or opened event.
        activeFrame_ = null;

        notifyObservers(null);
    }

    /**
     * Invoked when an internal frame is deiconified.
     */
    public void internalFrameDeiconified(InternalFrameEvent e) {
    }
    
    /**
     * Invoked when an internal frame is iconified.
     */
    public void internalFrameIconified(InternalFrameEvent e) {
    }
    
    /**
         * Get the number of observers.
         * @return the number of observers
         */
        public int getObserverCount() {
            return observable_.getObserverCount();
        }
        
        /**
         * Remove all of the observers.
         */
        public void removeAllObservers() {
            observable_.removeAllObservers();
        }
        
        /**
         * Add an observer.
         * @param observer the observer to add
         */
        public void addObserver(IObserver observer) {
            observable_.addObserver(observer);
        }

        /**
         * Tell all of the observers about a notification.
         * The chain will be appended with this object.
         * @param chain the notification chain
         */
        public void notifyObservers(UpdateChain chain) {
            // A null chain starts a new one with this listener; otherwise this listener is
            // appended to the chain it was given.
            if (chain == null)
                chain = new UpdateChain(this);
            else
                chain.add(this);

            observable_.notifyObservers(chain);
        }
        
        /**
         * Remove an observer.
         * @param observer the observer to remove
         */
        public void removeObserver(IObserver observer) {
            observable_.removeObserver(observer);
        }

}
