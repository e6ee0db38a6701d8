/*
 * Maps an activity to its class name with dots turned into underscores and lowercased.
 */
package com.aldador.tilepro;

import android.content.pm.ActivityInfo;

final class LowerUnderscoreMapper extends ComponentNameMapper
{

	LowerUnderscoreMapper()
    {
    }

    @Override
    public final String mapName(ActivityInfo activityinfo)
    {
        // Example: com.a.MainActivity becomes com_a_mainactivity.
        return activityinfo.name.replace('.', '_').toLowerCase();
    }
}
