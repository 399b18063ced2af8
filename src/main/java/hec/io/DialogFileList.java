/*
 * An RMAJList over the given model that keeps a reference to its RmiFileDialog.
 */
package hec.io;

import javax.swing.ListModel;

import rma.awt.RMAJList;

final class DialogFileList extends RMAJList {

  final RmiFileDialog dialog;

  DialogFileList (RmiFileDialog d, ListModel lm) {
    super(lm);
    dialog = d;

  }
}
