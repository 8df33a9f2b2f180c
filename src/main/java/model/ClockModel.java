/*
 * Immutable description of one digital clock style: every field is final and set once by the
 * constructor. The colours and the font file are kept as strings and are not checked here.
 */
package model;

import java.io.Serializable;

/**
 * One digital clock style of the digital list: its label, four colours, font file and background
 * colour. It travels to the viewer as the "model" extra.
 */
public class ClockModel implements Serializable {
    private final String label;
    private final String timeColor;
    private final String dateColor;
    private final String amPmColor;
    private final String labelColor;
    private final String fontFile;
    private final String backgroundColor;

    /**
     * Seven strings in a row, so argument order is the only guard: label, the time, date, amPm and
     * label colours, then the font file and the background.
     */
    public ClockModel(String label, String timeColor, String dateColor, String amPmColor,
                      String labelColor, String fontFile, String backgroundColor) {
        this.label = label;
        this.timeColor = timeColor;
        this.dateColor = dateColor;
        this.amPmColor = amPmColor;
        this.labelColor = labelColor;
        this.fontFile = fontFile;
        this.backgroundColor = backgroundColor;
    }
}
