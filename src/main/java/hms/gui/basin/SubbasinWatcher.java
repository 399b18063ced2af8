package hms.gui.basin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import hms.model.data.Angle;
import hms.model.precip.ElementGroup;
import hms.model.precip.GroupMember;
import hms.model.precip.ObservableListener;

/**
 * Shows the angles of an inverse-distance node group again in its editor when the angle of one of
 * its members changes.
 */
class SubbasinWatcher {
    private final List watches = new ArrayList();
    private SubbasinNodeEditor editor;

    /** A node added to or taken from the group gives or takes its row. */
    private final GroupMemberWatcher<SubbasinNodeEditor> members;

    SubbasinWatcher(SubbasinNodeEditor owner, SubbasinNodeEditor editor, ElementGroup group) {
        this.editor = editor;
        members = new GroupMemberWatcher<SubbasinNodeEditor>(editor, group) {
            @Override
            void refresh(SubbasinNodeEditor target) {
                target.refresh();
                SubbasinWatcher.this.watchMembers(group);
            }
        };
        watchMembers(group);
    }

    private void watchMembers(ElementGroup group) {
        for (Iterator i = watches.iterator(); i.hasNext();)
            ((ObservableListener) i.next()).detach();
        watches.clear();
        for (Iterator i = group.getElements().iterator(); i.hasNext();) {
            watches.add(new ObservableListener((GroupMember) i.next()) {
                @Override
                public void onChange(Angle oldAngle, Angle newAngle) {
                    refresh();
                }
            });
        }
    }

    private void refresh() {
        if (editor != null)
            editor.refresh();
    }

    public void dispose() {
        for (Iterator i = watches.iterator(); i.hasNext();)
            ((ObservableListener) i.next()).detach();
        watches.clear();
        members.detach();
        editor = null;
    }
}
