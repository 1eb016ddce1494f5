package com.seltatro.coregui.text.style;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.text.scanner.BasicMultilineScanner;
import com.seltatro.coreclasses.text.scanner.EncloseScanner;
import com.seltatro.coreclasses.text.scanner.EolScanner;
import com.seltatro.coreclasses.text.scanner.IMultilineScanner;
import com.seltatro.coreclasses.text.scanner.IScanner;
import com.seltatro.coreclasses.text.scanner.ISingleWordScanner;
import com.seltatro.coreclasses.text.scanner.NumericScanner;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.undo.BasicUndoEditListener;
import com.seltatro.util.Validator;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JTextPane;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * handles all styling functionality for TextPanel
 */
public final class BasicTextStyleCtrl implements ITextStyleCtrl{
    /**
     * textPanel to do style for
     */
    private JTextPane textPane_;
    /**
     * statedoc object
     */
    private StyledDocument doc_;
    /**
     * listener to add undoableEdits to
     */
    private BasicUndoEditListener editListener_;

    /**
     * old text for comparison
     */
    private String oldText_;
    /**
     * current text
     */
    private String newText_;
    /**
     * the changed/deleted single text
     */
    private String changedText_;
    /**
     * old text for examination
     */
    private String oldExamineText_;
    /**
     * new test for examination
     */
    private String newExamineText_;
    /**
     * last updated range
     */
    private Range updatedRange_;
    /**
     * eol range of updatedrange
     */
    private Range eolRange_;
    /**
     * whether the last update was a delete or insert
     */
    private boolean insertedFlag_;
    /**
     * modifiers saved by preProcess
     */
    private int preprocessModifiers_;
    /**
     * doc position
     */
    private int pos_;
    /**
     * text length change for update
     */
    private int textLengthChange_;

    /**
     * scanners for words
     */
    private List wordScanners_ = new ArrayList();
    /**
     * scanners for lines
     */
    private List lineScanners_ = new ArrayList();
    /**
     * scanner for multiline
     */
    private IMultilineScanner multilineCommentScanner_;
    /**
     * Unused by the shown methods.
     */
    private String deleteStr_;
    /**
     * stored styles
     */
    private Map styles_ = new TreeMap();


    /**
     * constructor
     * @param textPane textPanel
     * @param editListener undo listener
     * @param keywordScanner scanner to find keywords eg if, else etc; not added if null
     */
    public BasicTextStyleCtrl(JTextPane textPane, BasicUndoEditListener editListener, ISingleWordScanner keywordScanner){
        super();

        this.textPane_ = textPane;
        this.doc_ = (StyledDocument)textPane_.getDocument();
        this.oldText_ = textPane_.getText();
        this.newText_ = oldText_;
        this.editListener_ = editListener;
        initScanners(keywordScanner);
        initStyles();

    }

    /**
     * pre-processes action keyevent
     * NOTE::::: This does NOT do any text things!  just saves modifers for future use (when process text)
     * @param evt keyevent to preprocess
     */
    public void preProcess(KeyEvent evt){
        preprocessModifiers_ = evt.getModifiers();
    }

