/*
 * Handles clicks on the manager info table. A single click enables the Disable button only when at
 * least one selected row has column 7 set to "true". A double click takes the ManagerProxy in
 * column 0 of the row under the pointer. If that proxy's manager exists and is AsciiSerializable,
 * the manager is serialized into a string, formatted, and shown read-only in a SerializerEditDlg.
 */
package hec.client;

import hec.io.AsciiSerializable;
import hec.io.AsciiSerializer;
import hec.io.AsciiSerializerFormatter;
import hec.model.Manager;
import hec.model.ManagerProxy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;

import javax.swing.JOptionPane;

import rma.awt.SerializerEditDlg;

/**
 * Deal with mouseclick in the table. Enable the Disable button and serialize the object in the
 * clicked on row if it is serializable.
 */
final class ManagerClickListener extends MouseAdapter {
    final ManagerInfoDialog dialog;

    ManagerClickListener(ManagerInfoDialog managerinfodialog) {
        dialog = managerinfodialog;
    }

    public void mouseClicked(MouseEvent mouseevent) {
        if (mouseevent.getClickCount() == 1) {
            int[] selectedRows = dialog.table.getSelectedRows();

            if ((selectedRows == null) || (selectedRows.length == 0)) {
                dialog.disableButton.setEnabled(false);

                return;
            }

            // The first enabled row is enough, so the loop returns early; reaching the end means
            // every selected row is already disabled.
            for (int i = 0; i < selectedRows.length; i++) {
                String enabled = dialog.table.getValueAt(selectedRows[i], 7).toString();

                if ("true".equalsIgnoreCase(enabled)) {
                    dialog.disableButton.setEnabled(true);

                    return;
                }
            }

            dialog.disableButton.setEnabled(false);
        } else if (mouseevent.getClickCount() == 2) {
            // This uses the row under the pointer, not the selection; -1 means the click landed
            // outside any row.
            int i = dialog.table.rowAtPoint(mouseevent.getPoint());

            if (i == -1) {
                return;
            }

            ManagerProxy proxy = (ManagerProxy)dialog.table.getValueAt(i, 0);
            Manager manager = proxy.getManager();

            // A proxy may not have created its manager yet, so the user is told instead of
            // anything being serialized.
            if (manager == null) {
                JOptionPane.showMessageDialog(
                    dialog, "This ManagerProxy's manager hasn't been instantiated.");

                return;
            }

            // Managers that are not AsciiSerializable are skipped with no message.
            if (manager instanceof AsciiSerializable) {
                try {
                    StringWriter stringwriter = new StringWriter();
                    BufferedWriter bufferedwriter = new BufferedWriter(stringwriter);
                    AsciiSerializer asciiserializer = new AsciiSerializer(bufferedwriter);
                    asciiserializer.serializeObject(manager);
                    // Flushing pushes buffered output into the StringWriter before its buffer is
                    // read.
                    bufferedwriter.flush();

                    SerializerEditDlg serializereditdlg = new SerializerEditDlg(dialog,
                            "Serialized Object " + manager.getName(), false);
                    AsciiSerializerFormatter asciiserializerformatter = new AsciiSerializerFormatter();
                    serializereditdlg.setText(
                        asciiserializerformatter.format(stringwriter.getBuffer().toString()));
                    serializereditdlg.setEditable(false);
                    serializereditdlg.setVisible(true);
                } catch (IOException ioexception) {
                    System.out.println("IOException: Error deserializing Manager " + ioexception);
                }
            }
        }
    }
}
