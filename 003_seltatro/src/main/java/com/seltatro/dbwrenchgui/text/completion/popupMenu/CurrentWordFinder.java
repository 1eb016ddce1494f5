/*
 * Finds the text span around a caret offset. The word stops at spaces, line breaks, control
 * characters and dots, and the phrase also crosses dots. Each public call stores docText and
 * caretPosition before the private scanners read them, so calls on one instance must not overlap.
 * Only the word bounds are exposed through getWordStart and getWordEnd, for callers that call
 * getCurrentWord first.
 */
package com.seltatro.dbwrenchgui.text.completion.popupMenu;

public final class CurrentWordFinder {

    private String docText;
    private int caretPosition;

    private Integer wordStart;
    private Integer wordEnd;

    private Integer phraseStart;
    private Integer phraseEnd;


    /**
     * @return the word around the caret, stopping at spaces, line feeds and dots, or null if none
     */
    public String getCurrentWord(String docText, int caretPosition) {

        // The bounds are cleared first, so an empty text or caret 0 leaves null bounds rather than
        // those of an earlier call.
        wordStart = null;
        wordEnd = null;

        this.docText = docText;
        this.caretPosition = caretPosition;

        // Caret 0 returns null even when a word starts at the document's first character.
        if (docText.length() > 0 && caretPosition > 0) {

            boolean stopAtDots = true;

            wordStart = calcWordStart(stopAtDots);
            wordEnd = calcWordEnd(stopAtDots);

            if (wordStart != null && wordEnd != null) {
               return docText.substring(wordStart, wordEnd);
            }
        }
        return null;
    }

    public String getCurrentPhrase(String docText, int caretPosition) {

        phraseStart = null;
        phraseEnd = null;

        this.docText = docText;
        this.caretPosition = caretPosition;

        if (docText.length() > 0 && caretPosition > 0) {

            boolean stopAtDots = false;

            phraseStart = calcWordStart(stopAtDots);
            phraseEnd = calcWordEnd(stopAtDots);

            if (phraseStart != null && phraseEnd != null) {
                return docText.substring(phraseStart, phraseEnd);
            }
        }
        return null;
    }

    private boolean isLineFeed(String string) {
        boolean isCR = string.equals("\r\n");
        boolean isN = string.equals("\n");

        return isCR || isN;
    }

    private Integer calcWordStart(boolean findDots) {

        try {

            // Walks left from the caret and checks the character before each position. For "select
            // emp.na" with the caret at 13, it stops at 11, just after the dot, or at 7 for the
            // phrase.
            for (int i = caretPosition; i >= 0 ; i--) {

                boolean isDocStart = i == 0;

                if (isDocStart) {
                    return i;
                }

                char preceedingCh = docText.charAt(i - 1);

                int preceedingInt = (int)preceedingCh;

                String preceedingCharStr = docText.substring(i - 1, i);

                // Codes below 31 include tab, line feed and carriage return, so those also end the
                // word on its left side.
                boolean isNonPrintable = preceedingInt < 31;

                boolean isLineFeed = isLineFeed(preceedingCharStr);

                boolean isSpace = (preceedingCh == 32);

                boolean isDot = (preceedingCh == 46);

                if (isSpace || isLineFeed || isNonPrintable) {
                    return i;
                }

                if (findDots && isDot) {
                    return i;
                }

            }

        } catch (Exception e) {
            // A caret beyond the text length makes charAt throw, which yields null and so no word.
            return null;
        }

        return null;
    }

    private Integer calcWordEnd(boolean stopAtDot) {

        int textLength = docText.length();

        // Scans right from the caret up to the first space, semicolon, line feed or, when asked,
        // dot. If none is found it returns the text length. A tab does not stop this scan.
        for (int i = caretPosition; i < textLength; i++) {

            String previousChar = docText.substring(i, i + 1);

            boolean isSpace = (previousChar.equals(" "));

            boolean isSemiColon = previousChar.equals(";");

            boolean isLineFeed = isLineFeed(previousChar);

            boolean isDot = (previousChar.equals("."));

            if (isSpace || isLineFeed || isSemiColon) {
                return i;
            }

            if (stopAtDot && isDot) {
                return  i;
            }

        }

        return  textLength;
    }

    public Integer getWordEnd() {
        return wordEnd;
    }

    public Integer getWordStart() {
        return wordStart;
    }
}
