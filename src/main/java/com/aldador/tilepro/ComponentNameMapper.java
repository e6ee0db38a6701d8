/*
 * Picks one of three stateless name mappers that turn an activity into the key used to find its
 * icon-pack drawable. Map type 0 gives package/class, 1 gives the class name only, and 2 gives the
 * class name lowercased with dots turned into underscores.
 */
package com.aldador.tilepro;

import android.content.pm.ActivityInfo;

public abstract class ComponentNameMapper
{

    public static ComponentNameMapper forMapType(int i)
    {
        ComponentNameMapper componentnamemapper;
        // The three mappers are shared static instances, so every call with the same type returns
        // the same object. Any type other than 0, 1 or 2 throws.
        switch(i)
        {
        case 0:
            componentnamemapper = fullNameMapper;
            break;

        case 1:
            componentnamemapper = classNameMapper;
            break;

        case 2:
            componentnamemapper = lowerUnderscoreMapper;
            break;

        default:
            throw new IllegalArgumentException((new StringBuilder()).append("Unknown map type ").append(i).toString());
        }
        return componentnamemapper;
    }

    public abstract String mapName(ActivityInfo activityinfo);

    private static ComponentNameMapper fullNameMapper = new FullNameMapper();
    private static ComponentNameMapper classNameMapper = new ClassNameMapper();
    private static ComponentNameMapper lowerUnderscoreMapper = new LowerUnderscoreMapper();

}
