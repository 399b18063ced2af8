package rma.awt.table;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

import rma.awt.PrintPreview;

final  class PrintPreviewRunnable implements Runnable{
    final  TablePrintManager manager;

    PrintPreviewRunnable(  TablePrintManager manager ){
       super();
       this.manager=manager;
    }

    public void run(){
	// windowForComponent gives null when printComponent has no window; frame then stays null.
	Window mainFrame = SwingUtilities.windowForComponent(manager.printComponent);
	Frame frame = null;

	if (mainFrame instanceof Frame) {
	    frame = (Frame) mainFrame;
	}
	// the preview is opened with the application frame as owner, if any
	new PrintPreview(frame, manager, "Print Preview");
    }
}
