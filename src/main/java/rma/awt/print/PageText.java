/*
 * Holds a piece of page text together with its horizontal alignment, which the constructor
 * restricts to the SwingConstants values LEFT, CENTER or RIGHT.
 */
package rma.awt.print;

import javax.swing.SwingConstants;

public class PageText implements SwingConstants {
    String text;
    int horizontalLocation;

    public PageText(String text, int horizontalLocation) {
        this.text = text;
        // Any other alignment, such as TOP, is rejected, while the text itself is stored unchecked
        // and may be null.
        if (horizontalLocation != LEFT &&
            horizontalLocation != CENTER &&
            horizontalLocation != RIGHT)
            throw new IllegalArgumentException(
                    "Horizontal location must be LEFT, CENTER or RIGHT");
        this.horizontalLocation = horizontalLocation;
    }
    public int getHorizontalLocation() {return horizontalLocation;}
    public String getText() {return text;}
    public String toString() {return text;}
}
