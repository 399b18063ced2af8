/*
 * A ButtonTabComponent set as a tab's component shows a label that follows the tab's current
 * title, and its close button removes the tab from the pane.
 */
package hec.util;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.Test;

/**
 * The closable tab of the data viewer's tabbed window.
 */
public class ButtonTabComponentTest {

	@Test
	public void theTabShowsItsCurrentTitleAndItsButtonClosesIt() {
		JTabbedPane pane = new JTabbedPane();
		pane.addTab("first.dss", new JPanel());
		ButtonTabComponent tab = new ButtonTabComponent(pane);
		pane.setTabComponentAt(0, tab);
		// Component 0 is the label and component 1 the close button, as the casts here assume.
		JLabel label = (JLabel) tab.getComponent(0);
		assertEquals("first.dss", label.getText());
		// The label changes with no call on it, so it takes its text from the pane's title.
		pane.setTitleAt(0, "renamed.dss");
		assertEquals("renamed.dss", label.getText());
		((TabCloseButton) tab.getComponent(1)).doClick();
		assertEquals(0, pane.getTabCount());
	}
}
