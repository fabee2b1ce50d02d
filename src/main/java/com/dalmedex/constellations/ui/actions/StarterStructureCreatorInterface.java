/*
 * Contract for a named creator that builds a starter structure inside a given project.
 */
package com.dalmedex.constellations.ui.actions;

import com.dalmedex.constellations.entities.Project;

public interface StarterStructureCreatorInterface
{
    String getName();
    void createStarterStructure(Project p);
}
