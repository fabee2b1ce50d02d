/*
 * Holds a bar's cross-section width and depth, its offsets and angle, and its start and end
 * constraints as package-visible fields. With the two-argument constructor the offsets and angle
 * stay 0 and both constraints stay null.
 */
package com.dalmedex.constellations.entities;

import com.dalmedex.constellations.aspects.constraints.Constraint;

public class BarOptions
{
    double width;
    double depth;

    double offsetWidth;
    double offsetDepth;
    double angle;

    Constraint startConstraint;
    Constraint endConstraint;

    public BarOptions(double width, double depth)
    {
        this.width = width;
        this.depth = depth;
    }

    public BarOptions(double width, double depth, double offsetWidth, double offsetDepth, double angle)
    {
        this.width = width;
        this.depth = depth;
        this.offsetWidth = offsetWidth;
        this.offsetDepth = offsetDepth;
        this.angle = angle;
    }
}
