package com.seltatro.coregui.dialog;

import com.seltatro.coregui.display.IParentMdi;

import java.awt.Frame;

/**
 * Answers requests for a reference to the parent Frame
 * of the running class.
 */
public final class ParentFrameSvr {
    /**
     * Eagerly created when the class loads, so instance never returns null.
     */
    private static ParentFrameSvr ref__ = new ParentFrameSvr();

    /**
     * Both references stay null until their setters are called; callers must handle null.
     */
    private Frame parentFrame_ = null;
    private IParentMdi parentMdi_ = null;

    private ParentFrameSvr(){
    }

    /**
     * Returns the only instance of this class, (singleton pattern).
     *
     * @return the only instance of this class.
     */
    public static ParentFrameSvr instance(){
        return ref__;
    }

    /**
     * Returns the reference to the ParentFrame.
     *
     * @return the reference to the ParentFrame.
     */
    public Frame getParentFrame(){
        return parentFrame_;
    }

    /**
     * Sets the ParentFrameSvr with a Frame to be the parent.
     *
     * @param parentFrame is the new parent Frame.
     */
    public void setParentFrame(Frame parentFrame){
        // The last call wins, and any caller sees the new frame through the shared instance.
        parentFrame_ = parentFrame;
    }

    /**
     * Gets the parent IParentMdi component.
     *
     * @return the parent IParentMdi component.
     */
    public IParentMdi getParentMdi(){
        return parentMdi_;
    }

    /**
     * Sets the parentMdi with an IParentMdi instance.
     *
     * @param parentMdi is the new parentMdi component.
     */
    public void setParentMdi(IParentMdi parentMdi){
        parentMdi_ = parentMdi;
    }    
}
