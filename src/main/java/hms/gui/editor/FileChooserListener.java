package hms.gui.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Implements PropertyChangeListener and reacts to property changes of the
 * file chooser in the owning panel.
 */

final class FileChooserListener
    implements PropertyChangeListener
{

    /**
     * Reads the owner's package-visible fields directly.
     */
    final FileChooserPanel owner;

    FileChooserListener(FileChooserPanel owner) {
        super();
        this.owner = owner;
    }


    public void propertyChange(PropertyChangeEvent pce) {
        String arg = pce.getPropertyName();
        if (arg.equals(JFileChooser.DIRECTORY_CHANGED_PROPERTY)) {
            // After notifying the owner, the stale info text is cleared.
            owner.directoryChanged();
            owner.infoText.setText("");
            // Forces the cleared text area to lay out again right away.
            owner.infoText.invalidate();
            owner.infoText.validate();
        } // if(arg.equals(JFileChooser.DIRECTORY_CHANGED_PROPERTY))

        // Pass a newly selected file to the panel
        if (arg.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
            File gotIt = owner.fileChooser.getSelectedFile();
            if (gotIt != null) {
                // Only regular files are passed on; directories and a null selection are ignored.
                if (gotIt.isFile()) {
                    owner.fileSelected(gotIt);
                }

            }
        } // if(arg.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
    }
}