    /**
     * processes all the keyevent
     * @param evt keyevent to process
     */
    public void process(KeyEvent evt){
        changedText_ = null;
        newText_ = GuiHelper.getTextDocumentText(doc_);
        insertedFlag_ = true;
        pos_ = textPane_.getCaretPosition();
        updatedRange_ = new Range(pos_, pos_ + 1);
        String selectedText = textPane_.getSelectedText();

        int keyCode = evt.getKeyCode();
        int modifiers = evt.getModifiers() | preprocessModifiers_;
        // Deletion is recorded only when there was earlier text to take the removed part from. A
        // selection is used whole; otherwise the character at the caret in the old text is taken.
        if((keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE) && Validator.isStringValid(oldText_)){
            // If the caret is at the old text's end, nothing follows it and the taken text is empty.
            changedText_ = Validator.isStringValid(selectedText) ? selectedText : getCharStrAt(oldText_, pos_);//simple, just get deleted text
            insertedFlag_ = false;
            // The update range is the character before the caret, the side backspace acts on.
            updatedRange_ = new Range(pos_ - 1, pos_);
        }
        // The paste test accepts either the old or the extended ctrl mask, from the key event or
        // from preProcess.
        if(keyCode == KeyEvent.VK_V && (modifiers & (KeyEvent.CTRL_MASK |  KeyEvent.CTRL_DOWN_MASK)) != 0){
            //paste: the pasted text ends at the caret
            String changeText_ = GuiHelper.getClipboardContents();
            updatedRange_ = new Range(pos_ - changeText_.length(), pos_);
        }

        // Cut counts only when ctrl is the sole modifier, so ctrl+shift+X is not treated as
        // cut.
        if(keyCode == KeyEvent.VK_X && modifiers == KeyEvent.CTRL_MASK){
            changedText_ = selectedText;
        }

        if(keyCode == KeyEvent.VK_ENTER){
            //on enter only remember the current text
            oldText_ = GuiHelper.getTextDocumentText(doc_);
            return;
        }

        // If no delete, cut or paste text was taken, the typed character is the change. Undefined
        // chars, such as arrow keys, leave it null and skip restyling.
        if(changedText_ == null){
            char ch = evt.getKeyChar();
            if(Character.isDefined(ch)){
                StringBuffer sb = new StringBuffer().append(ch);
                changedText_= sb.toString();
            }
        }
        // Restyling is widened to whole lines around the change, because line scanners such as //
        // and quotes need the full line.
        eolRange_ = StrHelper.getEolRange(newText_, updatedRange_);
        if(changedText_ != null){
            setExamineTexts(insertedFlag_);
            if(!checkSectionUpdated()){
                //wasnt a multiline type thing
                applyStylesDisp(eolRange_, true, true, false);//word and line scanners only, no multiline scanner
            }
            // The baseline is refreshed only when a change was styled, so the next keystroke is
            // compared against this text.
            oldText_ = GuiHelper.getTextDocumentText(doc_);
        }

    }

    /**
     * recolours full text (expensive)
     */
    public void styleFullText(){
        String fullText = GuiHelper.getTextDocumentText(doc_);
        newText_ = fullText;
        oldText_ = fullText;
        if(newText_.length() > 0){
            // The end is length - 1, so the last character is not restyled.
            applyStylesDisp(new Range(0, fullText.length() - 1), true, true, true);
        }
    }
    /**
     * recolours section of text
     * @param range range to colour
     */
    public void styleRange(Range range){
        // Empty ranges are ignored and leave the old and new text baselines untouched.
        if(range.getLength() > 0){
            String fullText = GuiHelper.getTextDocumentText(doc_);
            newText_ = fullText;
            oldText_ = fullText;
            applyStylesDisp(range, true, true, true);
        }
    }

    /**
     * rebuilds newText_ from oldText_ and the inserted or deleted text
     */
    private void setNewText(){
        StringBuffer sb = new StringBuffer(oldText_);
        if(insertedFlag_){
            newText_ = sb.insert(pos_, changedText_).toString();
        }
        else{
            int changeLength = changedText_.length();
            newText_ = sb.replace(pos_ - changeLength, pos_, "").toString();
        }
    }

    /**
     * checks if the section is updated, in terms of applying styling like //, /*, *
     * @return if the section updated
     */
    private boolean checkSectionUpdated(){
        // A restyle is needed if the delimiters show up before the change, after it, or anywhere
        // on the edited line.
        boolean update = multilineCommentScanner_.needsUpdate(oldExamineText_) || multilineCommentScanner_.needsUpdate(newExamineText_);
        String eolText = new String(newText_.substring(eolRange_.getStart(), eolRange_.getEnd()));
        update |= multilineCommentScanner_.needsUpdate(eolText);

        // Editing inside an open comment block can change where it ends even without typing a
        // delimiter, so this also forces an update.
        Boolean multi = new Boolean(multilineCommentScanner_.openAt(newText_, pos_));
        update |= multi.booleanValue();//special case- its in a section of a multiline thing...
        if(update){
            //if either open or close just update full proper
            Range range = multilineCommentScanner_.getEffectedRange(newText_, updatedRange_);
            applyStylesDisp(range, true, true, true);
        }
        return update;
    }

