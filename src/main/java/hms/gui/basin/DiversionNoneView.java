package hms.gui.basin;


import javax.swing.JLabel;

import hms.Messages;
import hms.model.basin.BasinModel;
import hms.model.basin.DiversionElement2;

/**
 * The divert method editor of a diversion that diverts nothing: it only names the basin model
 * and says that the method has no parameters.
 */
public class DiversionNoneView extends DiversionElementView {

	public DiversionNoneView(DiversionElement2 element, BasinModel model) {
		super(element, model);
		buildComponents();
	}

	@Override
	public void buildComponents() {
		super.buildComponents();
		formLayout(2, 3);
		add(headerLabel);
		add(headerField);
		add(headerSpacer);
		add(new JLabel(Messages.getMessage("DNO_NoParameters_L")));
		add(statusLabel);
	}
}
