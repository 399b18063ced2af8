/*
 * Opens a file chooser at a given directory that asks for confirmation, over the browser frame,
 * before approving a file that already exists. New files are approved directly.
 */
package com.ixnebex.client;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

final class OverwriteConfirmFileChooser extends JFileChooser
{
    OverwriteConfirmFileChooser(BrowserFrame browserFrame, String currentDirectoryPath)
    {
        super(currentDirectoryPath);
        frame = browserFrame;
    }

    @Override
    public void approveSelection()
    {
        File file;
        // With no selected file, approval goes through without any check.
        if((file = getSelectedFile()) == null)
        {
            super.approveSelection();
        } else
        {
            // Existence is checked when the user approves. Picking an existing file, such as a
            // current project file, brings up the Yes/No prompt; a new name does not.
            if(file.exists())
            {
                // Only Yes approves; any other answer leaves
                // the chooser open for another choice.
                int i = JOptionPane.showConfirmDialog(frame, (new StringBuilder()).append("<html>Project file <b>").append(file.getName()).append("</b> already exists.<br>Overwrite this file?").toString(), "File Exists", JOptionPane.YES_NO_OPTION);
                if(i == JOptionPane.YES_OPTION)
                {
                    super.approveSelection();
                }
            } else
            {
                super.approveSelection();
            }
        }
    }

    final BrowserFrame frame;
}
