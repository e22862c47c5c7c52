/*
 * Defines the string keys for the attributes of family groups, vendors, pallet types, friendly
 * categories and items, one block per kind. Each value is a plain attribute name, so many keys in
 * different blocks hold the same text, such as "id" and "name", and only the Java constant names
 * tell them apart. Because the constants live in an interface, a class that implements it can use
 * them without qualification.
 */
package com.pelmevel.pca.ynw.slotting;

/**
 * Every field is a compile-time String constant, so its value is inlined into the classes that use
 * it, and changing a value means recompiling those classes as well.
 */
public interface ItemFileConstants
{

	//Family groups attributes 
	public static final String FAMILYGROUP_ID = "id";
	public static final String FAMILYGROUP_NAME = "name";
	public static final String FAMILYGROUP_SEQUENCE_NUMBER = "sequenceNumber";
	/**
	 * Same text as ITEM_ALLOWABLE_SLOT_TYPES in the item block, so both name one attribute key.
	 */
	public static final String FAMILYGROUP_ALLOWABLE_SLOT_TYPES = "allowableSlotTypes";

	//Vendors attributes
	public static final String VENDOR_ID = "id";
	public static final String VENDOR_NAME = "name";
	public static final String VENDOR_DESCRIPTION = "description";

	// YN_PALLET_TYPE attributes
	public static final String PALLETTYPE_ID = "id";
	public static final String PALLETTYPE_NAME = "name";

	//Friendly Categories attributes
	public static final String CATEGORY_ID = "id";
	public static final String CATEGORY_NAME = "name";

	//YN_ITEM  attributes
	public static final String ITEM_ID = "id";
	public static final String ITEM_NAME = "name";
	public static final String ITEM_DESCRIPTION = "description";
	public static final String ITEM_SKU = "sku";
	public static final String ITEM_UPC = "upc";
	public static final String ITEM_VENDOR_ID = "vendorId";
	/**
	 * Each packaging level (each, inner, case) gets a dimension key and a weight key; only each
	 * and inner also get a count key.
	 */
	public static final String ITEM_EACH_DIMENSION = "eachDimension";
	public static final String ITEM_INNER_DIMENSION = "innerDimension";
	public static final String ITEM_CASE_DIMENSION = "caseDimension";
	public static final String ITEM_EACH_WEIGHT = "eachWeight";
	public static final String ITEM_INNER_WEIGHT = "innerWeight";
	public static final String ITEM_CASE_WEIGHT = "caseWeight";
	public static final String ITEM_EACH_COUNT = "eachCount";
	public static final String ITEM_INNER_COUNT = "innerCount";
	public static final String ITEM_PERIODS_NUM = "periodsNum";
	public static final String ITEM_PERIOD_UNIT = "periodUnit";
	public static final String ITEM_VELOCITY_UNIT = "velocityUnit";
	public static final String ITEM_VELOCITY = "velocity";
	public static final String ITEM_PRIOR_VELOCITY = "priorVelocity";
	public static final String ITEM_HITS = "hits";

	/**
	 * Counts between packaging levels and pallets; eachesPerInner and innersPerCase come later in
	 * this block.
	 */
	public static final String ITEM_EACHES_PER_CASE = "eachesPerCase";
	public static final String ITEM_EACHES_PER_PALLET = "eachesPerPallet";
	public static final String ITEM_INNERS_PER_PALLET = "innersPerPallet";
	public static final String ITEM_CASES_PER_PALLET = "casesPerPallet";
	public static final String ITEM_PERIODS_IN_PICK_SLOT = "periodsInPickSlot";
	public static final String ITEM_CATEGORY_ID = "categoryId";
	public static final String ITEM_FGROUP_ID = "fgroupId";
	public static final String ITEM_HANGING = "hanging";
	public static final String ITEM_NESTING = "nesting";
	public static final String ITEM_EACHES_PER_INNER = "eachesPerInner";
	public static final String ITEM_INNERS_PER_CASE = "innersPerCase";
	public static final String ITEM_MIN_FACINGS  = "minFacings";
	public static final String ITEM_MAX_FACINGS  = "maxFacings";
	public static final String ITEM_MIN_COUNT = "minCount";
	public static final String ITEM_MAX_COUNT = "maxCount";
	/**
	 * Warehouse and pallet each have their own TI and HI keys; palletTI and palletHI come after
	 * the toxic and hazardous flags.
	 */
	public static final String ITEM_WAREHOUSE_TI= "warehouseTI";
	public static final String ITEM_WAREHOUSE_HI= "warehouseHI";
	public static final String ITEM_PALLET_TYPE_ID= "palletTypeId";
	public static final String ITEM_STACK_LIMIT= "stackLimit";
	public static final String ITEM_TOXIC= "toxic";
	public static final String ITEM_HAZARDOUS= "hazardous";
	public static final String ITEM_PALLET_TI= "palletTI";
	public static final String ITEM_PALLET_HI= "palletHI";
	/**
	 * Plural keys paired with a default: slottingUnits with defSlottingUnit, and orientations with
	 * defOrient.
	 */
	public static final String ITEM_SLOTTING_UNITS= "slottingUnits";
	public static final String ITEM_DEF_SLOTTING_UNIT= "defSlottingUnit";
	public static final String ITEM_ORIENTATIONS= "orientations";
	public static final String ITEM_DEF_ORIENT= "defOrient";
	public static final String ITEM_CRUSHABILITY= "crushability";
	public static final String ITEM_ALLOWABLE_SLOT_TYPES= "allowableSlotTypes";
	/**
	 * groups and slottingGroups are distinct keys, and neither shares text with fgroupId or
	 * categoryId.
	 */
	public static final String ITEM_GROUPS= "groups";
	public static final String ITEM_SLOTTING_GROUPS= "slottingGroups";
	public static final String ITEM_DATE_CREATED = "dateCreated";
	public static final String ITEM_DATE_MODIFIED = "dateModified";

}
