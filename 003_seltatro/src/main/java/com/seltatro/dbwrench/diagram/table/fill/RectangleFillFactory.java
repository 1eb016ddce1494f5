/*
 * Keeps a single shared registry of rectangle fills, keyed by each fill's own name. Because the
 * registry is a TreeMap, getRectangleFills lists the fills in name order.
 * getBestGuessRectangleFill first reads the fill name stored in the user's diagram options and
 * resolves it in the registry. If that yields nothing, it falls back to the fill registered as
 * "HeaderFooterFill".
 */
package com.seltatro.dbwrench.diagram.table.fill;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.option.TextOption;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.sketch.glyph.rect.fill.BasicRectangleFill;
import com.seltatro.sketch.glyph.rect.fill.HeaderFooterFill;
import com.seltatro.sketch.glyph.rect.fill.IRectangleFill;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Provider of Rectangle Fills for Dbwrench
 *
 */
public final class RectangleFillFactory {
    /**
     * The instance is created eagerly when the class initializes, so both fills are registered
     * before any caller can reach getInstance.
     */
    private static RectangleFillFactory instance = new RectangleFillFactory();
    private Map<String, IRectangleFill> rectangleFills;

    private RectangleFillFactory() {
        init();
    }

    public static RectangleFillFactory getInstance() {
        return instance;
    }

    public ArrayList<IRectangleFill> getRectangleFills() {
        // A new list is returned in name order, and changing it does not alter the registry.
        return new ArrayList<>(rectangleFills.values());
    }

    public IRectangleFill getRectangleFill(String name) {
        return rectangleFills.get(name);
    }

    private void init() {
        rectangleFills = new TreeMap<>();

        addRectangleFill(new BasicRectangleFill());
        addRectangleFill(new HeaderFooterFill());
    }

    public IRectangleFill getDefaultRectangleFill() {
        // Returns null if no registered fill reports this exact name.
        return getRectangleFill("HeaderFooterFill");
    }

    public IRectangleFill getOptionMgrRectangleFill() {
        DbUser user = App.getUser();
        IOptionMgr optMgr = user.getOptionMgr("diagram.option.mgr");

        TextOption rectangleFillOption = (TextOption) optMgr.getOption(TextOption.clazz(), "diagram.db.table.rectangle.fill");
        // A stored name that matches no fill returns null here rather than the default;
        // getBestGuessRectangleFill handles that case.
        if (rectangleFillOption != null) {
            return getRectangleFill(rectangleFillOption.getValue());
        }
        return getDefaultRectangleFill();
    }

    public IRectangleFill getBestGuessRectangleFill() {
        IRectangleFill guessRectangleFill = getOptionMgrRectangleFill();
        if (guessRectangleFill == null) {
            guessRectangleFill = getDefaultRectangleFill();
        }

        return guessRectangleFill;
    }
    private void addRectangleFill(IRectangleFill fill) {
        // A later fill with the same name replaces the earlier one.
        rectangleFills.put(fill.getName(), fill);
    }
}
