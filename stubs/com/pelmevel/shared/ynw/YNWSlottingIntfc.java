/*
 * Stand-in for the warehouse platform's slotting contract, which can't be had here: the calls the
 * platform makes on a slotting plug-in.
 */
package com.pelmevel.shared.ynw;

import org.w3c.dom.Document;

public interface YNWSlottingIntfc {
	void setSlottingPreferences(Document inDoc);

	Document getSlottingPreferences(String sFolder);

	void addItemToSlot(Document inDoc);

	void addLocationToSlot(Document inDoc);

	void addCurrentSlotting(Document inDoc);

	void performSlotting();

	Document getOptimizedSlotting();

	Document getMovesList();

	void saveFiles(String folderToSave);

	void loadFiles(String folderToLoad);
}
