/*
 * Mutable holder of one custom clock's settings, filled by the DAO from a row or by the long
 * constructor. It is Serializable so that it can travel in an Intent. Ints hold headClock,
 * numberClock, the three hand fields and fontText. Strings hold the style, the colours, the
 * background, sizeClock and moveClock. Three booleans switch the clock, date and label display on
 * or off. Nothing is validated, so every value is kept as given, null included.
 */
package model;

import java.io.Serializable;

/**
 * A custom clock, one row of the MyCustomClock table. The fields follow the columns that
 * CustomClockDaoImpl reads and writes; it is also passed in intents and stored as JSON.
 */
public class ClockItem implements Serializable {
    /**
     * Zero until setId is called; neither constructor assigns it, so an item built with the long
     * constructor has no id yet.
     */
    private int id;
    /**
     * Any text is accepted as the style; nothing here limits it to a known set.
     */
    private String styleClock;
    private int headClock;
    private int numberClock;
    /**
     * handHClock, handMClock and handSClock each hold a separate int and change independently of
     * each other.
     */
    private int handHClock;
    private int handMClock;
    private int handSClock;
    /**
     * labelTxt is kept whether or not isLabel is on, so switching the label off does not lose its
     * text.
     */
    private String labelTxt;
    /**
     * The three colours are strings, and nothing here parses or checks them.
     */
    private String colorClock;
    private String colorDate;
    private String colorLabel;
    private int fontText;
    private String backgroundView;
    /**
     * sizeClock and moveClock are kept as text, not numbers, so any string fits.
     */
    private String sizeClock;
    private String moveClock;
    /**
     * The fields keep the is prefix but the setters drop it: isClock pairs with setClock, isDate
     * with setDate and isLabel with setLabel.
     */
    private boolean isClock;
    private boolean isDate;
    private boolean isLabel;

    /**
     * Leaves strings null, ints zero and flags false until the setters fill them.
     */
    public ClockItem() {
    }

    /**
     * Takes seventeen values in field order, without id. Runs of int and String parameters mean a
     * swapped argument still compiles, so keep callers in this order.
     */
    public ClockItem(String styleClock,
                     int headClock,
                     int numberClock,
                     int handHClock,
                     int handMClock,
                     int handSClock,
                     String labelTxt,
                     String colorClock,
                     String colorDate,
                     String colorLabel,
                     int fontText,
                     String backgroundView,
                     String sizeClock,
                     String moveClock,
                     boolean isClock,
                     boolean isDate,
                     boolean isLabel) {
        this.styleClock = styleClock;
        this.headClock = headClock;
        this.numberClock = numberClock;
        this.handHClock = handHClock;
        this.handMClock = handMClock;
        this.handSClock = handSClock;
        this.labelTxt = labelTxt;
        this.colorClock = colorClock;
        this.colorDate = colorDate;
        this.colorLabel = colorLabel;
        this.fontText = fontText;
        this.backgroundView = backgroundView;
        this.sizeClock = sizeClock;
        this.moveClock = moveClock;
        this.isClock = isClock;
        this.isDate = isDate;
        this.isLabel = isLabel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStyleClock() {
        return styleClock;
    }

    public void setStyleClock(String styleClock) {
        this.styleClock = styleClock;
    }

    public int getHeadClock() {
        return headClock;
    }

    public void setHeadClock(int headClock) {
        this.headClock = headClock;
    }

    public int getNumberClock() {
        return numberClock;
    }

    public void setNumberClock(int numberClock) {
        this.numberClock = numberClock;
    }

    public int getHandHClock() {
        return handHClock;
    }

    public void setHandHClock(int handHClock) {
        this.handHClock = handHClock;
    }

    public int getHandMClock() {
        return handMClock;
    }

    public void setHandMClock(int handMClock) {
        this.handMClock = handMClock;
    }

    public int getHandSClock() {
        return handSClock;
    }

    public void setHandSClock(int handSClock) {
        this.handSClock = handSClock;
    }

    public String getLabelTxt() {
        return labelTxt;
    }

    public void setLabelTxt(String labelTxt) {
        this.labelTxt = labelTxt;
    }

    public String getColorClock() {
        return colorClock;
    }

    public void setColorClock(String colorClock) {
        this.colorClock = colorClock;
    }

    public String getColorDate() {
        return colorDate;
    }

    public void setColorDate(String colorDate) {
        this.colorDate = colorDate;
    }

    public String getColorLabel() {
        return colorLabel;
    }

    public void setColorLabel(String colorLabel) {
        this.colorLabel = colorLabel;
    }

    public int getFontText() {
        return fontText;
    }

    public void setFontText(int fontText) {
        this.fontText = fontText;
    }

    public String getBackgroundView() {
        return backgroundView;
    }

    public void setBackgroundView(String backgroundView) {
        this.backgroundView = backgroundView;
    }

    public String getSizeClock() {
        return sizeClock;
    }

    public void setSizeClock(String sizeClock) {
        this.sizeClock = sizeClock;
    }

    public String getMoveClock() {
        return moveClock;
    }

    public void setMoveClock(String moveClock) {
        this.moveClock = moveClock;
    }

    public boolean isClock() {
        return isClock;
    }

    public void setClock(boolean isClock) {
        this.isClock = isClock;
    }

    public boolean isDate() {
        return isDate;
    }

    public void setDate(boolean isDate) {
        this.isDate = isDate;
    }

    public boolean isLabel() {
        return isLabel;
    }

    public void setLabel(boolean isLabel) {
        this.isLabel = isLabel;
    }
}
