/*
 * Draws a line series whose points are marked by data quality, keeping separate point-only
 * property sets for questionable, rejected, missing and acceptable values. Its properties dialog
 * adds a data-quality editor after the panels built by G2dLine and gives that editor these same
 * four property objects. The reflective field hooks are overridden to return null and false.
 */
package hec.gfx2d;

import java.lang.reflect.Field;

import rma.awt.DefaultJPanel;

/**
 * The G2dVerifyLine draws lines and points. The points are drawn with symbols
 * that depend on the data quality (questionable, rejected, missing, acceptable).
 */
public class G2dVerifyLine extends G2dLine {
	public G2dLineProperties _questionableProperties = new G2dLineProperties();
	public G2dLineProperties _rejectedProperties;
	public G2dLineProperties _missingProperties;
	public G2dLineProperties _acceptableProperties;

	/**
	 * Each quality class draws symbols only, with no connecting line and no symbol fill color; the
	 * classes differ by symbol type, and acceptable points use size 4 against 7 for the others.
	 */
	public G2dVerifyLine() {
		_questionableProperties.setDrawLine(false);
		_questionableProperties.setDrawPoints(true);
		_questionableProperties.setSymbolFillColor(null);
		_questionableProperties.setSymbolType(21);
		_questionableProperties.setSymbolSize(7f);

		_rejectedProperties = new G2dLineProperties();
		_rejectedProperties.setDrawLine(false);
		_rejectedProperties.setDrawPoints(true);
		_rejectedProperties.setSymbolFillColor(null);
		_rejectedProperties.setSymbolType(33);
		_rejectedProperties.setSymbolSize(7f);

		_missingProperties = new G2dLineProperties();
		_missingProperties.setDrawLine(false);
		_missingProperties.setDrawPoints(true);
		_missingProperties.setSymbolFillColor(null);
		_missingProperties.setSymbolType(2);
		_missingProperties.setSymbolSize(7f);

		_acceptableProperties = new G2dLineProperties();
		_acceptableProperties.setDrawLine(false);
		_acceptableProperties.setDrawPoints(true);
		_acceptableProperties.setSymbolFillColor(null);
		_acceptableProperties.setSymbolType(27);
		_acceptableProperties.setSymbolSize(4f);
	}

	//  CLEAR LINE DATA
	public void clearLineData() {
		super.clearLineData();
	}

	/**
	 * @return properties panels for editing this object
	 */
	protected DefaultJPanel[] buildPropertiesPanel() {
		// The superclass may return null, in which case the result holds only the quality panel.
		DefaultJPanel[] panels = super.buildPropertiesPanel();

		DefaultJPanel[] qualityPanels = null;
		if (panels != null) {
			// One slot is added at the end; with three inherited panels the array has four entries
			// and the quality panel goes at index 3.
			qualityPanels = new DefaultJPanel[panels.length + 1];
			System.arraycopy(panels, 0, qualityPanels, 0, panels.length);
		} else
			qualityPanels = new DefaultJPanel[1];

		G2dDataQualityPropertiesPanel qualityPropertiesPanel = new G2dDataQualityPropertiesPanel();
		qualityPropertiesPanel.setQuestionableProperties(_questionableProperties);
		qualityPropertiesPanel.setRejectedProperties(_rejectedProperties);
		qualityPropertiesPanel.setAcceptableProperties(_acceptableProperties);
		qualityPropertiesPanel.setMissingProperties(_missingProperties);

		qualityPanels[qualityPanels.length-1] = qualityPropertiesPanel;
		return qualityPanels;
	}

/* (non-Javadoc)
 * @see hec.gfx2d.G2dLine#getFieldObject(java.lang.reflect.Field)
 */
public Object getFieldObject(Field f) {
	return null;
}

/* (non-Javadoc)
 * @see hec.gfx2d.G2dLine#setFieldObject(java.lang.reflect.Field, java.lang.Object)
 */
public boolean setFieldObject(Field f, Object o) {
	return false;
}
}
