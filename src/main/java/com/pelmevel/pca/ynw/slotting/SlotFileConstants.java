/*
 * Defines the string keys for the attributes of warehouses, locations, pickers, slot types, slots,
 * group types, groups and slotting groups. As with the item constants, several blocks reuse the
 * same text, such as id, name, number, locked, sequence, slotType, allowableGroups and
 * slottingGroup, so only the constant names separate them. The slot type keys periodsNum,
 * periodUnit and velocityUnit hold the same strings as the item keys of those names.
 */
package com.pelmevel.pca.ynw.slotting;

public interface SlotFileConstants
{

	// Warehouse files attributes 
	public static final String WAREHOUSE_ID = "id";
	public static final String WAREHOUSE_NUMBER = "number";
	public static final String WAREHOUSE_NAME = "name";
	public static final String WAREHOUSE_LOCKED = "locked";

	//Locations files attributes
	public static final String LOCATION_TYPE = "type";
	public static final String LOCATION_ID = "id";
	public static final String LOCATION_NUMBER = "number";
	public static final String LOCATION_NAME = "name";
	public static final String LOCATION_POSITION = "position";
	public static final String LOCATION_DIMENSION = "dimension";
	public static final String LOCATION_MAX_HEIGHT = "maxHeight";
	public static final String LOCATION_SLOT_TYPE = "slotType";
	public static final String LOCATION_ALLOWABLE_GROUPS = "allowableGroups";
	public static final String LOCATION_LOCKED = "locked";
	public static final String LOCATION_HAS_FIXED_SLOTS = "hasFixedSlots";
	public static final String LOCATION_SLOTS_NUM = "slotsNum";
	public static final String LOCATION_MAX_SLOT_UNIT_WEIGHT = "maxSlotUnitWeight";
	public static final String LOCATION_DIV_THICKNESS = "divThickness";
	/**
	 * A location has both dimension and slotDimension keys, next to slotsNum and divThickness, so
	 * slot-level measures are kept apart from the location's own size.
	 */
	public static final String LOCATION_SLOT_DIMENSION = "slotDimension";
	public static final String LOCATION_SLOTTING_GROUP = "slottingGroup";
	
	// Pickers files attributes   
	public static final String PICKER_ID = "id";
	public static final String PICKER_NAME = "name";
	/**
	 * movesPerHour and active are the only picker keys beyond id and name.
	 */
	public static final String PICKER_MOVES_PER_HOUR = "movesPerHour";
	public static final String PICKER_ACTIVE = "active";

	// Slot Type files attributes
	public static final String SLOTTYPE_ID = "id";
	public static final String SLOTTYPE_NAME = "name";
	public static final String SLOTTYPE_DESCRIPTION = "description";
	public static final String SLOTTYPE_PERIODS_NUM = "periodsNum";
	public static final String SLOTTYPE_PERIOD_UNIT = "periodUnit";
	/**
	 * Velocity and hits limits come as max/min pairs, and velocityUnit gives the unit for the
	 * velocity pair.
	 */
	public static final String SLOTTYPE_MAX_VELOCITY = "maxVelocity";
	public static final String SLOTTYPE_MIN_VELOCITY = "minVelocity";
	public static final String SLOTTYPE_VELOCITY_UNIT = "velocityUnit";
	public static final String SLOTTYPE_MAX_HITS = "maxHits";
	public static final String SLOTTYPE_MIN_HITS = "minHits";
	public static final String SLOTTYPE_PRIORITY = "priority";
	public static final String SLOTTYPE_SLOTTING_UNITS = "slottingUnits";

	//Slots files attributes 
	public static final String SLOT_ID = "id";
	public static final String SLOT_NUMBER = "number";
	public static final String SLOT_NAME = "name";
	public static final String SLOT_POSITION = "position";
	public static final String SLOT_DIMENSION = "dimension";
	public static final String SLOT_MAX_WEIGHT = "maxWeight";
	/**
	 * Same text as LOCATION_SLOT_TYPE, so locations and slots share one attribute key for slot
	 * type.
	 */
	public static final String SLOT_SLOT_TYPE = "slotType";
	public static final String SLOT_LEVEL_NUMBER = "levelNumber";
	public static final String SLOT_RATING = "rating";
	public static final String SLOT_SEQUENCE = "sequence";
	public static final String SLOT_MAX_ITEMS = "maxItems";
	/**
	 * allowableGroups, locked and slottingGroup repeat the text of the location keys of the same
	 * names.
	 */
	public static final String SLOT_ALLOWABLE_GROUPS = "allowableGroups";
	public static final String SLOT_LOCKED = "locked";
	public static final String SLOT_SLOTTING_GROUP = "slottingGroup";
	
	//Group Types attributes
	public static final String GROUPTYPE_ID = "id";
	public static final String GROUPTYPE_NAME = "name";

	// Groups attributes
	public static final String GROUP_ID = "id";
	public static final String GROUP_NAME = "name";
	public static final String GROUP_GROUP_TYPE = "groupType";
	public static final String GROUP_SEQUENCE = "sequence";
	
	//Slotting Group attributes
	
	public static final String SLOTTINGGROUP_ID = "id";
	public static final String SLOTTINGGROUP_NAME = "name";
	public static final String SLOTTINGGROUP_SEQUENCE = "sequence";
}
