/*
 * Converts warehouse locations, items and current item-to-slot pairs into the slot, item and
 * project XML that DefaultOptiSlotAPI loads, runs an optimization, and maps the results back to
 * locations and items. Callers feed data through addLocationToSlot, addItemToSlot and
 * addCurrentSlotting, set the project with setSlottingPreferences, then call performSlotting
 * before reading getOptimizedSlotting or getMovesList. String keys such as Node&LocationId and
 * Org&ItemId&Uom&ProductClass become numeric ids through UniqueKeyGenerator fields. The same
 * instances later turn the engine's ids back into those keys. saveFiles writes the XML and these
 * key maps to a folder, and loadFiles reads them back and reloads the engine so that a later run
 * can read moves and the optimized slotting.
 */
package com.pelmevel.pca.ynw.slotting;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

import optricity.api.DefaultOptiSlotAPI;
import optricity.api.OptiSlotException;

import org.w3c.dom.Document;

public class YNWOptiSlotImpl extends YNWDefaultSlottingImpl{	
	
	/**
	 * Root "warehouse". performSlotting imports the slotting group, slot type and location staging
	 * elements under it, and saveFiles writes it as location.xml.
	 */
	YFCDocument locationsDoc = null;
	/**
	 * Root "itemset". It gets one item element for each addItemToSlot call, plus the placeholder
	 * items that addDummyItem creates.
	 */
	YFCDocument itemsToSlotDoc = null;
	/**
	 * Set by setSlottingPreferences or loadFiles. performSlotting appends the current pairs and
	 * the optimized slotting result to it.
	 */
	YFCDocument projectsDoc = null;
	/**
	 * Created by the first addCurrentSlotting call. It stays null when no current pairs were
	 * given, and performSlotting then loads the project without them.
	 */
	YFCDocument currentSlotDoc = null;
	YFSContext oEnv = null;
	/**
	 * Optimized slotting XML, either from the engine after optimize or the OptimizedSlotting
	 * element read by loadFiles. getOptimizedSlotting parses it.
	 */
	String slottingData = null;
	/**
	 * Engine moves from DefaultSlotting to OptimizedSlotting. getMovesList translates them back
	 * into locations and items.
	 */
	String movesData = null;
	String projectData = null;
	DefaultOptiSlotAPI defOptiSlotAPI;
	String sNodeToSlot = null;
	UniqueKeyGenerator velocities = new UniqueKeyGenerator();
	/**
	 * Maps Node|LocationSizeCode|VelocityCode to a numeric slot type id. Both the slottype element
	 * and each slot's slotType attribute use this map, so the two ids match.
	 */
	UniqueKeyGenerator nodeLocationSizeCodeVelocity = new UniqueKeyGenerator();
	/**
	 * Maps the makeSlotKey form Node&LocationId to the numeric slot id sent to the engine, and is
	 * read in reverse when results come back.
	 */
	UniqueKeyGenerator nodeLocationId = null;
	/**
	 * Maps ZoneId to a numeric slotting group id. Slotting groups, aisle ids and each slot's
	 * slottingGroup attribute all use it.
	 */
	UniqueKeyGenerator slottingGroupMap = null;
	UniqueKeyGenerator locationMap = new UniqueKeyGenerator();
	/**
	 * Maps the makeItemKey string to the numeric item id used in the item set and in slot-item
	 * pairs.
	 */
	UniqueKeyGenerator items = null;
	/**
	 * Keys from makeAisleKey, makeRackKey and makeLevelKey record which branches of the location
	 * tree already exist. addLocationToSlot uses them to decide whether to search for a branch or
	 * create one.
	 */
	HashSet aisle = new HashSet();
	HashSet rack = new HashSet();
	HashSet level = new HashSet();
	/**
	 * Holds the LocationSizeCode|VelocityCode pairs already emitted. Node is not part of this key,
	 * although it is part of the id key in nodeLocationSizeCodeVelocity.
	 */
	HashSet slotType = new HashSet();
	/**
	 * ZoneIds that already have a slottinggroup element.
	 */
	HashSet slottingGroups = new HashSet();
	/**
	 * Maps the slot key Node&LocationId to ZoneId for every location passed in. Translated moves
	 * use it to carry source and target zones.
	 */
	HashMap nodeLocationIdZoneId = null;
	/**
	 * eWarehouseXml is set on the first addLocationToSlot call, and locationElem holds the last
	 * element a slot was attached to. The other three are staging roots whose children
	 * performSlotting imports under the warehouse.
	 */
	YFCElement eWarehouseXml = null, locationElem = null, eSlotTypeDoc = null,
	eLocationDoc = null, eSlottingGroupDoc = null;
	Properties _props=null;
	private static YFCLogCategory cat;

	static {
        cat = YFCLogCategory.instance(YNWOptiSlotImpl.class);
    }

	/**
	 * Each instance owns one engine API object and empty staging documents and key maps. State
	 * then builds up across the add calls.
	 */
	public YNWOptiSlotImpl() {
        super();
        defOptiSlotAPI = new DefaultOptiSlotAPI();
        nodeLocationId = new UniqueKeyGenerator();
		locationsDoc = YFCDocument.createDocument("warehouse");
		itemsToSlotDoc = YFCDocument.createDocument("itemset");
		items = new UniqueKeyGenerator();
		slottingGroupMap = new UniqueKeyGenerator();
		eSlotTypeDoc = YFCDocument.createDocument("slottype").getDocumentElement();
		eLocationDoc = YFCDocument.createDocument("location").getDocumentElement();
		eSlottingGroupDoc = YFCDocument.createDocument("slottinggroup").getDocumentElement();
		nodeLocationIdZoneId = new HashMap();
        _props =new Properties();
    }
    
    /**
     * Replaces the empty Properties created in the constructor.
     */
    public void setProperties(Properties props)
    {
       _props = props;
    }
	
	/**
	 * The environment must be a YFSContext, because it is cast without a check.
	 */
	@Override
	public void setContext(YFSEnvironment env) {
		oEnv = (YFSContext)env;
	}
	
	/**
	 * Builds Org&ItemId&Uom&ProductClass. It takes EnterpriseCode unless that is void (then
	 * OrganizationCode), and Uom unless void (then UnitOfMeasure), so inputs using either naming
	 * give the same key. Example: EnterpriseCode ENT, ItemId A1, UnitOfMeasure EACH, ProductClass
	 * Good give "ENT&A1&EACH&Good". reTranslateMovesData and getOptimizedSlotting split this on
	 * "&" to recover the four parts.
	 */
	private String makeItemKey(YFCElement itemXMLElem) {
		StringBuffer sItemKey = new StringBuffer();
		final String sOrgCode = YFCObject.isVoid(itemXMLElem.getAttribute("EnterpriseCode"))?itemXMLElem.getAttribute("OrganizationCode"):itemXMLElem.getAttribute("EnterpriseCode");
		final String sUom = YFCObject.isVoid(itemXMLElem.getAttribute("Uom"))?itemXMLElem.getAttribute("UnitOfMeasure"):itemXMLElem.getAttribute("Uom");
		sItemKey.append(sOrgCode).append("&").append(itemXMLElem.getAttribute("ItemId")).
		append("&").append(sUom).append("&").append(itemXMLElem.getAttribute("ProductClass"));
		
		return sItemKey.toString();
	}
	
