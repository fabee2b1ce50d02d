/*
 * A child solver for a project entity that overrides solve with an empty body, so this solver's
 * own solve step does no work.
 */
package com.dalmedex.constellations.entities;

import net.dirtt.icelib.main.ChildSolver;
import net.dirtt.icelib.main.EntityObject;

public class ProjectChildSolver extends ChildSolver
{
    public ProjectChildSolver(EntityObject entity)
    {
        super(entity);
    }

    protected void solve()
    {
    }
}
