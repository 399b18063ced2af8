/*
 * Registers as a FileSelectedListener for a ComputeConfigPanel and keeps a reference to that
 * owner.
 */
package hec.util;

import hec.event.FileSelectedListener;

final class ComputeConfigFileSelectedListener implements FileSelectedListener {
  final ComputeConfigPanel owner;

  ComputeConfigFileSelectedListener(ComputeConfigPanel owner) {
    this.owner = owner;
  }
}
