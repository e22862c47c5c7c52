/*
 * Tests the before-task-in-progress user exit against examples/task-data.xml. useSampleData names
 * that file through yif.api.data before any test runs, so YIFApi answers the API calls made during
 * the exit from it. YIFApi.executeFlow prints each flow as a "Flow name:" line followed by its
 * document. flows captures standard output around one call and turns that text back into one entry
 * per flow raised, in order.
 */
package com.pelmevel.pca.ynw.ue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/** Runs the user exit on the sample data, reading the flows that the API stand-in prints. */
public class YNWBeforeTaskInProgressUEImplTest {
	/**
	 * Names of the two flows the exit may raise; each entry that flows returns starts with one of
	 * them.
	 */
	private static final String LOCATION_AND_ITEM = "YNW_RaiseInventoryShortageForLocationAndItem_91";
	private static final String ITEM = "YNW_RaiseInventoryShortageForItem_91";

	@BeforeClass
	public static void useSampleData() {
		System.setProperty("yif.api.data", "examples/task-data.xml");
	}

	@Test
	public void heldSingleTaskWithPickExceptionRaisesBothFlowsForTheQuantityLeft() throws Exception {
		// Both flows get the same task, quantity and hold reason, with the location-and-item flow
		// first.
		assertEquals(Arrays.asList(LOCATION_AND_ITEM + " T100 3.0 SHORT", ITEM + " T100 3.0 SHORT"), flows(file("examples/task-single.xml")));
	}

	@Test
	public void consolidatedTaskSumsItsMembersQuantities() throws Exception {
		// T201's 8.0 is the sum of its member tasks' quantities in the sample data.
		assertEquals(Arrays.asList(LOCATION_AND_ITEM + " T201 8.0 SHORT", ITEM + " T201 8.0 SHORT"), flows(file("examples/task-consolidated.xml")));
	}

	@Test
	public void suggestedAlternatePickLocationRunsOnlyTheFirstFlow() throws Exception {
		// With the hold reason SHORT-ALT, only the location-and-item flow is raised.
		assertEquals(Arrays.asList(LOCATION_AND_ITEM + " T100 3.0 SHORT-ALT"), flows(file("examples/task-alternate.xml")));
	}

	@Test
	public void noFlowRunsWithoutAPickExceptionAHoldReasonOrAQuantityLeft() throws Exception {
		assertEquals(Collections.EMPTY_LIST, flows(file("examples/task-other.xml")));
		assertEquals(Collections.EMPTY_LIST, flows("<Task TaskId=\"T100\" HoldReasonCode=\"UNKNOWN\"><Inventory Quantity=\"7\"/></Task>"));
		assertEquals(Collections.EMPTY_LIST, flows("<Task TaskId=\"T100\"><Inventory Quantity=\"7\"/></Task>"));
		// A SHORT hold with Quantity 10 still raises no flow, since nothing is counted as left.
		assertEquals(Collections.EMPTY_LIST, flows("<Task TaskId=\"T100\" HoldReasonCode=\"SHORT\"><Inventory Quantity=\"10\"/></Task>"));
		assertNull(new YNWBeforeTaskInProgressUEImpl().beforeRegisterTaskInProgress(new YFSContext(), null));
	}

	@Test
	public void taskThatThePlatformCannotFindFailsWithItsError() throws Exception {
		try {
			flows("<Task TaskId=\"T999\" HoldReasonCode=\"SHORT\"><Inventory Quantity=\"7\"/></Task>");
		} catch (YFCException e) {
			// The exit must keep the platform's YFSException as the cause and use its error code
			// as the message.
			assertTrue(e.getCause() instanceof YFSException);
			assertEquals(((YFSException) e.getCause()).getErrorCode(), e.getMessage());
			return;
		}
		// Reached only when flows returns without throwing.
		throw new AssertionError("no failure for an unknown task");
	}

	/**
	 * Calls the user exit with the input, checks that the input comes back unchanged, and gives
	 * each flow raised as its name, the first task's id and quantity, and the hold reason it carries.
	 */
	private static ArrayList flows(String inputXML) throws Exception {
		final Document input = YFCDocument.parse(inputXML).getDocument();
		final String before = YFCDocument.getDocumentFor(input).getString();
		// System.out is swapped for a buffer during the call and put back in finally, so a failing
		// call does not leave later output captured.
		final PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// The very input object must come back; the string comparison after the call checks
			// that its content was not changed.
			assertSame(input, new YNWBeforeTaskInProgressUEImpl().beforeRegisterTaskInProgress(new YFSContext(), input));
		} finally {
			System.setOut(out);
		}
		assertEquals(before, YFCDocument.getDocumentFor(input).getString());

		final ArrayList flows = new ArrayList();
		// Output reads "Flow NAME:" followed by the XML. Splitting on "Flow " leaves an empty
		// piece before the first flow, skipped below. For example, "Flow A:" followed by a Task
		// element yields the name A and the Task XML after the first colon.
		for (String flow : printed.toString("UTF-8").split("Flow ")) {
			if (!flow.isEmpty()) {
				final int colon = flow.indexOf(":");
				final YFCElement doc = YFCDocument.parse(flow.substring(colon + 1).trim()).getDocumentElement();
				// A flow document is either the Task itself or a root holding it; the first Task
				// child is used.
				final YFCElement task = doc.getTagName().equals("Task") ? doc : doc.getChildElement("Task");
				flows.add(flow.substring(0, colon) + " " + task.getAttribute("TaskId") + " "
						+ task.getChildElement("Inventory").getAttribute("Quantity") + " " + task.getAttribute("HoldReasonCode"));
			}
		}
		return flows;
	}

	/**
	 * Reads the whole file as UTF-8 text, so it can be passed to flows like an inline XML string.
	 */
	private static String file(String path) throws Exception {
		try (InputStream in = new FileInputStream(path)) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
