package com.dalmedex.constellations.aspects.constraints;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryReadContext;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryWriteContext;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.io.IOException;
import java.util.ArrayList;

import net.dirtt.xmlFiles.XMLWriter;
import net.dirtt.xmlFiles.XmlFileUtilities;
import net.dalmedex.icebox.utilities.Node;

/**
 * Base for constraint parts that use a nub as reference.
 */
public abstract class AbstractNubConstraintBase {
    /**
     * Same two-phase rule as the bar base: nubId is pending until resolveIds replaces it with the
     * nub reference.
     */
    private String nubId = null;
    /**
     * Plain field with no undo wrapper, unlike the bar base, so linking a nub is not undo-tracked.
     */
    private Nub nub = null;

    // -----------------------------------------------
    //            C - T O R S
    // -----------------------------------------------
    public AbstractNubConstraintBase() {
    }

    public AbstractNubConstraintBase(Nub nub) {
        setNub(nub);
    }

    public AbstractNubConstraintBase(String nubId) {
        setNubId(nubId);
    }

    // -----------------------------------------------
    //            P U B L I C   M E T H O D S
    // -----------------------------------------------
    /**
     * Constraints are sometimes substantially different, so the descendants
     * of this class must call into this method rather than just mySuper.toString() to
     * get this data
     * @return base information about this constraint
     */
    @Override
    public String toString() {
        // Before resolveIds links the nub, its pending id is shown.
        return " nub=" + (nub != null ? nub.getPoint() : nubId);
    }

    public boolean references(Bar bar) {
        // Compares the nub's bar by identity, not by id.
        if (this.nub.getBar() == bar) {
            return true;
        }
        return false;
    }

    public void getReferences(ArrayList<Bar> list) {
        // Reports the bar the nub sits on, not the nub itself.
        list.add(this.nub.getBar());
    }

    public void resolveIds(IceEntity parentToSearch) {
        // A null id means there is nothing pending, so repeated calls do nothing.
        if (nubId != null) {
            IceEntity result = NodeAspectUtilities.findEntityById(parentToSearch, nubId,
                    Nub.class, 2);
            if (result == null) {
                String parent = NodeAspectUtilities.getDisplayableId(parentToSearch);
                throw new IllegalStateException("Missing entity for id " + nubId +
                        " under parent " + parent);
            }
            this.nub = (Nub) result;
            // Clearing the id marks the nub as resolved.
            nubId = null;
        }
    }

    public void writeConstraintToXML(IceSerializerProvisoryWriteContext context) throws IOException {
        XMLWriter writer = context.getWriter();
        // A linked nub wins. Otherwise the pending id is written.
        if (nub != null) {
            writer.writeTextElement("nubId", nub.getId());
        } else {
            writer.writeTextElement("nubId", nubId);
        }
    }

    public void readConstraintFromXML(IceSerializerProvisoryReadContext context, Node node) {
        // read the owner nub id; the nub itself is resolved later
        nubId = XmlFileUtilities.getStringValueFromXML("nubId", node, null);
    }

    public String getNubId() {
        return nubId;
    }

    public void setNubId(String nubId) {
        this.nubId = nubId;
    }

    public Nub getNub() {
        return nub;
    }

    public void setNub(Nub nub) {
        // Records the id only. getNub stays as it was until resolveIds runs.
        this.nubId = nub.getId();
    }

}
