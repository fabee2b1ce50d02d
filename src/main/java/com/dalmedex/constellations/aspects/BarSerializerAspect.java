/*
 * Reads and writes a bar's cross-section size, offsets, angle and texture offsets as XML text
 * elements on top of the inherited serialization. Reading applies each value to the bar, falling
 * back to bar defaults for missing elements, then refreshes the bar's inventory item from the
 * loaded width and depth. Writing emits the same element names that reading looks for.
 */
package com.dalmedex.constellations.aspects;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.icebox.icecore.aspects.CleanSerializerProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceAspect;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryReadContext;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryWriteContext;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.io.IOException;
import java.util.Map;

import net.dirtt.xmlFiles.XMLWriter;
import net.dirtt.xmlFiles.XmlFileUtilities;
import net.dalmedex.icebox.utilities.Node;

public class BarSerializerAspect extends CleanSerializerProvisoryAspect {

	public BarSerializerAspect(Map<Class<? extends IceAspect>, IceAspect> aspects) {
		super(aspects);
	}

	@Override
	public void readFieldsFromXML(IceSerializerProvisoryReadContext context, IceEntity sourceEntity) throws IOException {
		// Inherited fields are read first; the bar-specific elements below come from the same
		// node.
		super.readFieldsFromXML(context, sourceEntity);
		
		Node node = context.getNode();
			
		Bar bar = (Bar) getHostEntity();
		
		// Missing elements take the bar's default width, depth, offsets and angle.
		double widthDimension = XmlFileUtilities.getDoubleValueFromXML("widthDimension", node, Bar.DEFAULT_BAR_WIDTH);
		bar.setWidthDimension(widthDimension);
		double depthDimension = XmlFileUtilities.getDoubleValueFromXML("depthDimension", node, Bar.DEFAULT_BAR_DEPTH);
		bar.setDepthDimension(depthDimension);
		
		double offsetWidth = XmlFileUtilities.getDoubleValueFromXML("offsetWidth", node, Bar.DEFAULT_BAR_OFFSET_WIDTH);
		bar.setOffsetWidth(offsetWidth);
		double offsetDepth = XmlFileUtilities.getDoubleValueFromXML("offsetDepth", node, Bar.DEFAULT_BAR_OFFSET_DEPTH);
		bar.setOffsetDepth(offsetDepth);
		double angle = XmlFileUtilities.getDoubleValueFromXML("angle", node, Bar.DEFAULT_BAR_ANGLE);
		bar.setAngle(angle);
		
		// -99 marks a missing element, which then takes the bar's computed default; a stored value
		// of exactly -99 is treated the same, e.g. <uOffset>-99</uOffset> yields
		// getDefaultUOffset().
		double uOffset = XmlFileUtilities.getDoubleValueFromXML("uOffset", node, -99);
		if(uOffset == -99){
			uOffset = bar.getDefaultUOffset();
		}
		double vOffset = XmlFileUtilities.getDoubleValueFromXML("vOffset", node, -99);
		if(vOffset == -99){
			vOffset = bar.getDefaultVOffset();
		}
		
		// Missing start and end offsets become 0.
		double startOffset = XmlFileUtilities.getDoubleValueFromXML("startOffset", node, 0);
		bar.setStartOffset(startOffset);
		double endOffset = XmlFileUtilities.getDoubleValueFromXML("endOffset", node, 0);
		bar.setEndOffset(endOffset);
		
		// The U and V defaults above were taken before startOffset and endOffset were applied, so
		// they come from the bar's state at that point.
		bar.setUOffset(uOffset);
		bar.setVOffset(vOffset);
	
		
		// update the inventory item again for the wood used based on the new widths and depths that were just read in from the file.
		bar.updateInventoryItemBasedOnWidthAndDepth(null);
	}

	@Override
	protected void writeFieldsToXML(IceSerializerProvisoryWriteContext context) throws IOException {
		// Inherited elements are written before the bar's own.
		super.writeFieldsToXML(context);
		
		XMLWriter writer = context.getWriter();
		Bar bar = (Bar) getHostEntity();
		
		// Each value is written through string concatenation of a double, e.g. 12.5 becomes "12.5"
		// and 3 becomes "3.0".
		writer.writeTextElement("widthDimension", "" + bar.getWidthDimension());
		
		writer.writeTextElement("depthDimension", "" + bar.getDepthDimension());
		
		writer.writeTextElement("offsetWidth", "" + bar.getOffsetInWidth());
		
		writer.writeTextElement("offsetDepth", "" + bar.getOffsetInDepth());
		
		writer.writeTextElement("angle", "" + bar.getAngle());
		
		writer.writeTextElement("uOffset", "" + bar.getUOffset());
		
		writer.writeTextElement("vOffset", "" + bar.getVOffset());
		
		writer.writeTextElement("startOffset", "" + bar.getStartOffset());
		
		writer.writeTextElement("endOffset", "" + bar.getEndOffset());
		
	}

}
