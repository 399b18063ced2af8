/*
 * Runnable that, unless the owning SedimentPanel is disposed, writes its stored string into that
 * panel's cobbleRetention field.
 */
package hms.gui.basin;

final class TempGageSetTask implements Runnable {

  final SedimentPanel owner;
  private final String value;

  TempGageSetTask(SedimentPanel owner, String value) {
  	this.owner = owner;
    this.value = value;
  }
  
  @Override
  public void run() {
    if (owner.disposed) return;
    
    owner.cobbleRetention.setText(value);
  }
}
