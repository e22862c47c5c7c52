/*
 * Gives each distinct string a sequential long key starting at 1 and keeps two maps so lookups
 * work in both directions, with the keys stored as decimal strings in both maps. The counter and
 * both maps belong to one Serializable object, so they are saved and restored together.
 */
package com.pelmevel.pca.ynw.slotting;

import java.io.Serializable;
import java.util.HashMap;

class UniqueKeyGenerator implements Serializable {
  private HashMap keyValuePair; //key to value
  private HashMap valueKeyPair; //value to key

  /**
   * Starts at 1, so 0 never names a stored value and can mean "absent".
   */
  private long key=1;

  UniqueKeyGenerator(){
    keyValuePair = new HashMap();
    valueKeyPair = new HashMap();
  }

  private long putIntoHashMap(String value){
    long genKey=0;
    boolean alreadyExists=false;
    if (valueKeyPair.containsKey(value)){
      alreadyExists=true;
      genKey=Long.parseLong(valueKeyPair.get(value) + "");
    }
    if (!alreadyExists){
      genKey = generateUniqueKey();
      keyValuePair.put(genKey +"", value);
      valueKeyPair.put(value,genKey+"");
    }
    return genKey;
  }


  public int size() {
    return keyValuePair.size();
  }


  public long getKeyForValue(String value) {
    return getKeyForValue(value,true);
  }


  /**
   * With bCreate false, an unknown value returns 0 and is not stored; otherwise a known value
   * returns its existing key and a new value takes the next counter value, for example 1 and then
   * 2.
   */
  public long getKeyForValue(String value,boolean bCreate) {
    if (!bCreate && !valueKeyPair.containsKey(value)){
      return 0;
    }
    return putIntoHashMap(value);
  }

  public String getValueForKey(long key) {
    // The key must already have been issued; for an unknown key the map returns null and toString
    // throws NullPointerException.
    return keyValuePair.get(key +"").toString();
  }

  private long generateUniqueKey() {
    return key++;
  }



}
