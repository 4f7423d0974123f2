/*
 * Extracts route geometry from a directions-style JSON response, walking routes, then legs, then
 * steps, and decoding each step's polyline with decodePoly. Each decoded point becomes a map
 * holding its latitude and longitude as strings under "lat" and "lng". The points of a route's
 * steps are appended in order to one list created for that route. On any exception, parsing stops
 * and whatever was already collected is returned.
 */
package com.galmevio.shifu.view.utils;

import com.google.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParser {
    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {

        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes;
        JSONArray jLegs;
        JSONArray jSteps;

        try {

            jRoutes = jObject.getJSONArray("routes");

            /* Обработка все маршруты */
            for (int i = 0; i < jRoutes.length(); i++) {
                jLegs = ((JSONObject)jRoutes.get(i)).getJSONArray("legs");
                List<HashMap<String, String>> path = new ArrayList<>();

                /* Обработка все легы */
                for (int j = 0; j < jLegs.length(); j++) {
                    jSteps = ((JSONObject)jLegs.get(j)).getJSONArray("steps");

                    /* Обработка все шаги */
                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline;
                        // Each step must hold a polyline object whose points value is a string;
                        // otherwise the cast or lookup throws and ends the whole parse.
                        polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(k)).get("polyline")).get("points");
                        List<LatLng> list = decodePoly(polyline);

                        /* Цикл всех точек шага */
                        for (int l = 0; l < list.size(); l++) {
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("lat", Double.toString((list.get(l)).lat));
                            hm.put("lng", Double.toString((list.get(l)).lng));
                            path.add(hm);
                        }
                    }
                    routes.add(path);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
        }


        return routes;
    }

    private List<LatLng> decodePoly(String encoded) {
        /*
            Метод для декодирования закодированной полилинии в
            список LatLngs.
         */
        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Each character carries five value bits plus a continuation bit. Subtracting 63
                // gives the chunk, and its low five bits are placed at the next shift. A chunk of
                // 0x20 or more means another chunk follows.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit is the sign. For example, 'A' gives chunk 2, an even value meaning
            // +1, while '@' gives chunk 1, which ~(1 >> 1) turns into -1.
            int dLat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dLat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dLng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dLng;

            // Values are cumulative deltas in units of 1e-5 degrees, so a running sum of 1 becomes
            // 0.00001.
            LatLng p = new LatLng(((((double) lat / 1E5)))
                    , ((((double) lng / 1E5))));

            poly.add(p);
        }

        return poly;
    }
}
