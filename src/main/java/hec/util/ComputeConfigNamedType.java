/*
 * A NamedType with a name and description that also keeps a reference to its owning
 * ComputeConfigPanel.
 */
package hec.util;

import hec.lang.NamedType;

final class ComputeConfigNamedType extends NamedType {
  final ComputeConfigPanel owner;

  ComputeConfigNamedType(ComputeConfigPanel owner, String name, String description) {
    super(name, description);
    this.owner = owner;
  }
}
