/*
 * Click handler for the remote file chooser. A single click on the file list selects a file and a
 * double click opens it; clicks elsewhere are ignored.
 */
package hec.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FileChooserClickListener extends MouseAdapter {
    final RemoteFileChooser chooser;

    FileChooserClickListener(RemoteFileChooser remotefilechooser) {
        chooser = remotefilechooser;
    }

    public void mouseClicked(MouseEvent me) {
        // The user is clicking on the file list.
        if (me.getSource() == chooser.fileList) {
            // A double click is preceded by a single-click event, so selectFile runs first.
            if (me.getClickCount() > 1) {
                chooser.openFile();
            } else {
                chooser.selectFile();
            }
        }
    }
}
