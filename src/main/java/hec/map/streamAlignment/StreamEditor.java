/*
 * A dialog built on SelectorPanelEditor that hosts one stream stationing panel and a Streams menu.
 * The constructor runs initLayout, which sizes, titles and centres the window, creates the panel
 * that setStationText forwards to, and builds the menu, whose Close item (Ctrl+W) runs
 * windowClosing and then hides the dialog.
 */
package hec.map.streamAlignment;

import hec.gui.SelectorPanelEditor;
import hec.lang.NamedType;

import java.awt.Event;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class StreamEditor extends SelectorPanelEditor
{
	StreamStationingPanel stationingPanel;

	public StreamEditor(Frame parentFrame, boolean isModal)	{
		super(parentFrame, isModal);
		initLayout();
	}

	private void initLayout()	{
		setSize(400, 400);
		setLocationRelativeTo(this.getParent());
		this.setTitle("Stream Editor");
		
		stationingPanel = new StreamStationingPanel();
		this.addPanel(stationingPanel);
		createMenuBar();
	}

	public void setStationText(String txt)	{
		stationingPanel.setStationText(txt);
	}


	private void createMenuBar() {

		JMenuBar jmb = new JMenuBar();
		JMenu jm = new JMenu("Streams");
		jm.setMnemonic('s');
		jmb.add(jm);

		JMenuItem jmi = new JMenuItem("Close", 'c');
		jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, 
				Event.CTRL_MASK, false));
		
		jmi.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{	
				// The closing handling runs before the dialog is hidden.
				windowClosing();
				setVisible(false);
			}
		});
		
		jm.add(jmi);
		
		setJMenuBar(jmb);
	}

	
	public void fillForm(NamedType objToEdit)
	{
		super.fillForm(objToEdit);
		// Cleared after the base fill, so a modified flag set while loading the object is reset.
		setModified(false);
	}

}
