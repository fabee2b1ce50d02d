/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icecore.move.moveaids;

public class MovementAidResult
{
    public MovementAidResult(javax.vecmath.Vector3f translationDelta, Object second, Object third)
    {
    }

    public javax.vecmath.Vector3f getTranslationDelta()
    {
        return null;
    }
}
