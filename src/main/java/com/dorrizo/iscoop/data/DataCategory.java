package com.dorrizo.iscoop.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One entry of the station server's category lists (json/countries): a name and the number of
 * stations filed under it.
 */
public class DataCategory {
    public String Name;
    public int UsedCount;

    /**
     * Reads a JSON array of objects with "name" and "stationcount". Null or malformed input gives
     * an empty list.
     */
    public static ArrayList<DataCategory> DecodeJson(String result) {
        ArrayList<DataCategory> list = new ArrayList<>();
        if (result == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                DataCategory category = new DataCategory();
                category.Name = object.getString("name");
                category.UsedCount = object.optInt("stationcount", 0);
                list.add(category);
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }
}
