package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Brand data of the stand-in server: the brand data documents (stations with their lines, fare
 * blocks, the brand configuration), the ticket faces, which it zips on each download, and the
 * in-app messages. Each brand's records are made on its first request from a small sample
 * network; tests change them through {@link #brand(State, String)}. A document or message that a
 * brand does not hold answers 404.
 */
public final class BrandDataEndpoints {

    /** What the stand-in holds for one brand. */
    public static final class Brand {
        /** Brand data documents by the name in their path, e.g. "stations". */
        public final Map<String, JSONObject> documents = new ConcurrentHashMap<>();
        /** Ticket face files by their name in the zip. */
        final Map<String, byte[]> ticketFaces = new ConcurrentHashMap<>();
        /** When the ticket faces last changed, in whole seconds as HTTP dates carry them. */
        volatile long ticketFacesModified = System.currentTimeMillis() / 1000 * 1000;
        /** In-app messages by their name in the path, e.g. "main". */
        final Map<String, String> messages = new ConcurrentHashMap<>();
    }

    private BrandDataEndpoints() {
    }

    static void register(Router router, State state) {
        router.on("GET", "/edge/brand-data/{brandId}/{document}", request -> {
            final JSONObject document = brand(state, request.param("brandId")).documents
                    .get(request.param("document"));
            return document == null
                    ? Response.text(404, "No " + request.param("document") + " for this brand")
                    : Response.json(200, document);
        });
        router.on("GET", "/edge/universal-tickets/{file}", request -> {
            final String file = request.param("file");
            if (!file.endsWith(".zip")) {
                return Response.text(404, "Not a ticket face zip");
            }
            final Brand brand = brand(state, file.substring(0, file.length() - ".zip".length()));
            if (brand.ticketFaces.isEmpty()) {
                return Response.text(404, "No ticket faces for this brand");
            }
            final String lastModified = httpDate().format(new Date(brand.ticketFacesModified));
            final String ifModifiedSince = request.header("If-Modified-Since");
            if (ifModifiedSince != null
                    && httpDate().parse(ifModifiedSince).getTime() >= brand.ticketFacesModified) {
                return new Response(304, "application/zip", new byte[0]).header("Last-Modified", lastModified);
            }
            return new Response(200, "application/zip", zip(brand.ticketFaces))
                    .header("Last-Modified", lastModified);
        });
        router.on("GET", "/edge/in-app-messaging/{brandId}/messages/{name}", request -> {
            final String message = brand(state, request.param("brandId")).messages.get(request.param("name"));
            return message == null
                    ? Response.text(404, "No such message")
                    : Response.json(200, new JSONObject().put("message", message));
        });
    }

    /** The records of one brand, made from the sample network on first use. */
    public static Brand brand(State state, String brandId) {
        final Map<String, Brand> brands = state.area("brandData", ConcurrentHashMap::new);
        return brands.computeIfAbsent(brandId, id -> sample());
    }

    private static Brand sample() {
        try {
            return sampleNetwork();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Brand sampleNetwork() throws JSONException {
        final Brand brand = new Brand();
        brand.documents.put("stations", new JSONObject()
                .put("stations", new JSONArray()
                        .put(station(1, "Central", "CEN", "1", "gtfs", "central-1"))
                        .put(station(2, "Harbour", "HAR", "1", "gtfs", "harbour-2"))
                        .put(station(3, "Airport", "AIR", "2", "gtfs", "airport-3"))
                        .put(station(4, "Depot", "DEP", "2", null, null).put("hidden", true)))
                .put("lines", new JSONArray()
                        .put(new JSONObject().put("id", 10).put("name", "Blue")
                                .put("stations", new JSONArray().put(1).put(2)))
                        .put(new JSONObject().put("id", 11).put("name", "Red")
                                .put("stations", new JSONArray().put(1).put(3).put(4)))));
        brand.documents.put("brand-config", new JSONObject().put("currencyCode", "USD"));
        brand.documents.put("fare-blocks", new JSONObject().put("versionedFareBlocks", new JSONArray()
                .put(new JSONObject()
                        .put("validFrom", "2000/01/01 00:00")
                        .put("enableForRetailSdk", true)
                        .put("rules", new JSONArray()
                                .put(new JSONObject().put("id", 1).put("name", "Peak")
                                        .put("daysOfWeek", new JSONArray().put("Mon").put("Tue").put("Wed")
                                                .put("Thu").put("Fri"))
                                        .put("timeRanges", new JSONArray().put("07:00 - 09:30")))
                                .put(new JSONObject().put("id", 2).put("name", "Off-peak").put("invert", true)
                                        .put("fareBlocks", new JSONArray().put(new JSONArray().put(1))))))));
        brand.ticketFaces.put("brand_configuration.json", new JSONObject()
                .put("ticketFaceHeights", new JSONObject().put("default", 200))
                .put("productNameBackgroundColour", "#1565C0")
                .put("fullScreenBackgroundColour", "#FFFFFF")
                .put("activateTicketButtonBackgroundColour", "#2E7D32")
                .put("defaultLayoutPreset", "default")
                .toString().getBytes(StandardCharsets.UTF_8));
        brand.ticketFaces.put("default.html",
                "<html><body><h1>Ticket</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        brand.messages.put("main", "Welcome aboard");
        return brand;
    }

    private static JSONObject station(int id, String name, String shortName, String zoneId,
                                      String externalIdType, String externalId) throws JSONException {
        final JSONObject externalIds = new JSONObject();
        if (externalIdType != null) {
            externalIds.put(externalIdType, externalId);
        }
        return new JSONObject().put("id", id).put("name", name).put("shortName", shortName)
                .put("longName", name + " Station").put("zoneId", zoneId).put("externalIds", externalIds);
    }

    private static byte[] zip(Map<String, byte[]> files) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> file : new TreeMap<>(files).entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static SimpleDateFormat httpDate() {
        final SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }
}