    /**
     * checks if the word is in a marked range eg comment or literal
     * @param wordStart start position of word
     * @param word word to get
     * @return whether the word is in a markedRange
     */
    private boolean isInMarkedRange(int wordStart, String word){
        boolean isMarked = false;
        int end = wordStart + word.length();
        for(int i = wordStart; i < end; i++){
            String styleName = GuiHelper.getStyleNameAtPos(doc_, i);
            // Marked means any character of the word already carries Comment or Literal style.
            isMarked |= (styleName.equals("Comment") || styleName.equals("Literal"));
        }
        return isMarked;
    }

    /**
     * applies the styles of the chosen scanners to a range
     * @param range range to apply styles to
     * @param applyWordStyles whether to ues wordscanners
     * @param applyLineStyles whether to use linescanners
     * @param applyMultilineStyles whether to use multilinecommentscanner
     */
    public void applyStylesDisp(Range range, boolean applyWordStyles, boolean applyLineStyles, boolean applyMultilineStyles){
        List applyScanners = new ArrayList();
        // The range must lie within newText_, so callers keep newText_ current before calling.
        String effectedText = new String(newText_.substring(range.getStart(), range.getEnd()));
        //styling must not be recorded as undoable edits
        doc_.removeUndoableEditListener(editListener_);


        // Reset to default first so stale styling from earlier text does not survive.
        applyStyle("default",  range);//default style for everything

        if(applyWordStyles){
            applyScanners.addAll(wordScanners_);
        }
        if(applyLineStyles){
            applyScanners.addAll(lineScanners_);
        }
        if(applyMultilineStyles){
            applyScanners.add(multilineCommentScanner_);
        }

        // Later scanners overwrite earlier ones. Line scanners run after word scanners, so
        // literals and // comments win over keywords, and the multiline comment wins last.
        for(Iterator it = applyScanners.iterator(); it.hasNext();){
            IScanner scanner = (IScanner)it.next();
            String styleName = scanner.getStyleName();
            // Scanners get the range start so they return document offsets, not offsets within
            // effectedText.
            applyStyleLoop(styleName, scanner.getRanges(effectedText, range.getStart()));

        }

        doc_.addUndoableEditListener(editListener_);


    }//end applyStylesDisp

    /**
     * apply 1 style for a bunch of ranges
     * @param styleName style to apply
     * @param ranges ranges to apply to
     */
    private void applyStyleLoop(String styleName, List ranges){
        Style style = 	(Style)styles_.get(styleName);
        for(Iterator it = ranges.iterator(); it.hasNext();){
            Range range = (Range)it.next();
            applyStyle(style, range);
        }
    }
    /**
     * applies 1 style to a range of text
     * @param styleName style name to apply
     * @param range range to apply style to
     */
    private void applyStyle(String styleName, Range range){
        Style style = 	(Style)styles_.get(styleName);
        applyStyle(style, range);
    }
    /**
     * applies 1 style to range
     * @param style style to use
     * @param range range to apply to
     */
    private void applyStyle(Style style, Range range){
        // Setting replace to true drops all old attributes in the range instead of merging with
        // them.
        doc_.setCharacterAttributes(range.getStart(), range.getLength(), style, true);
    }

