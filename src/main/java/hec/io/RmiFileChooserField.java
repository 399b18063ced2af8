package hec.io;

import hec.gui.AbstractFileChooserField;

public class RmiFileChooserField extends AbstractFileChooserField {

   RmiFileDialog fileDialog = null;

}
