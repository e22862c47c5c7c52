/*
 * A user exit that runs before a task is registered as in progress and always returns the input
 * document it was given. When the input has a HoldReasonCode, it loads the task, either one task
 * by TaskId or every task of a consolidated task with their quantities summed onto the first. It
 * then looks up execution exceptions by that hold reason code and the task's node. If the first
 * exception returned is of type PICK, it works out the unpicked quantity and runs shortage flows.
 * isPickException sets an instance flag that raiseException reads later in the same call, so the
 * two must run in that order.
 */
package com.pelmevel.pca.ynw.ue;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.pca.ynw.common.YNWTracer;
import com.pelmevel.shared.dbclasses.YFS_Execution_ExceptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.japi.ue.YCPBeforeTaskInProgressUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * The trace calls come from YNWTracer, since this class defines no trace method of its own.
 */
public class YNWBeforeTaskInProgressUEImpl extends YNWTracer
		implements YCPBeforeTaskInProgressUE {

	public Document beforeRegisterTaskInProgress(YFSEnvironment env,
			Document inXML) throws YFSUserExitException {
		if (!YFCObject.isVoid(inXML)) {
			YFCElement elemInput = YFCDocument.getDocumentFor(inXML)
					.getDocumentElement();

			trace("Input", elemInput);

			// Only input with a hold reason goes on to a task lookup; any other input is returned
			// untouched.
			if (!YFCObject.isVoid(elemInput.getAttribute("HoldReasonCode"))) {
				processData(env, elemInput);
			}

		}

		return inXML;
	}

	private boolean isPickException(YFSEnvironment env, YFCElement elemInput,
			YFCElement elemTask) {
		boolean bPickException = false;

		if (!YFCObject.isVoid(elemInput.getAttribute("HoldReasonCode"))) {

			// Copied onto the task element because that element's document is the one the shortage
			// flows receive in raiseException.
			elemTask.setAttribute("HoldReasonCode", elemInput
					.getAttribute("HoldReasonCode"));
			YFCElement elemExecutionExceptionList = getExecutionExceptionList(
					env, elemInput, elemTask);

			if (!YFCObject.isVoid(elemExecutionExceptionList)) {
				trace("elemExecutionExceptionList",
						elemExecutionExceptionList);
				YFCElement elem = elemExecutionExceptionList
						.getFirstChildElement();
				// Only the first exception in the list is checked, so a PICK exception further
				// down the list is ignored.
				if (!YFCObject.isVoid(elem)
						&& YFCObject.equals(elem.getAttribute("ExceptionType"),
								"PICK")) {

					bPickException = true;

					// The flag is the negation of the attribute: if SuggestedAlternatePickLocation
					// is true the flag becomes false, and raiseException skips the item-level
					// flow.
					setRaiseExceptionToShippingSupervisor(!elem
							.getBooleanAttribute("SuggestedAlternatePickLocation"));
				}
			}
		}
		return bPickException;

	}

	private YFCElement getExecutionExceptionList(YFSEnvironment env,
			YFCElement elemInput, YFCElement elemTask) {
		YFCDocument docExecutionExceptionList = invokeAPI(env,
				"getExecutionExceptionList", getExecutionExceptionListInput(
						elemInput, elemTask));
		return YFCObject.isVoid(docExecutionExceptionList) ? null
				: docExecutionExceptionList.getDocumentElement();
	}

	private YFCDocument getExecutionExceptionListInput(YFCElement elemInput,
			YFCElement elemTask) {

		// The root element takes the execution exception table's XML name; the hold reason code is
		// sent as ExceptionCode, together with the task's Node.
		YFCElement elemExecutionExceptionInput = YFCDocument.createDocument(
				YFS_Execution_ExceptionDBHome.getInstance().getXMLName())
				.getDocumentElement();
		elemExecutionExceptionInput.setAttribute("ExceptionCode", elemInput
				.getAttribute("HoldReasonCode"));
		elemExecutionExceptionInput.setAttribute("Node", elemTask
				.getAttribute("Node"));

		trace("elemExecutionExceptionListInput", elemExecutionExceptionInput);
		return elemExecutionExceptionInput.getOwnerDocument();
	}

	private void processData(YFSEnvironment env, YFCElement elemInput) {
		YFCElement elemTask = null;

		// The IsConsolidatedTask flag picks the lookup; with no TaskId, elemTask stays null and
		// nothing further happens.
		if (!YFCObject.isVoid(elemInput.getAttribute("TaskId"))
				&& !elemInput.getBooleanAttribute("IsConsolidatedTask")) {
			elemTask = getTaskDetails(env, elemInput);
			trace("elemTask", elemTask);
		} else if (!YFCObject.isVoid(elemInput.getAttribute("TaskId"))
				&& elemInput.getBooleanAttribute("IsConsolidatedTask")) {
			elemTask = getConsolidatedTaskDetails(env, elemInput);
			trace("elemTask", elemTask);
		}
		// Short-circuit order means isPickException runs only when a task was found.
		if (!YFCObject.isVoid(elemTask)
				&& isPickException(env, elemInput, elemTask)) {
			trace("PICK exception");
			raiseException(env, elemInput, elemTask);
		}

	}

	/*
	 * elemTask must contain - enterprise, org, node, taskid, loc, item,
	 * holdsrsncode
	 */

	
	/*
	 * can fetch multiple lines; the first task carries the summed
	 * inventory quantity of all tasks in the consolidated task
	 */
	private YFCElement getConsolidatedTaskDetails(YFSEnvironment env,
			YFCElement elemInput) {
		// Saves any template already on the environment, uses its own for this call, then restores
		// the old one; if none was set, the new template stays on the environment afterwards.
		Object oExistingApiTemplate = ((YFSContext) env)
				.getApiTemplate("getTaskList");
		env.setApiTemplate("getTaskList", getTaskListTemplate().getDocument());
		YFCDocument docTask = invokeAPI(env, "getTaskList",
				getTaskListInput(elemInput));
		if (!YFCObject.isVoid(oExistingApiTemplate)) {
			env.setApiTemplate("getTaskList", (Document) oExistingApiTemplate);
		}
		trace("Get task list", docTask);

		YFCElement elemTaskDetails = null;
		if (!YFCObject.isVoid(docTask)) {
			YFCElement elemTaskList = docTask.getDocumentElement();
			elemTaskDetails = elemTaskList.getFirstChildElement();
			double dQuantity = 0;

			// Every child task is summed, including the first; for example, tasks with quantities
			// 3 and 5 leave the first task's Inventory Quantity at 8.
			Iterator itrTask = elemTaskList.getChildren();
			YFCElement elemTask;
			YFCElement elemInventory;
			
			while(itrTask.hasNext()) {
				elemTask = (YFCElement) itrTask.next();
				elemInventory = elemTask.getChildElement("Inventory");
				// A task with no Inventory child adds nothing to the sum.
				if (!YFCObject.isVoid(elemInventory)) {
					dQuantity += elemInventory.getDoubleAttribute("Quantity");
				}
			}
			
			if (!YFCObject.isVoid(elemTaskDetails)) {
				YFCElement elemTaskDetailsInventory = elemTaskDetails.getChildElement("Inventory");
				if (!YFCObject.isVoid(elemTaskDetailsInventory)) {
					elemTaskDetailsInventory.setAttribute("Quantity", dQuantity);
				}
			}
			
		}
		return elemTaskDetails;

	}

	/**
	 * Unpicked quantity is the task quantity minus the input quantity; for a task of 10 with 4
	 * entered, 6 is written back and the flows run, while 10 against 10 gives 0 and nothing runs.
	 * Both elements need an Inventory child.
	 */
	public void raiseException(YFSEnvironment env, YFCElement elemInput,
			YFCElement elemTask) {
		// 	check if entire qty in task has not been picked
		YFCElement elemInputInventory = elemInput.getChildElement("Inventory");
		YFCElement elemTaskInventory = elemTask.getChildElement("Inventory");

		if (!YFCObject.isVoid(elemInputInventory)
				&& !YFCObject.isVoid(elemTaskInventory)) {
			double dQuantity = elemTaskInventory.getDoubleAttribute("Quantity")
					- elemInputInventory.getDoubleAttribute("Quantity");

			trace("raiseException", elemTask);

			trace("dQuantity :" + dQuantity);
			if (dQuantity > 0) {
				// Written before the flows run, so they get the shortage quantity and not the
				// original task quantity.
				elemTaskInventory.setDoubleAttribute("Quantity", dQuantity);
				//raise exception
				executeFlow(env,
						"YNW_RaiseInventoryShortageForLocationAndItem_91",
						elemTask.getOwnerDocument());
				// Runs only if isPickException left the flag true earlier in this call.
				if (canRaiseExceptionToShippingSupervisor()){
					executeFlow(env,"YNW_RaiseInventoryShortageForItem_91",elemTask.getOwnerDocument());
				}			
				trace("Exception raised~!");
			}
		}

	}

	private YFCElement getTaskDetails(YFSEnvironment env, YFCElement elemInput) {
		// Same save, swap and restore of the template as in getConsolidatedTaskDetails, here for
		// getTaskDetails.
		Object oExistingApiTemplate = ((YFSContext) env)
				.getApiTemplate("getTaskDetails");
		env.setApiTemplate("getTaskDetails", getTaskDetailsTemplate()
				.getDocument());
		YFCDocument docTask = invokeAPI(env, "getTaskDetails",
				getTaskDetailsInput(elemInput));
		if (!YFCObject.isVoid(oExistingApiTemplate)) {
			env.setApiTemplate("getTaskDetails", (Document) oExistingApiTemplate);
		}
		trace("Get task details", docTask);
		return YFCObject.isVoid(docTask) ? null : docTask.getDocumentElement();
	}

	private YFCDocument getTaskDetailsInput(YFCElement elemInput) {

		YFCElement elemTaskDetailsInput = YFCDocument.createDocument(
				YFS_TaskDBHome.getInstance().getXMLName())
				.getDocumentElement();
		elemTaskDetailsInput.setAttribute("TaskId", elemInput
				.getAttribute("TaskId"));
		return elemTaskDetailsInput.getOwnerDocument();
	}

	private YFCDocument getTaskListInput(YFCElement elemInput) {

		YFCElement elemTaskListInput = YFCDocument.createDocument(
				YFS_TaskDBHome.getInstance().getXMLName())
				.getDocumentElement();
		// The input's TaskId is sent as ConsolidatedTaskId, so every task under that consolidated
		// id is returned.
		elemTaskListInput.setAttribute("ConsolidatedTaskId", elemInput
				.getAttribute("TaskId"));
		return elemTaskListInput.getOwnerDocument();
	}

	private YFCDocument getTaskDetailsTemplate() {
		YFCDocument docTemplate = null;
		// Limits the output to the task attributes and Inventory fields listed, including the Node
		// and Quantity used later; a parse failure is swallowed and leaves null.
		try {
			docTemplate = YFCDocument
					.parse("<Task EnterpriseKey=\"\" ExceptionHold=\"\" HoldReasonCode=\"\" Node=\"\" OrganizationCode=\"\"  SourceLocationId=\"\" TaskId=\"\" TaskKey=\"\"><Inventory ItemId=\"\" ProductClass=\"\" Quantity=\"\" UnitOfMeasure=\"\"/></Task>");
		} catch (Exception e) {
		}
		return docTemplate;
	}

	private YFCDocument getTaskListTemplate() {
		YFCDocument docTemplate = null;
		try {
			docTemplate = YFCDocument
					.parse("<TaskList><Task EnterpriseKey=\"\" ExceptionHold=\"\" HoldReasonCode=\"\" Node=\"\" OrganizationCode=\"\"  SourceLocationId=\"\" TaskId=\"\" TaskKey=\"\"><Inventory ItemId=\"\" ProductClass=\"\" Quantity=\"\" UnitOfMeasure=\"\"/></Task></TaskList>");
		} catch (Exception e) {
		}
		return docTemplate;
	}

	/**
	 * Runs a named API and returns null when the output is null; a YFSException is wrapped with
	 * its error code kept, a YFCException is rethrown as it is, and any other exception is
	 * wrapped.
	 */
	public YFCDocument invokeAPI(YFSEnvironment env, String sApiName,
			YFCDocument inDoc) {
		try {
			YIFApi oApi = YIFClientFactory.getInstance().getApi();
			Document outDoc = oApi.invoke(env, sApiName, inDoc.getDocument());
			return ((YFCObject.isNull(outDoc)) ? null : YFCDocument
					.getDocumentFor(outDoc));
		} catch (YFSException yfsEx) {
			throw new YFCException(yfsEx, yfsEx.getErrorCode());
		} catch (YFCException yfcEx) {
			throw yfcEx;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	/**
	 * Same error handling as invokeAPI, but runs a named service flow in place of an API.
	 */
	public YFCDocument executeFlow(YFSEnvironment env, String sFlowName,
			YFCDocument inDoc) {
		try {
			YIFApi oApi = YIFClientFactory.getInstance().getApi();
			Document outDoc = oApi.executeFlow(env, sFlowName, inDoc
					.getDocument());
			return ((YFCObject.isNull(outDoc)) ? null : YFCDocument
					.getDocumentFor(outDoc));
		} catch (YFSException yfsEx) {
			throw new YFCException(yfsEx, yfsEx.getErrorCode());
		} catch (YFCException yfcEx) {
			throw yfcEx;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	/**
	 * Instance state, true by default; isPickException writes it when it finds a PICK exception,
	 * and raiseException reads it within the same call.
	 */
	private boolean bRaiseExceptionToShippingSupervisor = true;

	public boolean canRaiseExceptionToShippingSupervisor() {
		return bRaiseExceptionToShippingSupervisor;
	}

	public void setRaiseExceptionToShippingSupervisor(
			boolean bRaiseExceptionToShippingSupervisor) {
		this.bRaiseExceptionToShippingSupervisor = bRaiseExceptionToShippingSupervisor;
	}
}