	@Override
	public void addItemToSlot(Document inDoc) {
		// Load OptiSlot Items
		YFCElement itemXMLElem = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
		cat.verbose("The Item to slot is..." + itemXMLElem.toString());
		// Adds one engine item element per call. Its id comes from the items map, so it equals the
		// itemid that addCurrentSlotting writes for the same key. Dimensions are written in width
		// x length x height order.
		final YFCElement itemElem = itemsToSlotDoc.getDocumentElement().createChild("item");
		final String sItemKey = makeItemKey(itemXMLElem);
		itemElem.setAttribute("id", items.getKeyForValue(sItemKey));
		itemElem.setAttribute("name", itemXMLElem.getAttribute("ItemId"));
		itemElem.setAttribute("description", itemXMLElem.getAttribute("Description"));
		itemElem.setAttribute("sku", sItemKey);
		itemElem.setAttribute("eachDimension", itemXMLElem.getAttribute("UnitWidth") + "x" +
				itemXMLElem.getAttribute("UnitLength") + "x" + itemXMLElem.getAttribute("UnitHeight"));
		itemElem.setAttribute("innerDimension", "0.0x0.0x0.0");
		itemElem.setAttribute("caseDimension", itemXMLElem.getAttribute("CaseWidth") + "x" +
				itemXMLElem.getAttribute("CaseLength") + "x" + itemXMLElem.getAttribute("CaseHeight"));
		itemElem.setAttribute("eachWeight", itemXMLElem.getAttribute("UnitWeight"));
		itemElem.setAttribute("innerWeight", "0");
		itemElem.setAttribute("caseWeight", itemXMLElem.getAttribute("CaseWeight"));
		itemElem.setAttribute("velocity", itemXMLElem.getAttribute("AvgTotalNoOfLooseUnits"));
		itemElem.setAttribute("hits", itemXMLElem.getAttribute("AvgTotalEstimatedLooseTasks"));
		// The (int) casts truncate, so a CaseQuantity of 12.9 is written as 12.
		itemElem.setAttribute("eachesPerCase", (int)itemXMLElem.getDoubleAttribute("CaseQuantity"));
		itemElem.setAttribute("eachesPerPallet", (int)itemXMLElem.getDoubleAttribute("PalletQuantity"));
		cat.verbose("CaseQuantity "+itemXMLElem.getAttribute("CaseQuantity"));
		cat.verbose("PalletQuantity "+itemXMLElem.getAttribute("PalletQuantity"));
		// casesPerPallet is integer division of the truncated quantities. PalletQuantity 48 and
		// CaseQuantity 12 give 4, and 50 and 12 also give 4. A zero case quantity writes 0 instead
		// of dividing.
		if((int)itemXMLElem.getDoubleAttribute("CaseQuantity")!=0){
			itemElem.setAttribute("casesPerPallet", (int)itemXMLElem.getDoubleAttribute("PalletQuantity")/(int)itemXMLElem.getDoubleAttribute("CaseQuantity"));
		}
		else{
			itemElem.setAttribute("casesPerPallet", "0");
		}
		itemElem.setAttribute("periodsInPickSlot", "1");
		itemElem.setAttribute("minFacings", "0");
		itemElem.setAttribute("minCount", "0");
		
		int caseHeight = 0, caseWidth = 0, caseLength = 0, palletHeight = 0, palletWidth = 0, palletLength = 0;
		caseHeight = (int)itemXMLElem.getDoubleAttribute("CaseHeight");
		caseWidth = (int)itemXMLElem.getDoubleAttribute("CaseWidth");
		caseLength = (int)itemXMLElem.getDoubleAttribute("CaseLength");
		palletHeight = (int)itemXMLElem.getDoubleAttribute("PalletHeight");
		palletWidth = (int)itemXMLElem.getDoubleAttribute("PalletWidth");
		palletLength = (int)itemXMLElem.getDoubleAttribute("PalletLength");
		
		// TI is the number of case footprints that fit in the pallet footprint. A 40x48 pallet
		// (1920) over a 12x16 case (192) gives 10. All three case dimensions must be nonzero,
		// otherwise both TI attributes are 0.
		if(caseHeight!=0 && caseLength!=0 && caseWidth!=0){
			itemElem.setAttribute("warehouseTI", ((palletWidth*palletLength)/(caseLength*caseWidth)));
			itemElem.setAttribute("palletTI", ((palletWidth*palletLength)/(caseLength*caseWidth)));
		}
		else{
			itemElem.setAttribute("warehouseTI", "0");
			itemElem.setAttribute("palletTI", "0");
		}
		// HI is pallet height over case height in integer division: 60/12 gives 5, and 65/12 also
		// gives 5. A zero case height writes 0.
		if(caseHeight!=0){
			itemElem.setAttribute("warehouseHI", (palletHeight/caseHeight));
			itemElem.setAttribute("palletHI", (palletHeight/caseHeight));
		}
		else{
			itemElem.setAttribute("warehouseHI", "0");
			itemElem.setAttribute("palletHI", "0");
		}
		itemElem.setAttribute("slottingUnits", "0");
		itemElem.setAttribute("defSlottingUnit", "0");
		itemElem.setAttribute("periodsNum", "1");
		itemElem.setAttribute("periodUnit", "1");
		itemElem.setAttribute("velocityUnit", "0");
		// MaxSlotsPerItem feeds both maxSlots and maxFacings.
		itemElem.setAttribute("maxSlots", itemXMLElem.getAttribute("MaxSlotsPerItem"));
		itemElem.setAttribute("maxFacings", itemXMLElem.getAttribute("MaxSlotsPerItem"));
	}
	
		
	/**
	 * Adds one location to the warehouse model. A slot element is placed in the aisle, rack and
	 * level tree only when LocationSizeCode, VelocityCode and AisleNumber are all present. The
	 * ZoneId mapping, slotting group and slot type are recorded for every location.
	 */
	@Override
	public void addLocationToSlot(Document inDoc) {
		final YFCElement locXmlElem = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
		// Only the first call sets the warehouse identity, with id 1, from its Node. Later
		// locations never change it. If that first Node is void, number, name and id stay unset.
		if(YFCObject.isVoid(eWarehouseXml)) {
			eWarehouseXml = locationsDoc.getDocumentElement();
			if(!YFCObject.isVoid(locXmlElem.getAttribute("Node"))){
				sNodeToSlot = locXmlElem.getAttribute("Node");
				eWarehouseXml.setAttribute("number", locXmlElem.getAttribute("Node"));
				eWarehouseXml.setAttribute("name", locXmlElem.getAttribute("Node"));
				eWarehouseXml.setAttribute("id", "1");
			}
		}
		
		// Locations lacking any of these three attributes get no slot element, so the engine never
		// sees them as slots.
		if(!YFCObject.isVoid(locXmlElem.getAttribute("LocationSizeCode")) && !YFCObject.isVoid(locXmlElem.getAttribute("VelocityCode"))
				&& !YFCObject.isVoid(locXmlElem.getAttribute("AisleNumber"))) {
			// The aisle key is ZoneId|AisleNumber, so one aisle number used in two zones yields
			// two aisle elements. An existing aisle is matched on its number and on its
			// slottingGroup, compared as the string form of the zone's numeric id.
			if (aisle != null && aisle.contains(makeAisleKey(locXmlElem))) {
				final Iterator warehouseBranch = eLocationDoc.getChildren();
				while (warehouseBranch.hasNext()) {
					final YFCElement aisleChild = (YFCElement) warehouseBranch.next();
					if (aisleChild.getTagName().equals("location")) {
						if (aisleChild.getAttribute("number").equals(
								locXmlElem.getAttribute("AisleNumber")) && 
								aisleChild.getAttribute("slottingGroup").equals(slottingGroupMap.getKeyForValue(locXmlElem.getAttribute("ZoneId"))+"") 
								) {
							// When the rack is known, the aisle's children are searched for a rack
							// whose id equals BayNumber, then for a level whose id equals
							// LevelNumber. The slot is appended to the matching level.
							if (rack.contains(makeRackKey(locXmlElem))) {
								final Iterator rackChildren = aisleChild
										.getChildren();
								while (rackChildren.hasNext()) {
									final YFCElement rackChild = (YFCElement) rackChildren
											.next();
									if (rackChild.getAttribute("id").equals(
											locXmlElem
													.getAttribute("BayNumber"))) {
										if (level
												.contains(makeLevelKey(locXmlElem))) {
											final Iterator levelChildren = rackChild
													.getChildren();
											while (levelChildren.hasNext()) {
												final YFCElement levelChild = (YFCElement) levelChildren
														.next();
												if (levelChild.getAttribute(
														"id")
														.equals(
																locXmlElem
																		.getAttribute("LevelNumber"))) {
													locationElem = levelChild;
													createSlotElement(
															locationElem,
															locXmlElem);
												}
											}
										} else {
											// The level is new for this rack, so it is recorded
											// and created under the matched rack.
											level
													.add(makeLevelKey(locXmlElem));
											final YFCElement elem = createChild(
													rackChild, locXmlElem,
													"level");
											if (elem != null) {
												locationElem = elem;
												createSlotElement(locationElem,
														locXmlElem);
											}
										}
									}
								}
							} else {
								// The rack is new, so it is created under the matched aisle, with
								// a level below it when LevelNumber is present. Both keys are
								// recorded.
								final YFCElement elem = createChild(aisleChild,
										locXmlElem, "rack");
								rack
										.add(makeRackKey(locXmlElem));
								level
										.add(makeLevelKey(locXmlElem));
								if (elem != null) {
									locationElem = elem;
									createSlotElement(locationElem, locXmlElem);
								}
							}
						}
					}
				}
			} else {
				// The aisle is new, so all three keys are recorded. createChild builds the aisle,
				// with rack and level below as far as BayNumber and LevelNumber are present, and
				// the slot goes on the innermost element.
				aisle
						.add(makeAisleKey(locXmlElem));
				rack.add(makeRackKey(locXmlElem));
				level.add(makeLevelKey(locXmlElem));
				final YFCElement elem = createChild(eLocationDoc, locXmlElem,
						"aisle");
				if (elem != null) {
					locationElem = elem;
					createSlotElement(locationElem, locXmlElem);
				}
			}
		}
		// Recorded even for locations without a slot element. A repeated Node&LocationId
		// overwrites the earlier ZoneId.
		String key = makeSlotKey(locXmlElem);
		nodeLocationIdZoneId.put(key,locXmlElem.getAttribute("ZoneId"));
		cat.verbose("Value stored in the nodeLocationZoneId Map is "+nodeLocationIdZoneId.get(key));
		// Each distinct non-void ZoneId gives one slottinggroup element. Its id comes from
		// slottingGroupMap, the same id that aisles and slots carry.
		if (!YFCObject.isVoid(locXmlElem.getAttribute("ZoneId")) && ((!slottingGroups.contains(locXmlElem.getAttribute("ZoneId"))))) {
			slottingGroups.add(locXmlElem.getAttribute("ZoneId"));
			final YFCElement slotGroup = eSlottingGroupDoc.createChild("slottinggroup");
			slotGroup.setAttribute("name", locXmlElem.getAttribute("ZoneId"));
			slotGroup.setAttribute("id", slottingGroupMap.getKeyForValue(locXmlElem.getAttribute("ZoneId")));
		}
		
		// Each distinct size|velocity pair gives one slottype element. When either code is void,
		// the element is still made but gets only the fixed attributes below, with no id or name.
		if (!slotType.contains((locXmlElem.getAttribute("LocationSizeCode") + "|" + locXmlElem.getAttribute("VelocityCode")))){
			slotType.add(locXmlElem.getAttribute("LocationSizeCode") + "|" + locXmlElem.getAttribute("VelocityCode")); 
			final YFCElement slotTypeElem = eSlotTypeDoc.createChild("slottype");
			if(!YFCObject.isVoid(locXmlElem.getAttribute("LocationSizeCode")) && !YFCObject.isVoid(locXmlElem.getAttribute("VelocityCode"))){
				// The id key includes Node, the same key createSlotElement uses for a slot's
				// slotType.
				slotTypeElem.setAttribute("id", nodeLocationSizeCodeVelocity.getKeyForValue(locXmlElem.getAttribute("Node") + "|" + locXmlElem.getAttribute("LocationSizeCode")+"|"+locXmlElem.getAttribute("VelocityCode")));
				slotTypeElem.setAttribute("name", locXmlElem.getAttribute("LocationSizeCode") + "|" + locXmlElem.getAttribute("VelocityCode"));
				slotTypeElem.setAttribute("description", "Combination of Location Size Code " + locXmlElem.getAttribute("LocationSizeCode")+" and Velocity Code "+locXmlElem.getAttribute("VelocityCode"));
			}
			slotTypeElem.setAttribute("periodsNum", "1");
			slotTypeElem.setAttribute("periodUnit", "1");
			slotTypeElem.setAttribute("velocityUnit", "0");
			slotTypeElem.setAttribute("priority", "0");
			slotTypeElem.setAttribute("slottingUnits", "0");
		}
	}
	
