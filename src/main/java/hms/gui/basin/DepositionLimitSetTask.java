/*
 * Runnable that, unless the owning SedimentPanel is disposed, writes its stored string into that
 * panel's sandRetention field.
 */
package hms.gui.basin;

final class DepositionLimitSetTask implements Runnable {
  final SedimentPanel owner;

  private final String value;

  DepositionLimitSetTask(SedimentPanel owner, String value) {
  	this.owner = owner;
    this.value = value;
  }
  
  @Override
  public void run() {
    if (owner.disposed) return;

    owner.sandRetention.setText(value);
  } 
}
