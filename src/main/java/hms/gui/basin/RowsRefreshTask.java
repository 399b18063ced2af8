package hms.gui.basin;

import java.util.Vector;

import hms.model.data.Angle;
import hms.model.precip.GroupMember;

/**
 * Shows the members of an inverse-distance node group, as they stood when the refresh was asked
 * for, with their angles: degrees, minutes and seconds, blank where not given.
 */
final class RowsRefreshTask implements Runnable {
    final SubbasinNodeEditor owner;
    private final Vector members;

    RowsRefreshTask(SubbasinNodeEditor owner, Vector members) {
        this.owner = owner;
        this.members = members;
    }

    public void run() {
        if (owner.disposed)
            return;
        Object[][] rows = new Object[members.size()][4];
        for (int i = 0; i < members.size(); i++) {
            GroupMember member = (GroupMember) members.get(i);
            Angle angle = member.getAngle();
            rows[i][0] = member.getName();
            rows[i][1] = angle.isValid() ? part(angle.getDegreePart()) : "";
            rows[i][2] = angle.isValid() ? part(angle.getMinutePart()) : "";
            rows[i][3] = angle.isValid() ? part(angle.getSecondPart()) : "";
        }
        RefreshTask.fill(owner.table, rows, owner.getColumnNames(), true);
        owner.configureTable();
    }

    private static String part(String text) {
        return text == null ? "" : text;
    }
}
