/*
 * Menu item that shows a layout file name without its extension and keeps the full label as its
 * component name.
 */
package com.ixnebex.ui;

import javax.swing.JMenuItem;

import rma.util.RMAIO;

public class RestoreLayoutMenuItem  extends JMenuItem{

    public RestoreLayoutMenuItem(String label) {
        super();
        setText(RMAIO.getFileNameNoExtension(label));
        setName(label);
    }

    public String getLayoutFilename() {
        return getName();
    }
}
