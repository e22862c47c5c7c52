/*
 * Stand-in for the optimizer engine's API, which can't be had here (no registry serves it).
 * Written from YNWOptiSlotImpl's calls alone, it works on the XML that it is given: slots with a
 * rating and a lock, items with a velocity, and named slottings of slot-item pairs. optimize gives
 * the items of highest velocity the free slots of highest rating, one item to a slot; scores and
 * moves are computed from the pairs.
 */
package optricity.api;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DefaultOptiSlotAPI {
	private static final String NO_SLOT = "null";

	private LinkedHashMap slotRatings; // slot id to Double rating, in load order
	private HashSet lockedSlots;
	private LinkedHashMap itemVelocities; // item id to Double velocity, in load order
	private HashSet ignoredItems; // items that are not to be slotted
	private HashMap slottings; // name to ArrayList of String[] {slotid, itemid, unitCount or null}

	public DefaultOptiSlotAPI() {
		openSession();
	}

	/** Starts afresh, with no slots, items or slottings. */
	public void openSession() {
		slotRatings = new LinkedHashMap();
		lockedSlots = new HashSet();
		itemVelocities = new LinkedHashMap();
		ignoredItems = new HashSet();
		slottings = new HashMap();
	}

	/** The results stay readable until the next session opens. */
	public void closeSession() {
	}

	public void loadSlotsData(String xml) throws OptiSlotException {
		final NodeList slots = parse(xml).getElementsByTagName("slot");
		for (int i = 0; i < slots.getLength(); i++) {
			final Element slot = (Element) slots.item(i);
			slotRatings.put(slot.getAttribute("id"), number(slot.getAttribute("rating")));
			if (slot.getAttribute("locked").equals("true")) {
				lockedSlots.add(slot.getAttribute("id"));
			}
		}
	}

	public void loadItemsData(String xml) throws OptiSlotException {
		final NodeList items = parse(xml).getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			final Element item = (Element) items.item(i);
			itemVelocities.put(item.getAttribute("id"), number(item.getAttribute("velocity")));
			if (item.getAttribute("ignForSlot").equals("true")) {
				ignoredItems.add(item.getAttribute("id"));
			}
		}
	}

	/** A later slotting of the same name replaces an earlier one. */
	public void loadProjectData(String xml) throws OptiSlotException {
		for (Node slotting = parse(xml).getDocumentElement().getFirstChild(); slotting != null; slotting = slotting.getNextSibling()) {
			if (!slotting.getNodeName().equals("slotting")) {
				continue;
			}
			final ArrayList pairs = new ArrayList();
			for (Node pair = slotting.getFirstChild(); pair != null; pair = pair.getNextSibling()) {
				if (pair.getNodeName().equals("slotitempair")) {
					final Element pairElem = (Element) pair;
					pairs.add(new String[] {pairElem.getAttribute("slotid"), pairElem.getAttribute("itemid"),
							pairElem.hasAttribute("unitCount") ? pairElem.getAttribute("unitCount") : null});
				}
			}
			slottings.put(((Element) slotting).getAttribute("name"), pairs);
		}
	}

	public void duplicateSlotting(String from, String to) throws OptiSlotException {
		slottings.put(to, new ArrayList(pairs(from)));
	}

	public void optimize(String name) throws OptiSlotException {
		slottings.put(name, arrange(pairs(name)));
	}

	/**
	 * The slotting's sum of velocity times rating, divided by the same sum for the slotting that
	 * optimize would make of it; exactly 1.0 when it cannot be bettered.
	 */
	public double getTotalScore(String name) throws OptiSlotException {
		final double current = score(pairs(name));
		final double best = score(arrange(pairs(name)));
		return (best == 0 || current >= best) ? 1.0 : current / best;
	}

	public String getSlottingData(String name) throws OptiSlotException {
		final Document doc = newDocument("slotting");
		doc.getDocumentElement().setAttribute("name", name);
		final Iterator pairs = pairs(name).iterator();
		while (pairs.hasNext()) {
			final String[] pair = (String[]) pairs.next();
			final Element pairElem = append(doc.getDocumentElement(), "slotitempair");
			pairElem.setAttribute("slotid", pair[0]);
			pairElem.setAttribute("itemid", pair[1]);
			if (pair[2] != null) {
				pairElem.setAttribute("unitCount", pair[2]);
			}
		}
		return toXML(doc);
	}

	/**
	 * One move for each item whose slot differs between the two slottings. A chain starts with a
	 * move that can be carried out at once (into an empty slot, or out to no slot) and goes on with
	 * the move into the slot that it emptied; the moves left form cycles, a chain each.
	 */
	public String getMovesData(String from, String to) throws OptiSlotException {
		final ArrayList source = pairs(from), target = pairs(to);
		final LinkedHashSet itemIds = new LinkedHashSet();
		addItems(itemIds, source);
		addItems(itemIds, target);
		final ArrayList pending = new ArrayList(); // String[] {item, sourceSlot, targetSlot, unitCount}
		final Iterator items = itemIds.iterator();
		while (items.hasNext()) {
			final String item = (String) items.next();
			final String[] was = find(source, 1, item), now = find(target, 1, item);
			final String sourceSlot = was == null ? NO_SLOT : was[0];
			final String targetSlot = now == null ? NO_SLOT : now[0];
			final String unitCount = was != null ? was[2] : now[2];
			if (!sourceSlot.equals(targetSlot)) {
				pending.add(new String[] {item, sourceSlot, targetSlot, unitCount == null ? "0" : unitCount});
			}
		}
		final Document doc = newDocument("moveslist");
		doc.getDocumentElement().setAttribute("sourceSlotting", from);
		doc.getDocumentElement().setAttribute("targetSlotting", to);
		int chainIndex = 0, moveId = 0;
		while (!pending.isEmpty()) {
			String[] move = (String[]) pending.get(0);
			for (int i = 0; i < pending.size(); i++) {
				final String[] candidate = (String[]) pending.get(i);
				if (candidate[2].equals(NO_SLOT) || find(pending, 1, candidate[2]) == null) {
					move = candidate;
					break;
				}
			}
			final Element chainElem = append(doc.getDocumentElement(), "movechain");
			chainElem.setAttribute("index", String.valueOf(++chainIndex));
			chainElem.setAttribute("isFinished", "false");
			while (move != null) {
				pending.remove(move);
				final Element moveElem = append(chainElem, "move");
				moveElem.setAttribute("id", String.valueOf(++moveId));
				moveElem.setAttribute("sourceSlot", move[1]);
				moveElem.setAttribute("targetSlot", move[2]);
				moveElem.setAttribute("item", move[0]);
				moveElem.setAttribute("unitCount", move[3]);
				moveElem.setAttribute("sourceScore", String.valueOf(value(move[0]) * rating(move[1])));
				moveElem.setAttribute("targetScore", String.valueOf(value(move[0]) * rating(move[2])));
				move = move[1].equals(NO_SLOT) ? null : find(pending, 2, move[1]);
			}
		}
		return toXML(doc);
	}

	/**
	 * Locked slots keep what they hold and get nothing new, and items not to be slotted stay where
	 * they are; every other item, highest velocity first, takes the free slot of highest rating.
	 */
	private ArrayList arrange(ArrayList pairs) {
		final ArrayList arranged = new ArrayList();
		final HashSet placed = new HashSet(), filled = new HashSet();
		for (int i = 0; i < pairs.size(); i++) {
			final String[] pair = (String[]) pairs.get(i);
			if (lockedSlots.contains(pair[0]) || ignoredItems.contains(pair[1])) {
				arranged.add(pair);
				filled.add(pair[0]);
				placed.add(pair[1]);
			}
		}
		final ArrayList toPlace = new ArrayList(itemVelocities.keySet());
		toPlace.removeAll(placed);
		toPlace.removeAll(ignoredItems);
		toPlace.sort((a, b) -> Double.compare(value((String) b), value((String) a)));
		final ArrayList free = new ArrayList(slotRatings.keySet());
		free.removeAll(filled);
		free.removeAll(lockedSlots);
		free.sort((a, b) -> Double.compare(rating((String) b), rating((String) a)));
		for (int i = 0; i < toPlace.size() && i < free.size(); i++) {
			final String[] was = find(pairs, 1, (String) toPlace.get(i));
			arranged.add(new String[] {(String) free.get(i), (String) toPlace.get(i), was == null ? null : was[2]});
		}
		return arranged;
	}

	private double score(ArrayList pairs) {
		double score = 0;
		for (int i = 0; i < pairs.size(); i++) {
			final String[] pair = (String[]) pairs.get(i);
			score += value(pair[1]) * rating(pair[0]);
		}
		return score;
	}

	/** The item's velocity; 0 for an item that was not loaded. */
	private double value(String item) {
		return itemVelocities.containsKey(item) ? ((Double) itemVelocities.get(item)).doubleValue() : 0;
	}

	/** The slot's rating; 0 for no slot or a slot that was not loaded. */
	private double rating(String slot) {
		return slotRatings.containsKey(slot) ? ((Double) slotRatings.get(slot)).doubleValue() : 0;
	}

	private ArrayList pairs(String name) throws OptiSlotException {
		if (!slottings.containsKey(name)) {
			throw new OptiSlotException("No slotting named " + name);
		}
		return (ArrayList) slottings.get(name);
	}

	private static void addItems(LinkedHashSet itemIds, ArrayList pairs) {
		for (int i = 0; i < pairs.size(); i++) {
			itemIds.add(((String[]) pairs.get(i))[1]);
		}
	}

	/**
	 * The first row whose field has that value, or null: the pair of an item (field 1), or the
	 * pending move out of (field 1) or into (field 2) a slot.
	 */
	private static String[] find(ArrayList rows, int field, String value) {
		for (int i = 0; i < rows.size(); i++) {
			if (((String[]) rows.get(i))[field].equals(value)) {
				return (String[]) rows.get(i);
			}
		}
		return null;
	}

	private static Double number(String value) throws OptiSlotException {
		try {
			return Double.valueOf(value.isEmpty() ? 0 : Double.parseDouble(value));
		} catch (NumberFormatException e) {
			throw new OptiSlotException("Not a number: " + value);
		}
	}

	private static Element append(Element parent, String tag) {
		return (Element) parent.appendChild(parent.getOwnerDocument().createElement(tag));
	}

	private static Document parse(String xml) throws OptiSlotException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new OptiSlotException("Unreadable XML: " + e);
		}
	}

	private static Document newDocument(String rootTag) throws OptiSlotException {
		try {
			final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(doc.createElement(rootTag));
			return doc;
		} catch (Exception e) {
			throw new OptiSlotException(e.toString());
		}
	}

	private static String toXML(Document doc) throws OptiSlotException {
		try {
			final StringWriter writer = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			throw new OptiSlotException(e.toString());
		}
	}
}
