/*
 * Wraps a list of items, which stays null until setItems is called.
 */
package com.igaworks.ssp.common.model;

import java.util.ArrayList;

public class ItemList {
	private ArrayList<Item> items;

	public ArrayList<Item> getItems() {
		return items;
	}

	public void setItems(ArrayList<Item> items) {
		this.items = items;
	}
	

}
