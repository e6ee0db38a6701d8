/*
 * Maps an activity to the package/class form, for example com.a/com.a.Main.
 */
package com.aldador.tilepro;

import android.content.pm.ActivityInfo;

final class FullNameMapper extends ComponentNameMapper
{

	FullNameMapper()
    {
    }

    @Override
    public final String mapName(ActivityInfo activityinfo)
    {
        // Joins the two names as they stand: a name starting with '.' is not expanded here.
        return activityinfo.packageName + '/' + activityinfo.name;
    }
}
