/*
 * Selects the given name in the context's combo and sets it as text. It falls back to the
 * LGS_Grid_None message when the name is null or empty, or when the selection comes back null.
 * Nothing happens once the context is disposed.
 */
package hms.gui.basin;

import hms.Messages;

final class SetSelectedNameTask implements Runnable {

    final ModelContext owner;
    private final String name;

    SetSelectedNameTask(ModelContext mc,String str) {
		this.owner = mc;
        name = str;
    }

    @Override
    public void run() {
        if(owner.disposed) {
			return;
		}

        if(name != null && name.length() > 0) {
            owner.combo.setSelectedItem(name);
            owner.combo.setText(name);

            if(owner.combo.getSelectedItem() == null) {
                owner.combo.setSelectedItem(Messages.getMessage("LGS_Grid_None"));
                owner.combo.setText(Messages.getMessage("LGS_Grid_None"));
            }
        }
        else {
            owner.combo.setSelectedItem(Messages.getMessage("LGS_Grid_None"));
            owner.combo.setText(Messages.getMessage("LGS_Grid_None"));
        }
    }
}