	/**
	 * Rack key ZoneId|AisleNumber|BayNumber, for example Z1|A|3.
	 */
	private String makeRackKey(YFCElement locXmlElem) {
		return locXmlElem.getAttribute("ZoneId")+"|"+locXmlElem.getAttribute("AisleNumber")+"|"+locXmlElem.getAttribute("BayNumber");
	}

	/**
	 * Aisle key ZoneId|AisleNumber, for example Z1|A.
	 */
	private String makeAisleKey(YFCElement locXmlElem) {
		return locXmlElem.getAttribute("ZoneId")+"|"+locXmlElem.getAttribute("AisleNumber");
	}
	
	/**
	 * Level key: the rack key plus LevelNumber, for example Z1|A|3|2.
	 */
	private String makeLevelKey(YFCElement locXmlElem) {
		return locXmlElem.getAttribute("ZoneId")+"|"+locXmlElem.getAttribute("AisleNumber")+"|"+locXmlElem.getAttribute("BayNumber")+"|"+locXmlElem.getAttribute("LevelNumber");
	}
	
	/*
	 * This API sets the current slotting information - i.e the current item slot pairings
	 */
		@Override
		public void addCurrentSlotting(Document inDoc) {
		// Each call adds one slotitempair. Its slotid comes from nodeLocationId under
		// Node&LocationId, so it equals the id createSlotElement gave the same location.
		final YFCElement existingSlottingElem = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
		YFCElement currentSlotElem = null;
		if(currentSlotDoc==null)
		{
			currentSlotDoc = YFCDocument.createDocument("SlotItemPairs");
		}
		currentSlotElem = currentSlotDoc.getDocumentElement().createChild("slotitempair");
		String sItemKey = makeItemKey(existingSlottingElem);
		String sSlotKey = makeSlotKey(existingSlottingElem);
		currentSlotElem.setAttribute("slotid",nodeLocationId.getKeyForValue(sSlotKey));
		cat.verbose("SlotKey ...."+sSlotKey+" slotid ... "+currentSlotElem.getAttribute("slotid"));
		// If the item is not in the items xml yet, add a placeholder for it.
		if (items.getKeyForValue(sItemKey, false) == 0) {
			// The two-argument lookup with false is compared against 0 to mean the key has no id
			// yet.
			addDummyItem(existingSlottingElem, sItemKey);
		}
		// By this point the key has an id, from either addItemToSlot or addDummyItem.
		currentSlotElem.setAttribute("itemid",items.getKeyForValue(sItemKey));
		cat.verbose("ItemKey ...."+sItemKey+" itemid... "+currentSlotElem.getAttribute("itemid"));
		// unitCount is written only for a positive Quantity. Zero or an absent Quantity leaves it
		// off.
		if (existingSlottingElem.getDoubleAttribute("Quantity") > 0) {
			currentSlotElem.setAttribute("unitCount", existingSlottingElem
					.getAttribute("Quantity"));
		}
	}
	
