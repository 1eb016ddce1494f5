/*
 * Maps widget text to a value: empty or "(autonumber)" in any case gives null, two single quotes
 * give "", other text is unchanged.
 */
package com.seltatro.dbwrenchgui.db;

final class WidgetTextExtractor {
    String extractText(String widgetText) {
        if (widgetText.isEmpty()) {
            return null;
        }
        if (widgetText.equalsIgnoreCase("(autonumber)")) {
            return null;
        }
        if (widgetText.equals("''")) {
            return "";
        }
        return widgetText;
    }
}
