package com.dalmedex.constellations.aspects.constraints;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryReadContext;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryWriteContext;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.io.IOException;
import java.util.ArrayList;

import net.dirtt.icelib.undo.iceobjects.ReferenceWithUndo;
import net.dirtt.xmlFiles.XMLWriter;
import net.dirtt.xmlFiles.XmlFileUtilities;
import net.dalmedex.icebox.utilities.Node;

/**
 * All constraints that use a bar as reference point should use this class
 * as their base class.
 */
public abstract class AbstractBarConstraintBase implements Constraint {
    /**
     * Holds the id read from XML or recorded by setBar until resolveIds swaps it for the live
     * reference. It is null once resolved.
     */
    private String barId = null;
    /**
     * The live bar, changed through ReferenceWithUndo. It stays empty until resolveIds runs.
     */
    private ReferenceWithUndo<Bar> bar = new ReferenceWithUndo<Bar>();

    // -----------------------------------------------
    //            C - T O R S
    // -----------------------------------------------
    public AbstractBarConstraintBase() {
    }

    public AbstractBarConstraintBase(AbstractBarConstraintBase source) {
        // Only an id is copied: the source's resolved bar's, or else its pending one. The copy
        // must be resolved again before getBar returns it.
        if (source.bar.getValue() != null) {
            setBar(source.bar.getValue());
        } else {
            barId = source.barId;
        }
    }

    public AbstractBarConstraintBase(Bar bar) {
        setBar(bar);
    }

    // -----------------------------------------------
    //            P U B L I C   M E T H O D S
    // -----------------------------------------------
    /**
     * Constraints are sometimes substantially different, so the descendants
     * of this class must call into this method rather than just mySuper.toString() to
     * get this data
     *
     * @return base information about this constraint
     */
    @Override
    public String toString() {
        // Before resolveIds links the bar, its pending id is shown.
        return " bar=" + (bar.getValue() != null ? bar.getValue().getId() : barId);
    }

    @Override
    public void writeConstraintToXML(IceSerializerProvisoryWriteContext context) throws IOException {
        XMLWriter writer = context.getWriter();
        // A resolved bar wins. Otherwise the pending id is written, so an unresolved constraint
        // still writes the same barId element.
        if (bar != null && bar.getValue() != null) {
            writer.writeTextElement("barId", bar.getValue().getId());
        } else {
            writer.writeTextElement("barId", barId);
        }
    }

    @Override
    public void readConstraintFromXML(IceSerializerProvisoryReadContext context, Node node) {
        // Only the id is read here. The bar is linked later by resolveIds.
        barId = XmlFileUtilities.getStringValueFromXML("barId", node, null);
    }

    public String getBarId() {
        return barId;
    }

    public void setBarId(String barId) {
        this.barId = barId;
    }

    public Bar getBar() {
        return bar.getValue();
    }

    public void setBar(Bar bar) {
        // Records the id only. getBar keeps returning the previous reference until resolveIds
        // runs.
        this.barId = bar.getId();
    }

    @Override
    public void getReferences(ArrayList<Bar> list) {
        list.add(bar.getValue());
    }

    @Override
    public boolean references(Bar bar) {
        if (this.bar.getValue() == bar) {
            return true;
        }
        return false;
    }

    @Override
    public void resolveIds(IceEntity parentToSearch) {
        // A null id means there is nothing pending, so repeated calls do nothing.
        if (barId != null) {
            IceEntity result = NodeAspectUtilities.findEntityById(parentToSearch, barId, Bar.class,
                    1, true);
            if (result == null) {
                String parent = NodeAspectUtilities.getDisplayableId(parentToSearch);
                throw new IllegalStateException("Missing entity for id " + barId + " under parent " + parent);
            }
            // Linking is stored without an undo entry, so undo does not unlink a bar found by id.
            this.bar.setValueWithoutUndoEntry((Bar) result);
            // Clearing the id marks the constraint as resolved.
            barId = null;
        }
    }
}