	/**
	 * Adds a placeholder item marked ignForSlot true, with zero sizes, weights and velocity. A
	 * current pair can then name an item that addItemToSlot never supplied.
	 */
	private void addDummyItem(final YFCElement existingSlottingElem,
			final String sItemKey) {
		final YFCElement itemElem = itemsToSlotDoc.getDocumentElement().createChild("item");

		itemElem.setAttribute("id", items.getKeyForValue(sItemKey));
		itemElem.setAttribute("name", existingSlottingElem.getAttribute("ItemId"));
		itemElem.setAttribute("sku", sItemKey);
		itemElem.setAttribute("eachDimension", "0.0x0.0x0.0");
		itemElem.setAttribute("innerDimension", "0.0x0.0x0.0");
		itemElem.setAttribute("caseDimension", "0.0x0.0x0.0");
		itemElem.setAttribute("eachWeight", "0");
		itemElem.setAttribute("innerWeight", "0");
		itemElem.setAttribute("caseWeight", "0");
		itemElem.setAttribute("velocity", "0");
		itemElem.setAttribute("ignForSlot", "true");		
	}

	/*
	 *  This API sets the preferences for slotting based on the input.
	 *  If inDoc is null, the project file is defaulted from the bundled template.
	 */
		@Override
		public void setSlottingPreferences(Document inDoc) {
		// A null input falls back to the project template bundled on the classpath.
		if(inDoc == null){
			projectsDoc = fetchSlottingPreferenceFromTemplate();
		}
		else {
			projectsDoc = YFCDocument.getDocumentFor(inDoc);
		}
	}
		
	/*
	 *  Returns the slotting preferences from the project file in the given folder,
	 *  or from the template if that file cannot be read.
	 */	
	@Override
	public Document getSlottingPreferences(final String sFolder)
    {
		// Returns the DOM document of the prepared project from fetchSlottingPreferences.
		return fetchSlottingPreferences(sFolder).getDocument();
    }
	
	/**
	 * Reads project.xml from the folder. Any open or parse failure is logged at info, and the
	 * template is used instead. The project is then prepared for another run: the DefaultSlotting
	 * element is removed, pairs and evaluators are stripped from OptimizedSlotting, and the
	 * remaining slotting element is renamed DefaultSlotting with its date attributes removed.
	 */
	private YFCDocument fetchSlottingPreferences(final String sFolder) {
		YFCDocument slottingPreferenceDoc = null;
		final File projectFile = new File(sFolder+File.separator+"project.xml");
		try(final FileInputStream fis = new FileInputStream(projectFile)){
			slottingPreferenceDoc = YFCDocument.parse(fis);
		}catch(Exception fne){
			cat.info("ProjectFile does not exist..Fetching from template");
		}
		if(slottingPreferenceDoc==null)
		{
			slottingPreferenceDoc = fetchSlottingPreferenceFromTemplate();
		}
		Iterator i = slottingPreferenceDoc.getDocumentElement().getChildren();
		while (i.hasNext()) {
			YFCElement projectChild = (YFCElement)i.next();
			if (projectChild.getTagName().equals("slotting"))
			{
				if(projectChild.getAttribute("name").equals("DefaultSlotting")){
					// The element is removed through both the iterator and its parent.
					i.remove();	
					slottingPreferenceDoc.getDocumentElement().removeChild(projectChild);
					cat.verbose("Default Slotting element chopped");
				}
				if(projectChild.getAttribute("name").equals("OptimizedSlotting"))
					removeCurrentSlottingInfo(projectChild);
			}
		}
		// When only DefaultSlotting and OptimizedSlotting were present, this is the
		// OptimizedSlotting element, for example one saved by an earlier saveFiles. Renamed, it
		// becomes the starting slotting of the next run.
		YFCElement slottingElem = slottingPreferenceDoc.getDocumentElement().getChildElement("slotting");		
		slottingElem.setAttribute("name", "DefaultSlotting");
		slottingElem.removeAttribute("dateCreated");
		slottingElem.removeAttribute("dateModified");
		return slottingPreferenceDoc;
	}
	
	/**
	 * Loads the classpath template. Any failure is printed and rethrown as YFCException, so a
	 * missing template stops the call, unlike a missing project file.
	 */
	private YFCDocument fetchSlottingPreferenceFromTemplate(){
		InputStream in = YNWOptiSlotImpl.class.getResourceAsStream("/template/slotting/OptiSlot/project.xml");
		YFCDocument slottingPrefDoc = null;
		try(in){
		slottingPrefDoc = YFCDocument.parse(in);
		}catch(Exception fne){
			fne.printStackTrace();
			throw new YFCException(fne);
		}
		return slottingPrefDoc;
	}

	/*
	 *  Perform the actual slotting.
	 */
	
	@Override
	public void performSlotting()
	{
		// Needs at least one earlier addLocationToSlot call, which sets eWarehouseXml, and a
		// project from setSlottingPreferences or loadFiles, because both are used directly. The
		// session opened here is closed in the finally block, and OptiSlotException is wrapped in
		// YFCException.
		try{
		defOptiSlotAPI.openSession();
		
		final Iterator eSlotTypeIter = eSlotTypeDoc.getChildren();
		final Iterator eSlotGroupIter = eSlottingGroupDoc.getChildren();
		final Iterator eLocationIter = eLocationDoc.getChildren();
		// The staging children are imported under the warehouse root in this order: slotting
		// groups, slot types, then locations.
		while(eSlotGroupIter.hasNext())
		{
			eWarehouseXml.importNode((YFCElement)eSlotGroupIter.next());
		}
		while(eSlotTypeIter.hasNext())
		{
			eWarehouseXml.importNode((YFCElement)eSlotTypeIter.next());
		}
		while(eLocationIter.hasNext())
		{
			eWarehouseXml.importNode((YFCElement)eLocationIter.next());
		}
		cat.verbose("Final Slot XML " + locationsDoc.getString());
		cat.verbose("Final Item XML " + itemsToSlotDoc.getString());
		// This counts location elements at every depth (aisles, racks and levels), not slots. The
		// engine is loaded only when at least one location and one item exist.
		final int noOfLocations = locationsDoc.getDocumentElement().getElementsByTagName("location").getLength();
		final int noOfItems = itemsToSlotDoc.getDocumentElement().getElementsByTagName("item").getLength();
		
		if ((noOfLocations > 0) && (noOfItems > 0)) {
			
			final String slotsData = locationsDoc.getString();
			final String itemsData = itemsToSlotDoc.getString();
			
			defOptiSlotAPI.loadSlotsData(slotsData);
			defOptiSlotAPI.loadItemsData(itemsData);
			/**
			 * Now, call loadProjectData
			 */
			if(currentSlotDoc!=null && projectsDoc!=null)
			{
				cat.verbose("Current Slotting "+currentSlotDoc.getString());
				cat.verbose("Project File befor Adding Current Slotting "+projectsDoc.getString());
				// Current pairs are merged into the project only when both documents exist. This
				// happens before the project string is taken, so the engine sees them in the
				// starting slotting.
				addCurrentSlottingToProject(projectsDoc, currentSlotDoc);
			}
			projectData = projectsDoc.getString();
			cat.verbose("Final Project XML " + projectData);
			defOptiSlotAPI.loadProjectData(projectData);
			// Optimization runs on the copy named OptimizedSlotting, leaving DefaultSlotting as
			// the starting state that getMovesData compares against.
			defOptiSlotAPI.duplicateSlotting("DefaultSlotting","OptimizedSlotting");
			
			double score = defOptiSlotAPI.getTotalScore("DefaultSlotting");			
			cat.verbose("Score from OptiSlot for DefaultSlotting in performSlotting " + score);
			if(score != 1.0) // If the score is 1.0, no optimization is required
			{
				// The comparison with 1.0 is exact, so any other score runs optimize. At exactly
				// 1.0, slottingData and movesData keep their earlier values, which are null on a
				// fresh instance.
				defOptiSlotAPI.optimize("OptimizedSlotting");
				
				cat.verbose("Getting slot assignments");
				slottingData = defOptiSlotAPI.getSlottingData("OptimizedSlotting");
				movesData = defOptiSlotAPI.getMovesData("DefaultSlotting", "OptimizedSlotting");
				cat.verbose("Moves data\n" + movesData);
				cat.verbose("Slot data\n" + slottingData);
				
				cat.verbose("Projects data before Optimize\n" + projectsDoc);
				try {
					// The optimized slotting is reparsed and appended to the project root.
					// project.xml written by saveFiles therefore contains it, where
					// fetchSlottingPreferences and loadFiles look for it. Parse errors are wrapped
					// in YFCException.
					projectsDoc.getDocumentElement().addXMLToNode(
							YFCDocument.parse(slottingData)
									.getDocumentElement().toString());
				} catch (Exception e) {
					throw new YFCException(e);
				}
				cat.verbose("Projects data after Optimize\n" + projectsDoc);
			}
			
		} 
		else {
			// Nothing is loaded into the engine, and the finally block still closes the session.
			cat.warn("No Locations or Items to slot in the data provided");
		}
		} catch (OptiSlotException ex) {
			throw new YFCException(ex);
		} finally {
			defOptiSlotAPI.closeSession();
		}
	}
	
