/*
 * Runnable that, unless the owning SedimentPanel is disposed, writes its stored string into that
 * panel's clayRetention field.
 */
package hms.gui.basin;

final class ErosionLimitSetTask implements Runnable {

  final SedimentPanel owner;
  private final String value;

  ErosionLimitSetTask(SedimentPanel owner, String value) {
    this.owner = owner;
    this.value = value;
  }
  
  @Override
  public void run() {
    if (owner.disposed) return;
    
    owner.clayRetention.setText(value);
  } 
}
