/*
 * Orders AppInfo items by title using the given Collator, and breaks ties by component name so
 * apps with equal titles still sort in a fixed order.
 */
package com.aldador.tilepro;

import java.text.Collator;
import java.util.Comparator;

final class LabelComparator implements Comparator {

    private final Collator collator;

    LabelComparator(Collator collator) {
	this.collator = collator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
	AppInfo a = (AppInfo) o1;
	AppInfo b = (AppInfo) o2;
	int result = collator.compare(a.title.toString(), b.title.toString());
	if (result == 0) {
	    return a.componentName.compareTo(b.componentName);
	}
	return result;
    }
}