	/*
	 *  This method will help the output of moves back in terms that we can understand.
	 *  We will need to use the global uniquekey generators to map values back.
	 */
	private YFCDocument reTranslateMovesData(String movesData)
	{
		// Rebuilds each move chain with locations and items in place of numeric ids. The string
		// "null" for a source or target is passed through as no slot. A real slot id maps through
		// nodeLocationId to Node&LocationId: index 1 of the split gives the LocationId, and the
		// full key looks up the zone. For example, id 7 mapped to "WH1&A-01-01" gives sourceSlot
		// A-01-01, and sourceZone is read from nodeLocationIdZoneId.
		YFCElement origMovesXML = null;
		try {
			origMovesXML = YFCDocument.parse(movesData).getDocumentElement();
		} catch (Exception e) {
			throw new YFCException(e);
		}
		final YFCElement movesXML = YFCDocument.createDocument("moveslist").getDocumentElement();
		
		movesXML.setAttribute("sourceSlotting",origMovesXML.getAttribute("sourceSlotting"));
		movesXML.setAttribute("targetSlotting",origMovesXML.getAttribute("targetSlotting"));
		final Iterator origMovesIter = origMovesXML.getChildren();
		while(origMovesIter.hasNext())
		{
			final YFCElement origmovechainElem = (YFCElement)origMovesIter.next();
			final YFCElement movechainElem = movesXML.createChild("movechain");
			movechainElem.setAttribute("index", origmovechainElem.getAttribute("index"));
			movechainElem.setAttribute("isFinished", origmovechainElem.getAttribute("isFinished"));
			
			final Iterator moveIter = origmovechainElem.getChildren(); //iterate moves
			while(moveIter.hasNext())
			{
				final YFCElement origmoveElem = (YFCElement)moveIter.next();
				final YFCElement moveElem = movechainElem.createChild("move");
				moveElem.setAttribute("id", origmoveElem.getAttribute("id"));
				if(origmoveElem.getAttribute("sourceSlot").equals("null"))
				{
					moveElem.setAttribute("sourceSlot","null");
					if(origmoveElem.getAttribute("targetSlot").equals("null"))
					{
						moveElem.setAttribute("targetSlot","null");
						
					}
					else
					{
						final String toLocation = nodeLocationId.getValueForKey(origmoveElem.getLongAttribute("targetSlot"));
						final String[] toLocArr = toLocation.split("&");
						moveElem.setAttribute("targetSlot",toLocArr[1]);
						moveElem.setAttribute("targetZone",(String)nodeLocationIdZoneId.get(toLocation));
					}	
				}
				else if(origmoveElem.getAttribute("targetSlot").equals("null"))
				{
					moveElem.setAttribute("targetSlot","null");
					final String fromLocation = nodeLocationId.getValueForKey(origmoveElem.getLongAttribute("sourceSlot"));
					final String[] fromLocArr = fromLocation.split("&");
					moveElem.setAttribute("sourceSlot",fromLocArr[1]);
					moveElem.setAttribute("sourceZone",(String)nodeLocationIdZoneId.get(fromLocation));
				}
				else
				{
					final String fromLocation = nodeLocationId.getValueForKey(origmoveElem.getLongAttribute("sourceSlot"));
					final String[] fromLocArr = fromLocation.split("&");
					final String toLocation = nodeLocationId.getValueForKey(origmoveElem.getLongAttribute("targetSlot"));
					final String[] toLocArr = toLocation.split("&");
					moveElem.setAttribute("sourceSlot",fromLocArr[1]);
					moveElem.setAttribute("targetSlot",toLocArr[1]);
					moveElem.setAttribute("targetZone",(String)nodeLocationIdZoneId.get(toLocation));
					moveElem.setAttribute("sourceZone",(String)nodeLocationIdZoneId.get(fromLocation));
				}
				// The item id maps back to the makeItemKey form. "ENT&A1&EACH&Good" gives
				// OrganizationCode ENT, ItemId A1, UnitOfMeasure EACH and ProductClass Good.
				final String sItem = items.getValueForKey(origmoveElem.getLongAttribute("item"));
				final String[] itemArr = sItem.split("&");
				moveElem.setAttribute("OrganizationCode",itemArr[0]);
				moveElem.setAttribute("ItemId",itemArr[1]);
				moveElem.setAttribute("UnitOfMeasure",itemArr[2]);
				moveElem.setAttribute("ProductClass",itemArr[3]);
				moveElem.setAttribute("unitCount",origmoveElem.getAttribute("unitCount"));
				moveElem.setAttribute("sourceScore",origmoveElem.getAttribute("sourceScore"));
				moveElem.setAttribute("targetScore",origmoveElem.getAttribute("targetScore"));
				
			}
		}		
		return movesXML.getOwnerDocument();
	}
	
	/**
	 * Copies every attribute of each current pair into a new slotitempair under the project's
	 * slotting element. That element is the one renamed DefaultSlotting when the project came from
	 * fetchSlottingPreferences.
	 */
	private void addCurrentSlottingToProject(YFCDocument projectsDoc, YFCDocument currentSlotDoc) {
		final YFCElement projectsElem = projectsDoc.getDocumentElement();
		final YFCElement slottingElem = projectsElem.getChildElement("slotting");
		
		final YFCElement currentSlotsElem = currentSlotDoc.getDocumentElement();
		Iterator slotItr = currentSlotsElem.getChildren();
		while(slotItr.hasNext())
		{
			final YFCElement currentSlotElem = (YFCElement)slotItr.next();
			final YFCElement slotItemPairElem = slottingElem.createChild("slotitempair");
			slotItemPairElem.setAttributes(currentSlotElem.getAttributes());
		}
	}


