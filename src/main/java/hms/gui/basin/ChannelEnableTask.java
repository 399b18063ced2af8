/*
 * Toggles the four controls of a BasinTarget as a group. Each control is enabled and made opaque
 * only when a basin model is present and writable and the manager reports it is loaded. In every
 * other case all four are disabled and made non-opaque.
 */
package hms.gui.basin;

final class ChannelEnableTask implements Runnable {
    final BasinTarget owner;

    ChannelEnableTask(BasinTarget owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The null test comes first, so a missing basin model goes straight to the disabled branch
        // without calling isWritable.
        if (owner.basinModel != null && owner.basinModel.isWritable()
                && owner.manager.isLoaded()) {
            owner.firstControl.setEnabled(true);
            owner.firstControl.setOpaque(true);
            owner.thirdControl.setEnabled(true);
            owner.thirdControl.setOpaque(true);
            owner.secondControl.setEnabled(true);
            owner.secondControl.setOpaque(true);
            owner.fourthControl.setEnabled(true);
            owner.fourthControl.setOpaque(true);
        } else {
            owner.firstControl.setEnabled(false);
            owner.firstControl.setOpaque(false);
            owner.thirdControl.setEnabled(false);
            owner.thirdControl.setOpaque(false);
            owner.secondControl.setEnabled(false);
            owner.secondControl.setOpaque(false);
            owner.fourthControl.setEnabled(false);
            owner.fourthControl.setOpaque(false);
        }
    }
}