    /**
     * sets the texts around the change, before and after it, for the multiline scanner checks
     * @param insertFlag whether the action was insert or delete
     */
    private void setExamineTexts(boolean insertFlag){
        int changeLength = changedText_.length();
        if(insertFlag){
            int oldPos = pos_ - changeLength;
            String oldPrefix = getCharStrAt(oldText_, oldPos - 1);
            String oldSuffix = getCharStrAt(oldText_, oldPos);
            oldExamineText_ = oldPrefix + oldSuffix;
            newExamineText_ = oldPrefix + changedText_ + oldSuffix;
        }
        else{
            int oldPos = pos_;
            String oldPrefix = getCharStrAt(oldText_, pos_ - 1);
            // For a delete, the suffix is taken past the removed text in the old content.
            String oldSuffix = getCharStrAt(oldText_, pos_ + changeLength);
            oldExamineText_ = oldPrefix + changedText_ + oldSuffix;
            newExamineText_ = oldPrefix + oldSuffix;
        }
    }//end set examaintext

    /**
     * gets a string at index, if index is invalid returns ""
     * @param fullText fulltext to obtain from
     * @param index index to obtain with
     * @return string
     */
    private String getCharStrAt(String fullText, int index){
        // Out-of-range indexes give "", so neighbours at the text edges are simply absent.
        return StrHelper.getSubstringSafe(fullText, index, index + 1);
    }

    /**
     * initiates/adds scanners
     * NOTE::::: keyword scanner takes precedence over word
     *  literal takes precedence over everything in line, aswell as comment when in linescanner (--, //)
     */
    private void initScanners(ISingleWordScanner keywordScanner){
        //WORD
        if(keywordScanner != null){
            // The keyword scanner is added first, so numbers styled later take over any overlap.
            wordScanners_.add(keywordScanner);
        }
        wordScanners_.add(NumericScanner.instance());

        //lines
        lineScanners_.add(new EncloseScanner("Literal", "\""));//double quote literal
        lineScanners_.add(new EncloseScanner("Literal", "'"));//single quote literal
        lineScanners_.add(new EolScanner("Comment", "--"));//lua comment thing
        lineScanners_.add(new EolScanner("Comment", "//"));//java comment

        //multiline
        multilineCommentScanner_ = new BasicMultilineScanner("Comment", "/*", "*/");


    }//end init scanners

    /**
     * initiates the styles
     */
    private void initStyles(){
        String fontFamily = "Monospaced";

        // Uses the pane's existing default style, changed in place, rather than creating a new
        // one.
        Style defaultStyle = textPane_.getStyle("default");
        styles_.put("default", defaultStyle);
        StyleConstants.setFontFamily(defaultStyle, fontFamily);

        // Style names must match the names the scanners report, or applyStyleLoop gets null from
        // the map.
        Style keywordStyle = textPane_.addStyle("Keyword", null);
        StyleConstants.setForeground(keywordStyle, Colors.getBlueKeyword());
        StyleConstants.setBold(keywordStyle, true);
        StyleConstants.setFontFamily(keywordStyle, fontFamily);
        styles_.put("Keyword", keywordStyle);

        Style commentStyle = textPane_.addStyle("Comment", null);
        StyleConstants.setForeground(commentStyle, Colors.getGreenComment());
        StyleConstants.setItalic(commentStyle, true);
        StyleConstants.setFontFamily(commentStyle, fontFamily);
        styles_.put("Comment", commentStyle);

        Style literalStyle = textPane_.addStyle("Literal", null);
        StyleConstants.setForeground(literalStyle, Colors.getPurpleLiteral());
        StyleConstants.setFontFamily(literalStyle, fontFamily);
        styles_.put("Literal", literalStyle);

        Style numberStyle = textPane_.addStyle("Number", null);
        StyleConstants.setForeground(numberStyle, Colors.getBlueNumber());
        StyleConstants.setFontFamily(numberStyle, fontFamily);
        styles_.put("Number", numberStyle);

        Style errorStyle = textPane_.addStyle("Error", null);
        StyleConstants.setForeground(errorStyle, Color.RED);
        StyleConstants.setBold(errorStyle, true);
        StyleConstants.setFontFamily(errorStyle, fontFamily);
        styles_.put("Error", errorStyle);

    }


}