	/**
	 * Returns the optimized slot-item pairs plus a SlottingGroups list, or null when the score is
	 * exactly 1.0. If scoring throws while slottingData is set, the exception is dropped, the
	 * score stays 0 and the result is built from slottingData. Without slottingData, the exception
	 * is rethrown.
	 */
	@Override
	public Document getOptimizedSlotting()
	{
		YFCDocument resultItemPair = null;
		double score = 0;
		try{
			score = defOptiSlotAPI.getTotalScore("DefaultSlotting");
			cat.verbose("Score from OptiSlot for DefaultSlotting in getOptimized Slotting " + score);
		}
			catch(Exception e)
			{
				if(YFCObject.isVoid(slottingData))
					throw new YFCException(e);
		}
		if(score != 1.0) // If the score is 1.0, no optimization is required
		{
		String node = "";
		try
		{
			YFCDocument slottingDataDoc = YFCDocument.parse(slottingData);
			cat.verbose("slotting data elem.."	+ slottingDataDoc.getString());
			YFCElement slottingDataElem	= slottingDataDoc.getDocumentElement();
			YFCNodeList slotItemPairsList	= slottingDataElem.getElementsByTagName("slotitempair");
			resultItemPair = YFCDocument.createDocument("SlotItemPairs");
			YFCElement resultItemPairsElem	= resultItemPair.getDocumentElement();
			YFCElement slottingGroupsElem = resultItemPairsElem
					.createChild("SlottingGroups");
			// take the node part of the first location key (Node&LocationId)
			
			node = nodeLocationId.getValueForKey(1L).split("&")[0];
			// Zone ids are read as running from 1 to size(). Every SlottingGroup gets the node
			// taken from slot id 1's key, so all groups share that one node.
			for (long j = 1; j <= slottingGroupMap.size(); j++) {		
				YFCElement slottingGroupElem = slottingGroupsElem
						.createChild("SlottingGroup");
				slottingGroupElem.setAttribute("ZoneId", slottingGroupMap
						.getValueForKey(j));
				slottingGroupElem.setAttribute("Node", node);
			}
			// The itemid and slotid of each pair are translated back. For example, the slot key
			// "WH1&A-01-01" gives Node WH1 and LocationId A-01-01.
			for (int i = 0; i < slotItemPairsList.getLength(); i++) {
				YFCElement slotItemPair = slotItemPairsList.item(i);
				YFCElement resultItemPairElem = resultItemPairsElem.createChild("SlotItemPair");
				String sItem = items.getValueForKey(slotItemPair.getLongAttribute("itemid"));
				cat.verbose("ItemKey is..." +sItem);
				final String[] itemArr = sItem.split("&");
				resultItemPairElem.setAttribute("OrganizationCode",itemArr[0]);
				resultItemPairElem.setAttribute("ItemId",itemArr[1]);
				resultItemPairElem.setAttribute("UnitOfMeasure",itemArr[2]);
				resultItemPairElem.setAttribute("ProductClass",itemArr[3]);
				String nodeLocation = nodeLocationId.getValueForKey(slotItemPair.getLongAttribute("slotid"));
				cat.verbose("Location is..." +nodeLocation);
				final String[] locArr = nodeLocation.split("&");
				resultItemPairElem.setAttribute("LocationId",locArr[1]);
				resultItemPairElem.setAttribute("Node", locArr[0]);
				}		
			
		}
			catch(Exception se) {
			// Any parse or mapping failure is printed and wrapped in YFCException.
			se.printStackTrace();
			throw new YFCException(se);
			}
		
		return resultItemPair.getDocument();
		}
		else
			return null;
	}
	
	/**
	 *  Returns the moves list for an optimization of slotting data, translated back
	 *  to locations and items.
	 */
    
	@Override
	public Document getMovesList()
    {
		// movesData is set only by performSlotting or loadFiles, and only when the score is not
		// 1.0. Otherwise null is returned.
		if(!YFCObject.isVoid(movesData))
		{
			YFCDocument transMovesData = reTranslateMovesData(movesData);
			cat.verbose("Translated Moves Data \n" + transMovesData);			
			try {
				return transMovesData.getDocument();
			} catch (Exception e) {
				throw new YFCException(e);
			}
		}
    	return null;
    }

	/**
	 * Saves the location, item and project xmls and the key maps to the given folder.
	 */
	
	@Override
	public void saveFiles(final String folderToSave)
    {
		// Writes seven files into the folder, creating it with its parents if missing:
		// location.xml, item.xml, four .ser key maps and project.xml. loadFiles reads the same
		// names. Any failure is logged and rethrown as YFCException.
		try {
			final File dirToSave = new File(folderToSave);
			// If the directory does not exist, create it
			if (!dirToSave.exists())
				dirToSave.mkdirs();
			
			final File fLocationFile = new File(folderToSave+File.separator+"location.xml");
		        try(final FileOutputStream locationsOut =
		                new FileOutputStream(fLocationFile)){
		        // eWarehouseXml must already be set by addLocationToSlot. After performSlotting,
		        // its document also holds the imported slotting groups and slot types.
		        eWarehouseXml.getOwnerDocument().serialize(locationsOut);
		        }
		        
		    final File fItemFile = new File(folderToSave+File.separator+"item.xml");
		        try(final FileOutputStream itemOut =
		                new FileOutputStream(fItemFile)){

		        itemsToSlotDoc.serialize(itemOut);
		        }
		        cat.verbose("Location and Item xmls are saved...");
		        
		    final File nodeLocationIdMap = new File(folderToSave+File.separator+"locationIdMap.ser");        
		    final File itemMap = new File(folderToSave+File.separator+"itemMap.ser");
		    final File slotGroupMap = new File(folderToSave+File.separator+"slottingGroupMap.ser");
		    final File nodeLocationIdZoneIdMap = new File(folderToSave+File.separator+"locationIdZoneIdMap.ser");
		    try(final FileOutputStream nodeLocationIdMapFile = new FileOutputStream(nodeLocationIdMap);
		    final FileOutputStream itemMapFile = new FileOutputStream(itemMap);
		    final FileOutputStream slottingGroupMapFile = new FileOutputStream(slotGroupMap);
		    final FileOutputStream nodeLocationIdZoneIdMapFile = new FileOutputStream(nodeLocationIdZoneIdMap)){
		    // Each map goes to its own file through Java serialization, so loadFiles can read each
		    // one on its own stream.
		    final ObjectOutputStream nodeLocationIdMapOut =
                new ObjectOutputStream(nodeLocationIdMapFile);
		    nodeLocationIdMapOut.writeObject(nodeLocationId);

		    final ObjectOutputStream nodeLocationIdZoneIdMapOut =
		     new ObjectOutputStream(nodeLocationIdZoneIdMapFile);
		    nodeLocationIdZoneIdMapOut.writeObject(nodeLocationIdZoneId);
		    
		    final ObjectOutputStream itemsMapOut =
                new ObjectOutputStream(itemMapFile);
		    itemsMapOut.writeObject(items);
		    
		    final ObjectOutputStream slotGroupMapOut =
		    	new ObjectOutputStream(slottingGroupMapFile);
		    slotGroupMapOut.writeObject(slottingGroupMap);
		    cat.verbose("Location, item and slotting group maps are saved...");

		        
		    final File fProjectFile = new File(folderToSave+File.separator+"project.xml");
		     try(final FileOutputStream projectOut =
		          new FileOutputStream(fProjectFile)){
		     final YFCElement projectsElem = projectsDoc.getDocumentElement();
		        // The relative file names point at the item and location files written beside the
		        // project.
		        projectsElem.setAttribute("itemsfile","item.xml");
		        projectsElem.setAttribute("slotsfile","location.xml");
		        projectsDoc.serialize(projectOut);
		        cat.verbose("Project xml is saved...");	        
		     }
	         // Closing the object streams flushes their buffered data before the try block closes
	         // the file streams beneath them.
	         nodeLocationIdMapOut.close();				
		     nodeLocationIdZoneIdMapOut.close();
			 itemsMapOut.close();
			 slotGroupMapOut.close();
		    }
		} catch (Exception e) {
			cat.error("Exeption in saveFiles of YNWOptoSlotImpl.java : " + e);
			throw new YFCException(e);
		}
    }

    /**
     * Load the files from a different location and call the api to load the data
     * @param folderToLoad folder holding the saved project, location, item and map files
     */
	
