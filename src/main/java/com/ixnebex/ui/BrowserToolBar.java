package com.ixnebex.ui;

import com.ixnebex.client.ToolBarGroup;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JToolBar;

import rma.awt.RMAInsets;

/**
 * A JToolBar that lays out its tool bar groups in a row and can show or hide them.
 * 
 */
public class BrowserToolBar extends JToolBar {

	public BrowserToolBar() {
		super();
		this.setLayout(new GridBagLayout());
	}

	/**
	 * Each group goes into the next column to the right. Only the newest column gets weight 0.01,
	 * so it takes the spare space and earlier groups stay packed to the north-west.
	 */
	public void addToolBarGroup(ToolBarGroup  group) {

		// A null group adds nothing.
		if (group == null) {
			return;
		}
		ToolbarPanel panel = new ToolbarPanel(group);
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		GridBagLayout layout = (GridBagLayout)this.getLayout();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.insets = RMAInsets.insets(0,0,0,0);		
		int numChildren = this.getComponentCount();
		if(numChildren > 0){
			// getConstraints returns a copy, so the earlier last column's weight reset only takes
			// effect through setConstraints.
			Component lastChild =  this.getComponent(numChildren -1 );
			GridBagConstraints lastConstraints = layout.getConstraints(lastChild);
			gridBagConstraints.gridx = lastConstraints.gridx + 1;
			lastConstraints.weighty = 0.0;
			lastConstraints.weightx = 0.0;
			layout.setConstraints(lastChild, lastConstraints);
		}
		gridBagConstraints.weightx = 0.01;
		gridBagConstraints.weighty = 0.01;
		add(panel, gridBagConstraints);
	}
	
	/**
	 * Set the visibility of a toolbargroup
	 * @param name - name of the <code>ToolBarGroup</code> to set the visibility of
	 * @param show - true to view the group, false otherwise
	 */
	public void setToolBarGroupVisible(String name, boolean show){
		// Only JPanel children are matched, and only the first one whose name equals the given
		// name is changed.
		int numChildren = this.getComponentCount();
		for(int i=0; i < numChildren; i++){
			Component child = getComponent(i);
			if(child instanceof JPanel){
				if(name.equals(child.getName())){
					// When the last group is hidden, the spare-space weight moves to the nearest
					// visible group before it. When the group is shown again, that weight is taken
					// back.
					if(i == numChildren - 1 && numChildren > 1){
						updateLastVisibleWeight(i, show);
					}
					child.setVisible(show);
					return;
				}
			}
		}
	}
	/**
	 * find the last visible component before the given index and update it's weight
	 * @param index - index of the component whose visibility changes
	 * @param show
	 */
	private void updateLastVisibleWeight(int index,  boolean show){
		// Hidden components are skipped. If none before the index is visible, nothing changes.
		for(int i=index - 1; i >=0; i--){
			Component component = this.getComponent(i);
			if(!component.isVisible()){
				continue;
			}
			GridBagLayout layout = (GridBagLayout)this.getLayout();
			GridBagConstraints constraints = layout.getConstraints(component);
			if(!show){
				constraints.weightx = 0.01;
				constraints.weighty = 0.01;
				layout.setConstraints(component, constraints);
			}else{
				constraints.weightx = 0;
				constraints.weighty = 0;
				layout.setConstraints(component, constraints);
			}
			return;
		}
		
	}
}
