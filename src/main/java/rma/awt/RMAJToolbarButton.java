/*
 * Builds a toggle button from an RMAGlyphButtonInfo. It loads the off and on icons through
 * RmaImage, shows the attribute-set name as text when neither icon exists, and applies the info's
 * tooltip and starting selection. changeIcon lets callers switch the plain icon between the two
 * images.
 */
package rma.awt;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * Toggle button with icons - the selectedIcon should be the same style image as the icon
 *
 */
public class RMAJToolbarButton extends JToggleButton
{
    RMAGlyphButtonInfo glyphButtonInfo=null;
    ImageIcon onIcon=null;
    ImageIcon offIcon=null;

    public RMAJToolbarButton(RMAGlyphButtonInfo info)
    {
        super();

        setContentAreaFilled(false);
        
        glyphButtonInfo=info;

        if ((glyphButtonInfo.getOffIcon()!=null)) {
            offIcon=RmaImage.getImageIcon(glyphButtonInfo.getOffIcon());
            setIcon(offIcon);
        }

        if ((glyphButtonInfo.getOnIcon()!=null)) {
            onIcon=RmaImage.getImageIcon(glyphButtonInfo.getOnIcon());
            setSelectedIcon(onIcon);
            // When an on icon exists it also replaces the plain icon set just above, so the on
            // image shows until changeIcon(false) is called.
            setIcon(onIcon);
        }

        if (offIcon==null && onIcon==null)
            setText(info.getAttributeSetName());
        else if (!glyphButtonInfo.needsBorder())
            setBorder(null);
        
        setMargin(new Insets(0, 0, 0, 0));
        setToolTipText(glyphButtonInfo.getToolTip());
        setSelected(glyphButtonInfo.isSelected());
    }

    public RMAGlyphButtonInfo getGlyphButtonInfo()
    {
        return glyphButtonInfo;
    }

    public void changeIcon(boolean on)
    {
        if (on)
            setIcon(onIcon);
        else
            setIcon(offIcon);
    }

}
