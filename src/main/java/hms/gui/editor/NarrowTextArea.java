package hms.gui.editor;

import java.awt.Dimension;

import javax.swing.JTextArea;

/**
 * Text area that forces the enclosing JScrollPane to be narrow. The biggest line of text
 * determines the width of the JScrollPane -- unless this class forces it to be smaller.
 */

final class NarrowTextArea
    extends JTextArea
{

    final FileChooserPanel owner;

    NarrowTextArea(FileChooserPanel owner) {
        super();
        this.owner = owner;
    }


    /**
     * Returns the Preferred Scrollable Viewport Size.
     */
    public Dimension getPreferredScrollableViewportSize() {
        Dimension currentPreferred = super.getPreferredScrollableViewportSize();
        // New preferred width
        currentPreferred.width = 160;
        return (currentPreferred);
    }
}
