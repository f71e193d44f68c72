package com.dorrizo.iscoop.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A station as the station server describes it (json/stations/...). The same JSON form is used to
 * keep the play history.
 */
public class DataRadioStation {
    public String Name = "";
    public String StreamUrl = "";
    public String IconUrl = "";
    public String StationUuid = "";
    public String HomePageUrl = "";
    public String Country = "";

    /**
     * Reads a JSON array of stations. Null or malformed input gives an empty list.
     */
    public static ArrayList<DataRadioStation> DecodeJson(String result) {
        ArrayList<DataRadioStation> list = new ArrayList<>();
        if (result == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                list.add(DecodeJsonSingle(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }

    public static DataRadioStation DecodeJsonSingle(JSONObject object) throws JSONException {
        DataRadioStation station = new DataRadioStation();
        station.StationUuid = object.getString("stationuuid");
        station.Name = object.getString("name");
        station.StreamUrl = object.getString("url");
        station.IconUrl = object.optString("favicon", "");
        station.HomePageUrl = object.optString("homepage", "");
        station.Country = object.optString("country", "");
        return station;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("stationuuid", StationUuid);
            object.put("name", Name);
            object.put("url", StreamUrl);
            object.put("favicon", IconUrl);
            object.put("homepage", HomePageUrl);
            object.put("country", Country);
        } catch (JSONException e) {
            // put only fails on non-finite numbers
        }
        return object;
    }
}
