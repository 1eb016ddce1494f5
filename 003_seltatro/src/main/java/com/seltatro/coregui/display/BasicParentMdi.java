package com.seltatro.coregui.display;

/**
 * The most basic realization of a parent MDI panel.
 */

public final class BasicParentMdi implements IParentMdi {
    /**
     * Both values start empty, not null, so getters return "" until showFrame is called.
     */
    private String frameName_ = "";

    private String param_ = "";

    /**
     * Makes a BasicParentMdi object.
     */
    public BasicParentMdi() {
    }

    /**
     * Gets the name of the frame that will be shown.
     */
    public String getFrameName() {
        return frameName_;
    }

    /**
     * Gets any optional parameter needed to set up the frame.
     */
    public String getParam() {
        return param_;
    }

    /**
     * Shows the specified frame.
     * 
     * @param frameName
     *                the name of the frame to show
     * @param param
     *                the optional parameter to initialise the frame
     */
    public void showFrame(String frameName, String param) {
        // The name and parameter are only recorded here; nothing is displayed by this class.
        frameName_ = frameName;
        param_ = param;
    }
}
