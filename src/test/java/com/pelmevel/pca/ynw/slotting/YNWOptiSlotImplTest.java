/*
 * Tests the slotting plug-in end to end. Each case builds input records, either from the sample
 * file or from the small XML builders at the bottom, and runs them through YNWPlatformExample.slot
 * or feed. It then checks the returned optimized slotting and moves, or the files that saveFiles
 * writes. Where a case saves, it passes the same folder to slot and to saveFiles and reads
 * location.xml or item.xml back from it. The builders fix the node, organization, unit of measure,
 * product class and sizes, so a case states only the zone, position, flags and velocity it is
 * about.
 */
package com.pelmevel.pca.ynw.slotting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelmevel.pca.ynw.example.YNWPlatformExample;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class YNWOptiSlotImplTest {
	/**
	 * Each test gets an empty folder that JUnit deletes afterwards; with no saved run in it,
	 * preferences read from it are the template's, as the first test checks.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Resolved against the working directory, like the other example files these tests read.
	 */
	private static final String SAMPLE = "examples/slotting-input.xml";

	/**
	 * ItemId to LocationId of the optimized pairs expected for the sample. It is compared through
	 * Map equality, which ignores insertion order, so the order written here is not checked.
	 */
	private static final Map SAMPLE_OPTIMIZED = new LinkedHashMap();
	static {
		SAMPLE_OPTIMIZED.put("NUT", "F-02-01-1");
		SAMPLE_OPTIMIZED.put("OLD-PART", "B-10-01-1");
		SAMPLE_OPTIMIZED.put("WIDGET", "F-01-01-1");
		SAMPLE_OPTIMIZED.put("GADGET", "F-01-02-1");
		SAMPLE_OPTIMIZED.put("SPROCKET", "F-01-01-2");
		SAMPLE_OPTIMIZED.put("GIZMO", "F-01-02-2");
		SAMPLE_OPTIMIZED.put("BOLT", "B-10-01-2");
	}

	/**
	 * With nothing saved, the preferences hold one slotting, DefaultSlotting. After a run is
	 * saved, the preferences read from that folder also name item.xml as itemsfile, still hold
	 * only DefaultSlotting, and carry no slotitempair element.
	 */
	@Test
	public void preferencesComeFromTheTemplateOrFromASavedFolder() throws Exception {
		final YFCElement template = YFCDocument.getDocumentFor(new YNWOptiSlotImpl().getSlottingPreferences(tmp.getRoot().getPath())).getDocumentElement();
		assertEquals(Arrays.asList("DefaultSlotting"), slottingNames(template));

		final File folder = tmp.newFolder();
		// newFolder gives a second empty folder apart from the root read above, so this save
		// cannot change the template check.
		YNWPlatformExample.slot(read(SAMPLE), folder.getPath()).saveFiles(folder.getPath());
		final YFCElement saved = YFCDocument.getDocumentFor(new YNWOptiSlotImpl().getSlottingPreferences(folder.getPath())).getDocumentElement();
		assertEquals("item.xml", saved.getAttribute("itemsfile"));
		assertEquals(Arrays.asList("DefaultSlotting"), slottingNames(saved));
		assertEquals(0, saved.getElementsByTagName("slotitempair").getLength());
	}

	@Test
	public void performSlottingGivesOptimizedPairsAndMovesInPlatformTerms() throws Exception {
		final YNWOptiSlotImpl slotting = YNWPlatformExample.slot(read(SAMPLE), tmp.getRoot().getPath());

		final YFCElement optimized = YFCDocument.getDocumentFor(slotting.getOptimizedSlotting()).getDocumentElement();
		assertEquals(SAMPLE_OPTIMIZED, pairs(optimized));
		// Each SlotItemPair carries the node, organization, unit of measure and product class of
		// the sample records, checked here on the first pair.
		final YFCElement pair = optimized.getElementsByTagName("SlotItemPair").item(0);
		assertEquals("WH1|ACME|EACH|GOOD", pair.getAttribute("Node") + "|" + pair.getAttribute("OrganizationCode") + "|"
				+ pair.getAttribute("UnitOfMeasure") + "|" + pair.getAttribute("ProductClass"));
		final YFCNodeList groups = optimized.getElementsByTagName("SlottingGroup");
		// The SlottingGroup elements come with FAST before BULK.
		assertEquals("FAST BULK", groups.item(0).getAttribute("ZoneId") + " " + groups.item(1).getAttribute("ZoneId"));

		final YFCElement moves = YFCDocument.getDocumentFor(slotting.getMovesList()).getDocumentElement();
		// One movechain holds all five moves, and each move after the first fills the slot the one
		// before emptied: GADGET leaves F-01-01-1, WIDGET fills it from B-10-01-2, BOLT fills
		// that, and so on. GIZMO has no current slot, so its source reads as an empty zone and the
		// text null, with a unitCount of 0.
		assertEquals(1, moves.getElementsByTagName("movechain").getLength());
		assertEquals(Arrays.asList("GADGET FAST:F-01-01-1 > FAST:F-01-02-1 25", "WIDGET BULK:B-10-01-2 > FAST:F-01-01-1 40",
				"BOLT FAST:F-01-01-2 > BULK:B-10-01-2 200", "SPROCKET FAST:F-01-02-2 > FAST:F-01-01-2 60", "GIZMO :null > FAST:F-01-02-2 0"),
				moves(moves));
	}

	/**
	 * Null preferences must give the same pairs as the template that slot reads from an empty
	 * folder.
	 */
	@Test
	public void templatePreferencesAsTheyAreGiveTheSameSlotting() throws Exception {
		final YNWOptiSlotImpl slotting = new YNWOptiSlotImpl();
		slotting.setContext(new YFSContext());
		slotting.setSlottingPreferences(null);
		YNWPlatformExample.feed(slotting, read(SAMPLE));
		slotting.performSlotting();
		assertEquals(SAMPLE_OPTIMIZED, pairs(YFCDocument.getDocumentFor(slotting.getOptimizedSlotting()).getDocumentElement()));
	}

	/**
	 * A new instance that only loads the folder, with no context, preferences or records, must
	 * give the same moves and optimized slotting. Comparing XML strings makes attribute values and
	 * element order part of the check.
	 */
	@Test
	public void savedRunLoadsIntoANewInstanceGivingTheSameMoves() throws Exception {
		final String folder = tmp.getRoot().getPath();
		final YNWOptiSlotImpl slotting = YNWPlatformExample.slot(read(SAMPLE), folder);
		slotting.saveFiles(folder);

		final YNWOptiSlotImpl loaded = new YNWOptiSlotImpl();
		loaded.loadFiles(folder);
		assertEquals(string(slotting.getMovesList()), string(loaded.getMovesList()));
		assertEquals(string(slotting.getOptimizedSlotting()), string(loaded.getOptimizedSlotting()));
	}

	@Test
	public void locationsSharingAnAisleBayOrLevelStandUnderOneLocationElement() throws Exception {
		final String folder = tmp.getRoot().getPath();
		// In zone Z, A and B sit at aisle 1, bay 1, level 1, C is one level up, D is in bay 2 and
		// E in aisle 2. F repeats A's numbers in zone Y. B is frozen for moving out and C for
		// variance.
		YNWPlatformExample.slot(input(location("Z", "A", "1", "1", "1", "", "")
				+ location("Z", "B", "1", "1", "1", "FreezeMoveOut=\"Y\"", "")
				+ location("Z", "C", "1", "1", "2", "", "FreezeOnVariance=\"Y\"")
				+ location("Z", "D", "1", "2", "1", "", "") + location("Z", "E", "2", "1", "1", "", "")
				+ location("Y", "F", "1", "1", "1", "", "") + item("I", 1)), folder).saveFiles(folder);
		final YFCElement warehouse = read(folder + "/location.xml");

		final ArrayList aisles = children(warehouse, "location");
		// Three aisles, not two, so zone Y's aisle 1 stands apart from zone Z's aisle 1.
		assertEquals(3, aisles.size());
		final YFCElement aisle = (YFCElement) aisles.get(0);
		assertEquals("1", aisle.getAttribute("number"));
		// Zone Z's aisle 1 holds bays 1 and 2, bay 1 holds levels 1 and 2, and level 1 holds the
		// slots A and B.
		assertEquals(2, children(aisle, "location").size());
		final YFCElement rack = (YFCElement) children(aisle, "location").get(0);
		assertEquals(2, children(rack, "location").size());
		final YFCElement level = (YFCElement) children(rack, "location").get(0);
		assertEquals(2, children(level, "slot").size());

		final Map locked = new LinkedHashMap();
		final YFCNodeList slots = warehouse.getElementsByTagName("slot");
		for (int i = 0; i < slots.getLength(); i++) {
			locked.put(slots.item(i).getAttribute("name"), slots.item(i).getAttribute("locked"));
		}
		// toString checks order as well: slots follow the order the locations were given. Either
		// flag, FreezeMoveOut on the Location or FreezeOnVariance on its
		// TransactionalLocationAttributes, makes the slot locked.
		assertEquals("{A=false, B=true, C=true, D=false, E=false, F=false}", locked.toString());
	}

	@Test
	public void locationsWhoseAisleAndBayNumbersRunTogetherAreAllKept() throws Exception {
		final String folder = tmp.getRoot().getPath();
		// A is aisle 11, bay 1, and C is aisle 1, bay 11. Written one after the other with nothing
		// between, both read 111, so a key built that way would merge them. All three slots must
		// be kept, with C last.
		YNWPlatformExample.slot(input(location("Z", "A", "11", "1", "1", "", "") + location("Z", "B", "1", "2", "1", "", "")
				+ location("Z", "C", "1", "11", "1", "", "") + item("I", 1)), folder).saveFiles(folder);
		final YFCNodeList slots = read(folder + "/location.xml").getElementsByTagName("slot");
		assertEquals(3, slots.getLength());
		assertEquals("C", slots.item(2).getAttribute("name"));
	}

	@Test
	public void palletTiCountsCasesPerLayerAndHiCountsLayers() throws Exception {
		final String folder = tmp.getRoot().getPath();
		YNWPlatformExample.slot(input(location("Z", "A", "1", "1", "1", "", "") + "<Item OrganizationCode=\"ACME\" ItemId=\"I\" UnitOfMeasure=\"EACH\""
				+ " ProductClass=\"GOOD\" CaseWidth=\"10\" CaseLength=\"12\" CaseHeight=\"10\" PalletWidth=\"40\" PalletLength=\"48\" PalletHeight=\"50\"/>"), folder)
				.saveFiles(folder);
		// getChildElement takes the first item, the only one this input has.
		final YFCElement item = read(folder + "/item.xml").getChildElement("item");
		// A 10 by 12 case on a 40 by 48 pallet fits 40/10 = 4 by 48/12 = 4, so 16 cases per layer.
		// A pallet height of 50 over a case height of 10 gives 5 layers. The warehouse and pallet
		// values must agree.
		assertEquals("16 16 5 5", item.getAttribute("warehouseTI") + " " + item.getAttribute("palletTI") + " "
				+ item.getAttribute("warehouseHI") + " " + item.getAttribute("palletHI"));
	}

	@Test
	public void frozenLocationBecomesALockedSlotAndKeepsItsItem() throws Exception {
		final String folder = tmp.getRoot().getPath();
		// TOP has the best rating and is frozen for moving in. FAST moves 100 units against SLOW's
		// 1, yet SLOW sits in TOP and FAST in LOW.
		final YNWOptiSlotImpl slotting = YNWPlatformExample.slot(input(location("Z", "TOP", "1", "1", "1", "FreezeMoveIn=\"Y\" Rating=\"9\"", "")
				+ location("Z", "MID", "1", "1", "2", "Rating=\"5\"", "") + location("Z", "LOW", "1", "1", "3", "Rating=\"1\"", "")
				+ item("FAST", 100) + item("SLOW", 1) + inventory("TOP", "SLOW") + inventory("LOW", "FAST")), folder);
		slotting.saveFiles(folder);

		assertEquals("true", read(folder + "/location.xml").getElementsByTagName("slot").item(0).getAttribute("locked"));
		final Map expected = new LinkedHashMap();
		expected.put("SLOW", "TOP");
		expected.put("FAST", "MID");
		// SLOW keeps the locked TOP, so FAST gets MID, the next rating down, rather than TOP.
		assertEquals(expected, pairs(YFCDocument.getDocumentFor(slotting.getOptimizedSlotting()).getDocumentElement()));
	}

	@Test
	public void currentSlottingThatCannotBeBetteredGivesNoOptimizedSlottingAndNoMoves() throws Exception {
		final YNWOptiSlotImpl slotting = YNWPlatformExample.slot(input(location("Z", "TOP", "1", "1", "1", "Rating=\"9\"", "")
				+ location("Z", "LOW", "1", "1", "2", "Rating=\"1\"", "")
				+ item("FAST", 100) + item("SLOW", 1) + inventory("TOP", "FAST") + inventory("LOW", "SLOW")), tmp.getRoot().getPath());
		// FAST already holds TOP and SLOW holds LOW, so no pair changes; both documents are then
		// null rather than empty.
		assertNull(slotting.getOptimizedSlotting());
		assertNull(slotting.getMovesList());
	}

	@Test
	public void inventoryOfAnUnknownItemAddsAPlaceholderItemNamedAfterIt() throws Exception {
		final String folder = tmp.getRoot().getPath();
		YNWPlatformExample.slot(read(SAMPLE), folder).saveFiles(folder);
		final YFCNodeList items = read(folder + "/item.xml").getElementsByTagName("item");
		// The sample has inventory for OLD-PART but no Item for it. Its placeholder comes last in
		// item.xml, its sku joins organization, item, unit of measure and product class with &,
		// and ignForSlot is true.
		final YFCElement placeholder = items.item(items.getLength() - 1);
		assertEquals("OLD-PART ACME&OLD-PART&EACH&GOOD true", placeholder.getAttribute("name") + " "
				+ placeholder.getAttribute("sku") + " " + placeholder.getAttribute("ignForSlot"));
	}

	/**
	 * attributes goes into the Location tag and variance into its TransactionalLocationAttributes
	 * tag; either may be empty. Every location is in node WH1 and sized 1 by 1 by 1.
	 */
	private static String location(String zone, String id, String aisle, String bay, String level, String attributes, String variance) {
		return "<Location Node=\"WH1\" ZoneId=\"" + zone + "\" LocationId=\"" + id + "\" AisleNumber=\"" + aisle + "\" BayNumber=\"" + bay
				+ "\" LevelNumber=\"" + level + "\" LocationSizeCode=\"S\" VelocityCode=\"A\" " + attributes
				+ "><LocationSize Length=\"1\" Width=\"1\" Height=\"1\"/><TransactionalLocationAttributes " + variance + "/></Location>";
	}

	/**
	 * velocity becomes AvgTotalNoOfLooseUnits, the only value that tells FAST from SLOW in the
	 * cases above.
	 */
	private static String item(String id, int velocity) {
		return "<Item OrganizationCode=\"ACME\" ItemId=\"" + id + "\" UnitOfMeasure=\"EACH\" ProductClass=\"GOOD\" AvgTotalNoOfLooseUnits=\"" + velocity + "\"/>";
	}

	/**
	 * Quantity is fixed at 5, and the organization, unit of measure and product class match what
	 * item writes, so the record refers to an item built there.
	 */
	private static String inventory(String location, String item) {
		return "<LocationInventory Node=\"WH1\" LocationId=\"" + location + "\" OrganizationCode=\"ACME\" ItemId=\"" + item
				+ "\" UnitOfMeasure=\"EACH\" ProductClass=\"GOOD\" Quantity=\"5\"/>";
	}

	/**
	 * Wraps the records under one root, as in the sample file, so feed finds them by tag.
	 */
	private static YFCElement input(String records) throws Exception {
		return YFCDocument.parse("<SlottingInput>" + records + "</SlottingInput>").getDocumentElement();
	}

	private static YFCElement read(String path) throws Exception {
		try (InputStream in = new FileInputStream(path)) {
			return YFCDocument.parse(in).getDocumentElement();
		}
	}

	private static String string(Document doc) {
		return YFCDocument.getDocumentFor(doc).getString();
	}

	private static ArrayList slottingNames(YFCElement project) {
		final ArrayList names = new ArrayList();
		for (Object slotting : children(project, "slotting")) {
			names.add(((YFCElement) slotting).getAttribute("name"));
		}
		return names;
	}

	/**
	 * Only direct child elements, unlike getElementsByTagName, which takes every descendant; the
	 * nested location elements need this to be counted level by level.
	 */
	private static ArrayList children(YFCElement parent, String tag) {
		final ArrayList children = new ArrayList();
		parent.getChildren().forEachRemaining(child -> {
			if (((YFCElement) child).getTagName().equals(tag)) {
				children.add(child);
			}
		});
		return children;
	}

	/** ItemId to LocationId of each SlotItemPair. */
	private static Map pairs(YFCElement slotItemPairs) {
		// A repeated ItemId would keep only its last LocationId.
		final Map pairs = new LinkedHashMap();
		final YFCNodeList list = slotItemPairs.getElementsByTagName("SlotItemPair");
		for (int i = 0; i < list.getLength(); i++) {
			pairs.put(list.item(i).getAttribute("ItemId"), list.item(i).getAttribute("LocationId"));
		}
		return pairs;
	}

	private static ArrayList moves(YFCElement movesList) {
		final ArrayList moves = new ArrayList();
		final YFCNodeList list = movesList.getElementsByTagName("move");
		for (int i = 0; i < list.getLength(); i++) {
			final YFCElement move = list.item(i);
			// An absent attribute reads as empty, so a missing zone prints as nothing before the
			// colon.
			moves.add(move.getAttribute("ItemId") + " " + move.getAttribute("sourceZone") + ":" + move.getAttribute("sourceSlot") + " > "
					+ move.getAttribute("targetZone") + ":" + move.getAttribute("targetSlot") + " " + move.getAttribute("unitCount"));
		}
		return moves;
	}
}
