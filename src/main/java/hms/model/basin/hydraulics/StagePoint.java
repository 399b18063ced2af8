/*
 * Holds one mutable stage and discharge pair, bound at construction to a fixed GradeScale owner.
 */
package hms.model.basin.hydraulics;

class StagePoint {
    double stage;
    double discharge;
    final GradeScale owner;

    StagePoint(final GradeScale owner, double stage, double discharge) {
	super();
	this.owner = owner;
	this.stage = stage;
	this.discharge = discharge;
    }
}
