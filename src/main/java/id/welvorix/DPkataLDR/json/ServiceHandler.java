package id.welvorix.DPkataLDR.json;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceHandler {

	/**
	 * Fetches the url and returns the body; method 1 is GET, the one the app uses. Any failure
	 * gives "", which the caller's JSON parse rejects.
	 */
	public String makeServiceCall(String url, int method) {
		StringBuilder response = new StringBuilder();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method == 1 ? "GET" : "POST");
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
				response.append(line).append('\n');
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return response.toString();
	}
}
