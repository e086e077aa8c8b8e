package com.dornevia.javelin.activities.helpers.browseractivity;

import java.util.HashMap;
import java.util.Map;

// A helper class used to store key-value pairs that link to combinations of multiple types
public class KeyedValueStore {
    // We have three values associated with each key, one integer value and two string values
    Map<Integer, Integer> intValues = new HashMap<Integer, Integer>();
    Map<Integer, String> firstValues = new HashMap<Integer, String>();
    Map<Integer, String> secondValues = new HashMap<Integer, String>();

    // Store a set of (intValue, firstValue, secondValue) for the given key
    public void store(int key, int intValue, String firstValue, String secondValue) {
        // Storing an existing key overwrites all three values.
        intValues.put(key, intValue);
        firstValues.put(key, firstValue);
        secondValues.put(key, secondValue);
    }

    // Return the stored int value for the given key
    public int getIntValue(int key) {
        // The key must already be stored, because an unknown key unboxes null and throws
        // NullPointerException.
        return intValues.get(key);
    }

    // Return the stored first string value for the given key
    public String getFirstValue(int key) {
        // Returns null for an unknown key.
        return firstValues.get(key);
    }

    // Return the stored second string value for the given key
    public String getSecondValue(int key) {
        return secondValues.get(key);
    }
}
