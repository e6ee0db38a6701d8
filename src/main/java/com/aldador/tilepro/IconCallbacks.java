package com.aldador.tilepro;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implemented by views that show items. Lists and maps are raw, so implementations cast the
 * elements themselves. The range in setItemsRange runs from start to end.
 */
public interface IconCallbacks {
	/**
	  * Sets the items backing this adapter.
	  * @param items - the list to back the adapter.
	  */
	public void setItems(ArrayList items);
	 
	/**
	  * Sets the items for a particular range.
	  * @param items
	  * @param start
	  * @param end
	  */
	public void setItemsRange(ArrayList items, int start, int end);
	 
	/**
	  * Sets the items for this adapter.
	  * @param list
	  * @param animate
	  */
	public void setItemsAnimated(ArrayList list, boolean animate);
	
	/**
	  * Sets the items for this adapter from a map
	  */
	public void setItemMap(HashMap map);
	 
	/**
	  * Binds a single item.
	  * @param item - the item to bind
	  */
	public void bindItem(ItemInfo item);

        /**
	  * Removes a list of items
	  * @param items - the items to remove
	  */
	public void removeItems(ArrayList items);
	 
	/**
	  * Sets the current page
	  * @param page
	  */
	public void setPage(int page);
	 
	/**
	  * Adds a list of items
	  * @param items
	  */
	public void addItems(ArrayList items);
	 
	public boolean isEmpty();
	 
	public boolean isLoading();
	 
	public int getCount();
	 
	public void refresh();
	 
	public void onStop();
	 
	public void onStart();
}
