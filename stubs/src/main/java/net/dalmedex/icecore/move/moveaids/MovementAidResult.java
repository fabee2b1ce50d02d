/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icecore.move.moveaids;

public class MovementAidResult
{
    private final javax.vecmath.Vector3f translationDelta;

    public MovementAidResult(javax.vecmath.Vector3f translationDelta, Object second, Object third)
    {
        this.translationDelta = translationDelta;
    }

    public javax.vecmath.Vector3f getTranslationDelta()
    {
        return translationDelta;
    }
}
