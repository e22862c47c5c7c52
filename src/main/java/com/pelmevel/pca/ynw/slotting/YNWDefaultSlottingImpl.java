/*
 * Implements YNWSlottingIntfc with methods that have no effect: the set, add, save, load and
 * performSlotting methods return at once, and getSlottingPreferences, getOptimizedSlotting and
 * getMovesList return null.
 */
package com.pelmevel.pca.ynw.slotting;

import com.pelmevel.shared.ynw.YNWSlottingIntfc;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class YNWDefaultSlottingImpl implements YNWSlottingIntfc {
	@Override
	public void setSlottingPreferences(Document inDoc) {
		
	}

	@Override
	public Document getSlottingPreferences(String sFolder) {
		// Callers must handle null here and from the other Document getters of this class.
		return null;
	}

	public void setContext(YFSEnvironment env) {
		
	}

	@Override
	public void addItemToSlot(Document inDoc) {
		
	}

	@Override
	public void addLocationToSlot(Document inDoc) {
		
	}

	@Override
	public void addCurrentSlotting(Document inDoc) {
		
	}

	@Override
	public void performSlotting() {
		
	}

	@Override
	public Document getOptimizedSlotting() {
		return null;
	}

	@Override
	public Document getMovesList() {
		return null;
	}

	@Override
	public void saveFiles(String foldertoSave) {
		
	}

	@Override
	public void loadFiles(String folderToLoad) {
		
	}

}
