/*
 * Stand-in for the offerwall server (an ad service), on the JDK's own HTTP server. It answers
 * every "<path>.pin" the SDK's loaders call, from the settings, offers and products in
 * offerwall_data.json beside this file, and keeps each user's points, joined and completed
 * offers, point history, exchanges and inquiries in memory. A user is its pubkey and usrkey.
 * In-process: OfferwallServer.start(0) also points ApiRequest at it. Alone: main with a port.
 */
package com.eltetec.offerwall.server;

import com.eltetec.offerwall.utils.loader.ApiRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

public class OfferwallServer {

    public static final String DATA_FILE = "stubs/java/com/eltetec/offerwall/server/offerwall_data.json";

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, User> users = new HashMap<>();
    private final Random random = new Random();

    /** One user's state. */
    private static class User {
        int points;
        boolean targeted;
        final Set<String> joined = new LinkedHashSet<>();
        final Set<String> completed = new LinkedHashSet<>();
        final JSONArray pointHistory = new JSONArray();
        final JSONArray exchanges = new JSONArray();
        final JSONArray inquiries = new JSONArray();
        String authPhone;
        String authProduct;
        String authCode;
    }

    private OfferwallServer(int port, String dataFile) throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile, e);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0: a free one) and points ApiRequest at this server. */
    public static OfferwallServer start(int port) throws IOException {
        OfferwallServer offerwallServer = new OfferwallServer(port, DATA_FILE);
        System.setProperty(ApiRequest.BASE_URL_PROPERTY, offerwallServer.getBaseUrl());
        return offerwallServer;
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code "sent by SMS" to a phone number, or null. */
    public synchronized String getSentCode(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.authPhone)) {
                return user.authCode;
            }
        }
        return null;
    }

    /** usage: OfferwallServer port [data file] */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        OfferwallServer offerwallServer = new OfferwallServer(port, args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("offerwall server at " + offerwallServer.getBaseUrl()
                + " (set -D" + ApiRequest.BASE_URL_PROPERTY + "=" + offerwallServer.getBaseUrl() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.endsWith(".pin")) {
                Map<String, String> params = readParams(exchange);
                JSONObject answer = answer(path.substring(0, path.length() - 4), params);
                System.out.println("offerwall server: " + path + " " + params + " -> code "
                        + answer.optString("code", answer.optString("status")));
                send(exchange, 200, "application/json; charset=UTF-8",
                        answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("img/")) {
                send(exchange, 200, "image/png", image(path));
            } else if (path.endsWith(".html")) {
                String page = "<html><body><h1>" + path + "</h1></body></html>";
                send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String text : new String[] {query, body}) {
            if (text == null || text.isEmpty()) continue;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A one-colour square, its colour taken from the image's name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0x7f7f7f;
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JSONObject result(int code, String msg) throws JSONException {
        JSONObject object = new JSONObject().put("code", code);
        return msg == null ? object : object.put("msg", msg);
    }

    private synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        String pubkey = params.get("pubkey");
        String usrkey = params.containsKey("usrkey") ? params.get("usrkey") : params.get("userkey");
        if (isEmpty(pubkey) || isEmpty(usrkey)) {
            return result(100, "pubkey and usrkey are required").put("status", "F");
        }
        String key = pubkey + "/" + usrkey;
        User user = users.get(key);
        if (user == null) {
            user = new User();
            users.put(key, user);
        }
        JSONObject offer = find(data.getJSONArray("offers"), "appkey", params.get("appkey"));
        JSONObject product = find(data.getJSONArray("products"), "cp_no", params.get("cp_no"));

        switch (path) {
            case "set": {
                JSONObject settings = data.getJSONObject("settings");
                return result(0, null)
                        .put("popup_flag", user.targeted ? "N" : "Y")
                        .put("top_title", settings.getString("top_title"))
                        .put("color_flag", settings.getString("color_flag"))
                        .put("bottom_txt", settings.getString("bottom_txt"))
                        .put("bottom_url", getBaseUrl() + settings.getString("bottom_url"));
            }
            case "target":
                if (isEmpty(params.get("target_tel")) || isEmpty(params.get("target_sex"))
                        || isEmpty(params.get("target_age"))) {
                    return result(200, "telecom, sex and age are required");
                }
                user.targeted = true;
                return result(0, null);
            case "offer":
                return offerList(user, Integer.MAX_VALUE).put("total_point", String.valueOf(user.points))
                        .put("tic_view_flag", data.getJSONObject("settings").getString("tic_view_flag"));
            case "api/offer_kt":
                // All of them: the mini view picks its three and keeps the list for two hours
                // only when at least four came.
                return offerList(user, Integer.MAX_VALUE);
            case "ex_usrkey":
                return result(0, null).put("ex_usrkey", usrkey);
            case "attp":
                if (offer == null) {
                    return result(11, "This ad has ended");
                } else if (user.completed.contains(offer.getString("appkey"))) {
                    return result(21, "This ad is already completed");
                }
                user.joined.add(offer.getString("appkey"));
                return result(0, null).put("custom_url", getBaseUrl() + offer.getString("link"));
            case "comp":
                if (offer == null) {
                    return result(11, "This ad has ended");
                } else if (user.completed.contains(offer.getString("appkey"))) {
                    return result(21, "This ad is already completed");
                } else if (!user.joined.contains(offer.getString("appkey"))) {
                    return result(22, "Start this ad first");
                }
                user.joined.remove(offer.getString("appkey"));
                user.completed.add(offer.getString("appkey"));
                user.points += offer.getInt("coinInt");
                user.pointHistory.put(new JSONObject().put("app_nm", offer.getString("app_nm"))
                        .put("suc_date", today()).put("coin", offer.getString("coin")));
                return result(0, offer.getString("coin") + " added");
            case "view":
                if (offer == null) {
                    return result(11, "This ad has ended");
                }
                return result(0, null)
                        .put("complete_flag", user.completed.contains(offer.getString("appkey")) ? "Y" : "N")
                        .put("try_flag", user.joined.contains(offer.getString("appkey")) ? 1 : 0)
                        .put("all_attp_text", offer.getString("all_attp_text"))
                        .put("ins_comp_text", offer.getString("ins_comp_text"));
            case "offer_cs_app": {
                JSONArray list = new JSONArray();
                JSONArray offers = data.getJSONArray("offers");
                for (int i = 0; i < offers.length(); i++) {
                    String appkey = offers.getJSONObject(i).getString("appkey");
                    if (user.joined.contains(appkey) || user.completed.contains(appkey)) {
                        list.put(new JSONObject().put("appkey", appkey)
                                .put("app_nm", offers.getJSONObject(i).getString("app_nm")));
                    }
                }
                return new JSONObject().put("status", "S").put("item_list", list);
            }
            case "offer_cs_reg":
                for (String name : new String[] {"cate", "usr_nm", "cs_phone", "cs_email", "context"}) {
                    if (isEmpty(params.get(name))) {
                        return result(300, name + " is required");
                    }
                }
                user.inquiries.put(new JSONObject(params).put("reg_date", today()));
                return result(0, null);
            case "offer_total_point":
                return result(0, null).put("total_point", user.points);
            case "offer_point_minus": {
                int minus;
                try {
                    minus = Integer.parseInt(params.get("minus_point"));
                } catch (NumberFormatException e) {
                    return result(400, "minus_point must be a number");
                }
                if (minus <= 0) {
                    return result(401, "minus_point must be above 0");
                } else if (minus > user.points) {
                    return result(402, "Not enough points: " + user.points);
                }
                user.points -= minus;
                user.pointHistory.put(new JSONObject().put("app_nm", "Points used")
                        .put("suc_date", today()).put("coin", "-" + minus));
                return result(0, null).put("remind_point", user.points);
            }
            case "offer_point_lists":
                return new JSONObject().put("status", "S").put("item_list", user.pointHistory);
            case "offer_history":
                return result(0, null).put("item_list", user.exchanges);
            case "api/product/prod_list": {
                JSONArray list = new JSONArray();
                JSONArray products = data.getJSONArray("products");
                for (int i = 0; i < products.length(); i++) {
                    list.put(withImage(products.getJSONObject(i)));
                }
                return result(0, null).put("item_list", list);
            }
            case "api/product/prod_view":
                if (product == null) {
                    return result(500, "No such product");
                }
                JSONObject view = withImage(product);
                view.put("code", 0);
                return view;
            case "api/product/sms_send":
                if (product == null) {
                    return result(500, "No such product");
                } else if (isEmpty(params.get("phno")) || !params.get("phno").matches("[0-9]{10,11}")) {
                    return result(501, "Enter a phone number of 10 or 11 digits");
                } else if (product.getInt("minus_point") > user.points) {
                    return result(502, "Not enough tickets: " + user.points);
                }
                user.authPhone = params.get("phno");
                user.authProduct = product.getString("cp_no");
                user.authCode = String.format("%06d", random.nextInt(1000000));
                System.out.println("offerwall server: SMS to " + user.authPhone + ": " + user.authCode);
                return result(0, null);
            case "api/product/sms_auth":
                if (user.authCode == null || product == null
                        || !product.getString("cp_no").equals(user.authProduct)
                        || !user.authPhone.equals(params.get("phno"))) {
                    return result(503, "Request a code first");
                } else if (!user.authCode.equals(params.get("exno"))) {
                    return result(504, "Wrong code");
                } else if (product.getInt("minus_point") > user.points) {
                    return result(502, "Not enough tickets: " + user.points);
                }
                user.authCode = null;
                user.points -= product.getInt("minus_point");
                user.exchanges.put(new JSONObject().put("reg_date", today())
                        .put("title", product.getString("p_name")).put("status", "Sent")
                        .put("desc", product.getString("p_brand") + " to " + user.authPhone));
                return result(0, null);
            default:
                return result(404, "Unknown path " + path);
        }
    }

    /** The offers the user has not completed, at most max, each with its try_flag. */
    private JSONObject offerList(User user, int max) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray offers = data.getJSONArray("offers");
        for (int i = 0; i < offers.length() && list.length() < max; i++) {
            JSONObject offer = withImage(offers.getJSONObject(i));
            if (!user.completed.contains(offer.getString("appkey"))) {
                list.put(offer.put("try_flag", user.joined.contains(offer.getString("appkey")) ? "1" : "0"));
            }
        }
        return new JSONObject().put("status", "S").put("item_list", list);
    }

    /** A copy whose image paths are URLs on this server. */
    private JSONObject withImage(JSONObject item) throws JSONException {
        JSONObject copy = new JSONObject(item.toString());
        for (String name : new String[] {"app_icon", "p_img", "list_img_a", "view_img_a", "list_img_b", "view_img_b"}) {
            if (copy.has(name)) {
                copy.put(name, getBaseUrl() + copy.getString(name));
            }
        }
        return copy;
    }

    private static JSONObject find(JSONArray array, String name, String value) throws JSONException {
        for (int i = 0; value != null && i < array.length(); i++) {
            if (value.equals(array.getJSONObject(i).getString(name))) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date());
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
