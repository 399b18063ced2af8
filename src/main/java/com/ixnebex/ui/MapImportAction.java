/*
 * Hands image files chosen in the import action to the browser: they are wrapped in a
 * SelectedMapsList and passed to the browser frame, and any runtime failure is shown in an error
 * dialog. Reader and writer lookups use the file's own streams when it is a HecFile and fall back
 * to the inherited behaviour otherwise.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.map.SelectedMapsList;

import hec.io.HecFile;
import hec.map.image.ImportImageAction;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

final   class MapImportAction extends ImportImageAction {
        final MapContainerNode mapContainerNode;
        MapImportAction(MapContainerNode mapContainerNode) {
            this.mapContainerNode = mapContainerNode;
        }

        @Override
		protected void addMaps(List files) {
            List mapObjs = new ArrayList();
            try {
                // The list must hold only File objects; any other element makes toArray throw
                // ArrayStoreException, a RuntimeException, which ends in the dialog below.
                File[] fileAr = (File[]) files.toArray(new File[0]);
                SelectedMapsList selectedMaps = new SelectedMapsList(fileAr, false);
                Browser.getBrowserFrame().addMaps(selectedMaps);
            }
            catch (RuntimeException e) {
                // A null parent centres the dialog on screen, and the empty title leaves the
                // exception message as the only text.
                JOptionPane.showMessageDialog(null, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
            }
        }

        @Override
		public BufferedReader getBufferedReader(File file) {
            if (file instanceof HecFile) {
                return ((HecFile) file).getBufferedReader();
            } else {
                return super.getBufferedReader(file);
            }
        }

        @Override
		public BufferedWriter getBufferedWriter(File file) {
            if (file instanceof HecFile) {
                return ((HecFile) file).getBufferedWriter();
            } else {
                return super.getBufferedWriter(file);
            }
        }
    }
