/*
 * Declares a dialog class that adds nothing to RMAJDialog and inherits all its behaviour.
 */
package hec.client;

import rma.awt.RMAJDialog;

public class ResetPasswordJDialog extends RMAJDialog {
}