	@Override
	public void loadFiles(final String folderToLoad)
    {

		// Restores a saved run. project.xml must exist, otherwise opening it fails and the failure
		// is rethrown as YFCException; location.xml and item.xml are optional. The session opened
		// here is closed in the finally block.
		defOptiSlotAPI.openSession();
		final File projectFile = new File(folderToLoad+File.separator+"project.xml");
		final File locationFile = new File(folderToLoad+File.separator+"location.xml");
		final File itemFile = new File(folderToLoad+File.separator+"item.xml");    
		final File locationIdMapFile = new File(folderToLoad+File.separator+"locationIdMap.ser");
		final File nodeLocationIdZoneIdMapFile = new File(folderToLoad+File.separator+"locationIdZoneIdMap.ser");
		final File itemMapFile = new File(folderToLoad+File.separator+"itemMap.ser");
		final File slottingGroupMapFile = new File(folderToLoad+File.separator+"slottingGroupMap.ser");
		
		
		try(final FileInputStream projectXMLObj = new FileInputStream(projectFile))
		{
			// A missing location or item file leaves the current document in place, such as the
			// constructor's empty warehouse.
			if(locationFile.exists()){
				try(final FileInputStream locationXMLObj = new FileInputStream(locationFile)){
				locationsDoc = YFCDocument.parse(locationXMLObj);
				cat.verbose("deserialized location xml "+locationsDoc);
				}
			}
			if(itemFile.exists()){
				try(final FileInputStream itemXMLObj = new FileInputStream(itemFile)){
				itemsToSlotDoc = YFCDocument.parse(itemXMLObj);
				cat.verbose("deserialized item xml "+itemsToSlotDoc);
				}
			}
			
			projectsDoc = YFCDocument.parse(projectXMLObj);
			projectXMLObj.close();
			cat.verbose("deserialized project xml "+projectsDoc);
			// The OptimizedSlotting element's text is kept in slottingData so getOptimizedSlotting
			// can answer without optimizing again. If there are several such elements, the last
			// one wins.
			Iterator i = projectsDoc.getDocumentElement().getChildren();
			while (i.hasNext()) {
				YFCElement projectChild = (YFCElement)i.next();
				cat.verbose("projectsDoc slotting child "+projectChild);
				if (projectChild.getTagName().equals("slotting") && projectChild.getAttribute("name").equals("OptimizedSlotting"))
					{
						slottingData = projectChild.toString();
						cat.verbose("slottingData deserialized..."+slottingData);
					}
			}
			
			// Replacing the key maps restores the saved id mapping, so engine ids in moves and
			// slotting translate back to the same locations, items and zones.
			try(final FileInputStream locationMapIn = new FileInputStream(locationIdMapFile);
		ObjectInputStream locationMapObj = new ObjectInputStream(locationMapIn)){
			nodeLocationId = (UniqueKeyGenerator)locationMapObj.readObject();
			}
			cat.verbose("deserialized locationIdMap ");
			
			try(final FileInputStream nodeLocationIdZoneIdMapIn = new FileInputStream(nodeLocationIdZoneIdMapFile);
				ObjectInputStream nodeLocationIdZoneIdMapObj = new ObjectInputStream(nodeLocationIdZoneIdMapIn)){
			nodeLocationIdZoneId = (HashMap)nodeLocationIdZoneIdMapObj.readObject();
			}
			cat.verbose("deserialized nodeLocationIdNodeIdMap ");
			
			try(final FileInputStream itemMapIn = new FileInputStream(itemMapFile);
		ObjectInputStream itemMapObj = new ObjectInputStream(itemMapIn)){
			items = (UniqueKeyGenerator)itemMapObj.readObject();
			}
			cat.verbose("deserialized itemMap "+items);
			
			try(final FileInputStream slotGroupMapIn = new FileInputStream(slottingGroupMapFile);
		ObjectInputStream slotGroupMapObj = new ObjectInputStream(slotGroupMapIn)){
			slottingGroupMap = (UniqueKeyGenerator)slotGroupMapObj.readObject();
			}
			cat.verbose("deserialized slottingGroupMap "+slottingGroupMap);
			
			// The engine is loaded only when both documents have children. After their strings are
			// taken, the three document fields are set to null, so later calls that read them see
			// null.
			if (!(YFCObject.isVoid(locationsDoc.getDocumentElement()
					.getChildren())
					|| YFCObject.isVoid(itemsToSlotDoc.getDocumentElement()
							.getChildren()))) {
				final String slotsData = locationsDoc.getString();
				final String itemsData = itemsToSlotDoc.getString();
				projectData = projectsDoc.getString();
				locationsDoc = null;
				itemsToSlotDoc = null;
				projectsDoc = null;

				defOptiSlotAPI.loadSlotsData(slotsData);
				defOptiSlotAPI.loadItemsData(itemsData);
				defOptiSlotAPI.loadProjectData(projectData);
				double score = defOptiSlotAPI.getTotalScore("DefaultSlotting");
				// Moves are fetched only for a score other than 1.0. Otherwise movesData keeps its
				// earlier value.
				if(score != 1.0)
				{
					movesData = defOptiSlotAPI.getMovesData("DefaultSlotting",
						"OptimizedSlotting");
				}
				else
					cat.verbose("Score is 1.0 in loadFiles");
				cat.verbose("loadFiles Moves data\n" + movesData);
			} else	cat.warn("No Locations or Items to slot in the data provided");
			
		} catch(Exception e) {
			throw new YFCException(e);
	    } finally {
			defOptiSlotAPI.closeSession();
		}
 }
	
 /**
  * Strips slotitempair and evaluator children and keeps all other children, so an earlier
  * optimized slotting can serve as a baseline without its assignments.
  */
 private void removeCurrentSlottingInfo(YFCElement slottingElem) {
	Iterator oItr = slottingElem.getChildren();
	while(oItr.hasNext()) {
		YFCElement childElem = (YFCElement)oItr.next();
		if(YFCObject.equals(childElem.getTagName(), "slotitempair")) {
			oItr.remove();
			slottingElem.removeChild(childElem);
		}else if(YFCObject.equals(childElem.getTagName(), "evaluator")) {
			oItr.remove();
			slottingElem.removeChild(childElem);
		}
	}
 }	
 
 /**
  * Node&LocationId, for example "WH1&A-01-01". It is the shared key of nodeLocationId and
  * nodeLocationIdZoneId, and callers split it on "&".
  */
 private String makeSlotKey(YFCElement locXmlElem) {
		return locXmlElem.getAttribute("Node") + "&" + locXmlElem.getAttribute("LocationId");
	}
 
