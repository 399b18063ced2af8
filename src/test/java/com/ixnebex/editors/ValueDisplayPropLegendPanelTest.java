/*
 * Checks that choosing "Properties..." in the legend panel's popup menu opens a dialog holding the
 * value properties editor. The browser is started first, and its returned frame is not used. The
 * legend is shown in a plain frame, filled with properties for "Depth", and its popup opened on
 * the event thread. The menu item is clicked in a later task so that the test thread can poll for
 * the dialog.
 */
package com.ixnebex.editors;

import static org.junit.Assert.assertNotNull;

import com.ixnebex.map.ValueDisplayProperties;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

public class ValueDisplayPropLegendPanelTest
{
	@Test
	public void thePropertiesItemOfTheLegendMenuOpensThePropertiesEditor() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		com.ixnebex.client.CloseProjectTest.startBrowser();
		final JFrame frame = new JFrame();
		final ValueDisplayPropLegendPanel legend = new ValueDisplayPropLegendPanel();
		SwingUtilities.invokeAndWait(() -> {
			frame.getContentPane().add(legend);
			frame.setSize(300, 300);
			frame.setVisible(true);
			legend.fillPanel(new ValueDisplayProperties("Depth"));
			legend.displayPopupMenu(new Point(10, 10));
		});
		SwingUtilities.invokeLater(() -> {
			for (Window w : Window.getWindows())
			{
				// Each window is searched for a button with this text, and only a showing one is
				// clicked.
				AbstractButton item = com.ixnebex.ui.MapTabTest.button(w, "Properties...");
				if (item != null && item.isShowing())
					item.doClick();
			}
		});
		JDialog editor = null;
		// Polls up to 50 times, 100 ms apart, for a showing dialog that contains a
		// ValuePropEditorPanel.
		for (int i = 0; editor == null && i < 50; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && com.ixnebex.ui.MapTabTest.find((JDialog)w, ValuePropEditorPanel.class) != null)
					editor = (JDialog)w;
		assertNotNull(editor);
		final JDialog shown = editor;
		// Both windows are closed so that later tests do not find them.
		SwingUtilities.invokeAndWait(() -> { shown.dispose(); frame.dispose(); });
	}
}
