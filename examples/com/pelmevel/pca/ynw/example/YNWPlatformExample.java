package com.pelmevel.pca.ynw.example;

import com.pelmevel.pca.ynw.slotting.YNWOptiSlotImpl;
import com.pelmevel.pca.ynw.ue.YNWBeforeTaskInProgressUEImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ynw.YNWSlottingIntfc;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * Does the platform's part for the plug-ins, from the command line:
 * <pre>
 * slot &lt;input.xml&gt; &lt;folder&gt;  slots the Location, Item and LocationInventory records of input.xml,
 *                             prints the optimized slotting and the moves, and saves the run in folder
 * moves &lt;folder&gt;             loads a saved run and prints its moves and optimized slotting
 * task &lt;input.xml&gt;           calls the before-task-in-progress user exit with input.xml and prints
 *                             what it returns (the API stand-in's data file: -Dyif.api.data=...)
 * </pre>
 */
public class YNWPlatformExample {

	public static void main(String[] args) throws Exception {
		if (args.length == 3 && args[0].equals("slot")) {
			final YNWOptiSlotImpl slotting = slot(read(args[1]).getDocumentElement(), args[2]);
			print("Optimized slotting", slotting.getOptimizedSlotting());
			print("Moves", slotting.getMovesList());
			slotting.saveFiles(args[2]);
		} else if (args.length == 2 && args[0].equals("moves")) {
			final YNWOptiSlotImpl slotting = new YNWOptiSlotImpl();
			slotting.loadFiles(args[1]);
			print("Moves", slotting.getMovesList());
			print("Optimized slotting", slotting.getOptimizedSlotting());
		} else if (args.length == 2 && args[0].equals("task")) {
			print("Returned", new YNWBeforeTaskInProgressUEImpl().beforeRegisterTaskInProgress(new YFSContext(), read(args[1]).getDocument()));
		} else {
			System.err.println("Usage: slot <input.xml> <folder> | moves <folder> | task <input.xml>");
			System.exit(2);
		}
	}

	/**
	 * Gives a new slotting plug-in a context and the preferences of the folder (or the template),
	 * feeds it the input's records and performs the slotting.
	 */
	public static YNWOptiSlotImpl slot(YFCElement input, String folder) throws Exception {
		final YNWOptiSlotImpl slotting = new YNWOptiSlotImpl();
		slotting.setContext(new YFSContext());
		slotting.setSlottingPreferences(slotting.getSlottingPreferences(folder));
		feed(slotting, input);
		slotting.performSlotting();
		return slotting;
	}

	/**
	 * Feeds every Location, then every Item, then every LocationInventory record of the input,
	 * each as a document of its own.
	 */
	public static void feed(YNWSlottingIntfc slotting, YFCElement input) throws Exception {
		for (Object location : records(input, "Location")) {
			slotting.addLocationToSlot((Document) location);
		}
		for (Object item : records(input, "Item")) {
			slotting.addItemToSlot((Document) item);
		}
		for (Object inventory : records(input, "LocationInventory")) {
			slotting.addCurrentSlotting((Document) inventory);
		}
	}

	private static ArrayList records(YFCElement input, String tag) throws Exception {
		final ArrayList records = new ArrayList();
		final YFCNodeList list = input.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++) {
			records.add(YFCDocument.parse(list.item(i).toString()).getDocument());
		}
		return records;
	}

	private static YFCDocument read(String path) throws Exception {
		try (InputStream in = new FileInputStream(path)) {
			return YFCDocument.parse(in);
		}
	}

	private static void print(String title, Document doc) {
		System.out.println(doc == null ? title + ": none" : title + ":\n" + YFCDocument.getDocumentFor(doc).getString());
	}
}