 /**
  * Appends one slot element to the given level, rack or aisle element. The slot id is set only
  * when LocationId is non-void. locXmlElem must carry a LocationSize child, because its attributes
  * are read directly. The dimension is width x length x height, written only when all three are
  * present.
  */
 private void createSlotElement(final YFCElement locationElem,
			final YFCElement locXmlElem) {
		final YFCElement locationSlotElem = locationElem.createChild("slot");
		if (!YFCObject.isVoid(locXmlElem.getAttribute("LocationId"))) {
			locationSlotElem.setAttribute("number", locXmlElem
					.getAttribute("LocationId"));
			locationSlotElem.setAttribute("name", locXmlElem
					.getAttribute("LocationId"));
			// Set id  to the  long version of the location.
			locationSlotElem.setAttribute("id", nodeLocationId.getKeyForValue(makeSlotKey(locXmlElem)));
			cat.verbose("SLOT_ID for "+locXmlElem.getAttribute("LocationId")+" is "+locationSlotElem.getAttribute("id"));
		}
		if ((!YFCObject.isVoid(locXmlElem.getChildElement("LocationSize")
				.getAttribute("Length")))
				&& (!YFCObject.isVoid(locXmlElem.getChildElement("LocationSize")
						.getAttribute("Height")))
				&& (!YFCObject.isVoid(locXmlElem.getChildElement("LocationSize")
						.getAttribute("Width")))) {
			locationSlotElem.setAttribute("dimension", locXmlElem
					.getChildElement("LocationSize").getAttribute("Width")
					+ "x"
					+ locXmlElem.getChildElement("LocationSize").getAttribute(
							"Length")
					+ "x"
					+ locXmlElem.getChildElement("LocationSize").getAttribute(
							"Height"));
		}
		// A true value in FreezeMoveOut, FreezeMoveIn or FreezeOnVariance locks the slot.
		// TransactionalLocationAttributes is read only when both move flags are void or false, and
		// must exist in that case.
		if (!(YFCObject.isVoid(locXmlElem.getAttribute("FreezeMoveOut")))&&
				locXmlElem.getBooleanAttribute("FreezeMoveOut")) {
			locationSlotElem.setAttribute("locked", "true");
		} else if (!(YFCObject.isVoid(locXmlElem
				.getAttribute("FreezeMoveIn")))&&
				locXmlElem.getBooleanAttribute("FreezeMoveIn")) {
			locationSlotElem.setAttribute("locked", "true");
		} else if (!(YFCObject.isVoid(locXmlElem
				.getChildElement("TransactionalLocationAttributes")
				.getAttribute("FreezeOnVariance")))&&
				locXmlElem.getChildElement("TransactionalLocationAttributes").getBooleanAttribute("FreezeOnVariance")){
					locationSlotElem.setAttribute("locked", "true");
				}else{
					locationSlotElem.setAttribute("locked", "false");
				}
		if (!YFCObject.isVoid(locXmlElem.getAttribute("ZoneId"))) {
			locationSlotElem.setAttribute("slottingGroup", slottingGroupMap
					.getKeyForValue(locXmlElem.getAttribute("ZoneId")));
		}
		if (!YFCObject.isVoid(locXmlElem.getAttribute("MoveOutSeqNo"))) {
			locationSlotElem.setAttribute("sequence", locXmlElem
					.getAttribute("MoveOutSeqNo"));
		}
		// Rating is read as an integer whenever VelocityCode is set.
		if (!YFCObject.isVoid(locXmlElem.getAttribute("VelocityCode"))) {
			locationSlotElem.setAttribute("rating", locXmlElem.getIntAttribute("Rating"));
		}
		if(!YFCObject.isVoid(locXmlElem.getAttribute("LocationSizeCode")) && !YFCObject.isVoid(locXmlElem.getAttribute("VelocityCode"))){
			locationSlotElem.setAttribute("slotType", nodeLocationSizeCodeVelocity.getKeyForValue(locXmlElem.getAttribute("Node") + "|" + locXmlElem.getAttribute("LocationSizeCode")+"|"+locXmlElem.getAttribute("VelocityCode")));
		}
		// Each slot holds at most one item.
		locationSlotElem.setAttribute("maxItems", "1");
		if (!YFCObject.isVoid(locXmlElem.getChildElement("LocationSize").getAttribute("MaxWeight"))) {
			locationSlotElem.setAttribute("maxWeight", locXmlElem.getChildElement("LocationSize").getAttribute("MaxWeight"));
		}
		
	}
	
	/**
	 * Creates the aisle, rack or level location element (with the levels below it that
	 * the location has) and returns the innermost element created.
	 */
	
	private YFCElement createChild(final YFCElement parentElem, final YFCElement locXmlElem, final String locationType) {
			// Builds an aisle, rack or level branch and returns the deepest element created, where
			// the caller attaches the slot. The aisle id is the zone's group id, the rack id is
			// BayNumber and the level id is LevelNumber; addLocationToSlot compares these same
			// values to find existing branches. An unrecognized type returns null, and callers
			// then skip the slot.
			YFCElement locationAisleElem = null, locationRackElem = null, locationLevelElem = null;
			if (locationType.equals("aisle")) {
				locationAisleElem = parentElem.createChild("location");
				locationAisleElem.setAttribute("type", "aisle");
				locationAisleElem.setAttribute("id", slottingGroupMap.getKeyForValue(locXmlElem.getAttribute("ZoneId")));
				locationAisleElem.setAttribute("number", locXmlElem.getAttribute("AisleNumber"));
				locationAisleElem.setAttribute("name", "Aisle " + locXmlElem.getAttribute("AisleNumber"));
				locationAisleElem.setAttribute("slottingGroup", slottingGroupMap.getKeyForValue(locXmlElem.getAttribute("ZoneId")));

				if (!YFCObject.isVoid(locXmlElem.getAttribute("BayNumber"))) {
					locationRackElem = locationAisleElem.createChild("location");
					locationRackElem.setAttribute("type", "rack");
					locationRackElem.setAttribute("id", locXmlElem.getAttribute("BayNumber"));
					// The rack number joins aisle and bay: aisle A and bay 3 give number "A-3" and
					// name "Rack A-3".
					locationRackElem.setAttribute("number", locXmlElem.getAttribute("AisleNumber")+ "-" + locXmlElem.getAttribute("BayNumber"));
					locationRackElem.setAttribute("name", "Rack " + locXmlElem.getAttribute("AisleNumber")+ "-" + locXmlElem.getAttribute("BayNumber"));
					if(!YFCObject.isVoid(locXmlElem.getAttribute("LevelNumber"))){
						locationLevelElem = locationRackElem.createChild("location");
						locationLevelElem.setAttribute("type", "level");
						locationLevelElem.setAttribute("id", locXmlElem.getAttribute("LevelNumber"));
						locationLevelElem.setAttribute("number", locXmlElem.getAttribute("AisleNumber")+ "-" + locXmlElem.getAttribute("BayNumber") +"-"+locXmlElem.getAttribute("LevelNumber"));
						locationLevelElem.setAttribute("name", "Level " + locXmlElem.getAttribute("AisleNumber")+ "-" + locXmlElem.getAttribute("BayNumber") +"-"+locXmlElem.getAttribute("LevelNumber"));
						return locationLevelElem;
					}
					else {
						return locationRackElem;
					}
				} else {
					return locationAisleElem;
				}

			} else if (locationType.equals("rack")) {
				locationRackElem = parentElem.createChild("location");
				locationRackElem.setAttribute("type", "rack");
				locationRackElem.setAttribute("id", locXmlElem.getAttribute("BayNumber"));
				locationRackElem.setAttribute("number", locXmlElem.getAttribute("AisleNumber")+ "-" + locXmlElem.getAttribute("BayNumber"));
				locationRackElem.setAttribute("name", "Rack " + locXmlElem.getAttribute("AisleNumber")+ "-" + locXmlElem.getAttribute("BayNumber"));
				if(!YFCObject.isVoid(locXmlElem.getAttribute("LevelNumber"))){
					locationLevelElem = locationRackElem.createChild("location");
					locationLevelElem.setAttribute("type", "level");
					locationLevelElem.setAttribute("id", locXmlElem.getAttribute("LevelNumber"));
					// The level number extends this: A, 3 and 2 give "A-3-2".
					locationLevelElem.setAttribute("number", locXmlElem.getAttribute("AisleNumber")+ "-" + locXmlElem.getAttribute("BayNumber") +"-"+locXmlElem.getAttribute("LevelNumber"));
					locationLevelElem.setAttribute("name", "Level " + locXmlElem.getAttribute("AisleNumber")+ "-" + locXmlElem.getAttribute("BayNumber") +"-"+locXmlElem.getAttribute("LevelNumber"));
					return locationLevelElem;
				}
				else {
					return locationRackElem;
				}
				
			} else if (locationType.equals("level")) {
				locationLevelElem = parentElem.createChild("location");
				locationLevelElem.setAttribute("type", "level");
				locationLevelElem.setAttribute("id", locXmlElem.getAttribute("LevelNumber"));
				locationLevelElem.setAttribute("number", locXmlElem.getAttribute("AisleNumber")+ "-" + locXmlElem.getAttribute("BayNumber") +"-"+locXmlElem.getAttribute("LevelNumber"));
				locationLevelElem.setAttribute("name", "Level " + locXmlElem.getAttribute("AisleNumber")+ "-" + locXmlElem.getAttribute("BayNumber") +"-"+locXmlElem.getAttribute("LevelNumber"));
				return locationLevelElem;
			}
			return null;
		}
	
}
