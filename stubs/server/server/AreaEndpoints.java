/* The small working replacement of the app's backend, which can't be had: countries, provinces, cities and districts from the seed. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The seed's places (countries → provinces → cities → districts) as the area
 * spinners read them (bean Area). Names are English for language "en", else Chinese; enName and
 * cnName go along.
 */
final class AreaEndpoints {

	private AreaEndpoints() {
	}

	/** user/queryCountry (language): every country under "Country" (id, countryName). */
	static JsonObject countries(BackendServer server, Form form) {
		JsonArray list = new JsonArray();
		for (JsonElement country : server.seedArray("countries")) {
			list.add(area(country.getAsJsonObject(), "countryName", form));
		}
		JsonObject answer = BackendServer.status(200);
		answer.add("Country", list);
		return answer;
	}

	/** user/queryCountryName (country.id, language): the country's provinces under "Province" (provinceName). */
	static JsonObject provinces(BackendServer server, Form form) {
		JsonObject country = child(server.seedArray("countries"), form.getLong("country.id", -1));
		return list(country, "provinces", "provinceName", "Province", form);
	}

	/** user/queryCityByProvince (province.id, language): the province's cities under "citys" (cityName). */
	static JsonObject cities(BackendServer server, Form form) {
		JsonObject province = null;
		long id = form.getLong("province.id", -1);
		for (JsonElement country : server.seedArray("countries")) {
			province = province != null ? province : child(country.getAsJsonObject().getAsJsonArray("provinces"), id);
		}
		return list(province, "cities", "cityName", "citys", form);
	}

	/** user/queryDistrictName (city.id, language): the city's districts under "Province" (districtName), as the app reads them. */
	static JsonObject districts(BackendServer server, Form form) {
		return list(city(server, form.getLong("city.id", -1)), "districts", "districtName", "Province", form);
	}

	/** The seed city with this id, or null. */
	static JsonObject city(BackendServer server, long id) {
		for (JsonElement country : server.seedArray("countries")) {
			for (JsonElement province : country.getAsJsonObject().getAsJsonArray("provinces")) {
				JsonObject city = child(province.getAsJsonObject().getAsJsonArray("cities"), id);
				if (city != null) {
					return city;
				}
			}
		}
		return null;
	}

	/** The seed city called so in Chinese or English (case aside), or null. */
	static JsonObject cityNamed(BackendServer server, String name) {
		for (JsonElement country : server.seedArray("countries")) {
			for (JsonElement province : country.getAsJsonObject().getAsJsonArray("provinces")) {
				for (JsonElement city : province.getAsJsonObject().getAsJsonArray("cities")) {
					if (isNamed(city.getAsJsonObject(), name)) {
						return city.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	/** Whether the seed place is called so in Chinese or English (case aside). */
	static boolean isNamed(JsonObject place, String name) {
		return name != null && (name.trim().equalsIgnoreCase(place.get("cnName").getAsString())
				|| name.trim().equalsIgnoreCase(place.get("enName").getAsString()));
	}

	/** The place's name in the request's language. */
	static String name(JsonObject place, Form form) {
		return place.get("en".equals(form.text("language")) ? "enName" : "cnName").getAsString();
	}

	private static JsonObject list(JsonObject parent, String children, String nameKey, String listKey, Form form) {
		if (parent == null) {
			return BackendServer.status(202);
		}
		JsonArray list = new JsonArray();
		for (JsonElement place : parent.getAsJsonArray(children)) {
			list.add(area(place.getAsJsonObject(), nameKey, form));
		}
		JsonObject answer = BackendServer.status(200);
		answer.add(listKey, list);
		return answer;
	}

	private static JsonObject area(JsonObject place, String nameKey, Form form) {
		JsonObject area = new JsonObject();
		area.addProperty("id", place.get("id").getAsLong());
		area.addProperty(nameKey, name(place, form));
		area.addProperty("cnName", place.get("cnName").getAsString());
		area.addProperty("enName", place.get("enName").getAsString());
		return area;
	}

	private static JsonObject child(JsonArray places, long id) {
		for (JsonElement place : places) {
			if (place.getAsJsonObject().get("id").getAsLong() == id) {
				return place.getAsJsonObject();
			}
		}
		return null;
	}
}
