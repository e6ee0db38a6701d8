/*
 * Maps an activity to its class name alone, as the activity info's name field holds it.
 */
package com.aldador.tilepro;

import android.content.pm.ActivityInfo;

final class ClassNameMapper extends ComponentNameMapper
{

	ClassNameMapper()
    {
    }

    /**
     * Example: an activity named com.a.Main maps to com.a.Main, with no package prefix.
     */
    @Override
    public final String mapName(ActivityInfo activityinfo)
    {
        return activityinfo.name;
    }
}
