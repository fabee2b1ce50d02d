package com.dalmedex.constellations.entities;

import net.dirtt.utilities.TypeFilter;

/**
 * Selects Project instances. get casts without checking, so pass it only objects that matches
 * accepted.
 */
public class ProjectFilter implements TypeFilter<Project>
{
    /**
     * This is a function that is used to provide answer to the question "is this object a match for this generic type class".
     *
     * @param object an Object of any type that will be tested to see if the object matches the type filter.
     * @return a boolean indicator noting if the Object is of the type of the type filter.
     */
    public boolean matches(Object object)
    {
        // Null gives false.
        return object instanceof Project;
    }

    /**
     * This is a pass through function that will return the passed object cast to the generic type.
     *
     * @param object an Object that will be cast into the generic type.
     * @return an Object of this filter's Type, as cast from the passed object.
     */
    public Project get(Object object)
    {
        // Null is returned as null; a non-Project throws ClassCastException.
        return (Project) object;
    }
}
