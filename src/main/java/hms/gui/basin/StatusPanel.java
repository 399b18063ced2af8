package hms.gui.basin;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;

/**
 * Base of the editors of the kinematic wave transform of a subbasin (channel, collectors,
 * planes). It holds the subbasin and its basin model, builds the header row that shows the basin
 * model's name, and follows renames of the basin model and of the subbasin.
 */
public abstract class StatusPanel extends BaseDataPanel implements BasinNameOwner {
	protected BasinModel basinModel;
	/**
	 * The basin model, read for whether it can be edited.
	 */
	protected BasinModel settings;
	protected Subbasin2 basinElement;
	/**
	 * The subbasin under the name the collector editors use.
	 */
	protected Subbasin2 linearUnitsListener;
	/**
	 * Caption and value of the header row: the basin model's name.
	 */
	protected JLabel statusCaption;
	protected JLabel statusLabel;
	/**
	 * The header caption and value under the names the collector editors use.
	 */
	protected JLabel sedimentParameterListener;
	protected JLabel header;
	/**
	 * The three cells of the header row under the names the channel editor uses: caption, value
	 * and a hidden spacer for the button column.
	 */
	protected JComponent headerLeft;
	protected JComponent headerMiddle;
	protected JComponent headerRight;
	protected boolean released;
	private BasinNameListener2 nameListener;

	public StatusPanel(Subbasin2 subbasin, BasinModel model) {
		basinElement = subbasin;
		linearUnitsListener = subbasin;
		basinModel = model;
		settings = model;
		nameListener = new BasinNameListener2(this, this, model);
	}

	/**
	 * Builds the header row.
	 */
	public void buildComponents() {
		Font font = getFont();
		Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
		statusCaption = new JLabel(Messages.getMessage("Element_BasinName_L"));
		statusCaption.setHorizontalTextPosition(SwingConstants.RIGHT);
		statusCaption.setToolTipText(Messages.getMessage("Element_BasinName_TT"));
		statusCaption.setFont(bold);
		statusLabel = new JLabel(basinModel.getName());
		statusLabel.setHorizontalAlignment(SwingConstants.LEADING);
		statusLabel.setFont(bold);
		sedimentParameterListener = statusCaption;
		header = statusLabel;
		headerLeft = statusCaption;
		headerMiddle = statusLabel;
		headerRight = new JButton();
		headerRight.setVisible(false);
	}

	public void buildForm() {
		buildComponents();
	}

	public String getProjectName() {
		return basinModel.getName();
	}

	@Override
	public boolean isEditable() {
		return basinModel.isWritable();
	}

	/**
	 * Writes the edits; the plane editors write them while they check them.
	 */
	@Override
	public boolean save() {
		return validateInput();
	}

	@Override
	public void refreshValues() {
		refreshAll();
	}

	/**
	 * Shows the subbasin's current values; the editors override it.
	 */
	public void refreshAll() {
	}

	/**
	 * Told when the basin model is renamed.
	 */
	public void updateName(String basinName) {
		setCaption(basinName);
	}

	public void setCaption(String title) {
		setStatus(title);
	}

	public void setStatus(String status) {
		SwingUtilities.invokeLater(new StatusTextSetter(this, status));
	}

	/**
	 * Told when elements of the basin model are renamed or removed.
	 */
	public void refreshElements() {
		if (basinElement != null)
			updateTitle(basinElement.getName());
	}

	/**
	 * Shows the subbasin's new name; editors that show it override this.
	 */
	public void updateTitle(String title) {
	}

	@Override
	public void dispose() {
		release();
		super.dispose();
	}

	/**
	 * Detaches the basin model listener.
	 */
	public void release() {
		if (nameListener != null) {
			nameListener.dispose();
			nameListener = null;
		}
		released = true;
	}
}
