/*
 * Stand-in for the app's backend, which can't be had here. It serves the endpoints the app calls
 * (contacts, product and video listing, share URLs, notification token, analytics) from an
 * in-memory store seeded from stubs/seed.txt, and the placeholder media its answers point at.
 * Every answer is computed from the request and the store; only the JDK is used.
 *
 * It listens on two ephemeral ports: HTTPS, with a key made by the JDK's keytool when the first
 * stand-in of the JVM starts, and plain HTTP for the notifications host, which the app reaches
 * through http.proxyHost/http.proxyPort (so its request lines carry absolute URIs).
 */

package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public final class StubServer {

    public static final int CONTACTS_PAGE_SIZE = 10;
    public static final int VIDEOS_PAGE_SIZE = 7;
    /** Times as the app reads them (app.util.AppUtils.timeAgo): IST, to the second. */
    static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of("Asia/Kolkata"));
    static final String JSON = "application/json; charset=utf-8";

    static final class Lead {
        String uuid, name, email, phone, type;
        Instant added, contacted;
        int count;
    }

    static final class Item {
        String id, kind, title, color;
        int price, sellingPrice, shares;
        Instant added;
    }

    static final class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }

    // One key per JVM, so HTTP clients built against an earlier stand-in keep trusting later ones.
    private static SSLContext serverContext;
    private static X509Certificate certificate;
    private static Path tlsDir;
    private static char[] password;

    private final String host;
    private final HttpsServer https;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, List<Map<String, String>>> received = new LinkedHashMap<>();

    private final Map<String, String> vendor = new LinkedHashMap<>();
    private final List<Map<String, String>> packages = new ArrayList<>();
    private final List<Lead> leads = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();
    private final Map<String, List<Item>> shares = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();

    /** Starts on host (e.g. "127.0.0.1") with the seed named by -Dstubs.seed, else stubs/seed.txt. */
    public static StubServer start(String host) {
        return start(host, Path.of(System.getProperty("stubs.seed", "stubs/seed.txt")));
    }

    public static StubServer start(String host, Path seed) {
        try {
            return new StubServer(host, seed);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(String host, Path seed) throws IOException {
        this.host = host;
        loadSeed(seed);
        SSLContext context = serverContext(host);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        https = HttpsServer.create(new InetSocketAddress(host, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        http = HttpServer.create(new InetSocketAddress(host, 0), 0);
        for (HttpServer server : List.of(https, http)) {
            server.createContext("/", this::handle);
            server.setExecutor(executor);
            server.start();
        }
    }

    public String httpsBaseUrl() {
        return "https://" + host + ":" + https.getAddress().getPort() + "/";
    }

    /** The HTTPS URL of an endpoint, e.g. url("get_contacts"). */
    public String url(String endpoint) {
        return httpsBaseUrl() + endpoint;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public String vendorId() {
        return vendor.get("id");
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
        executor.shutdownNow();
    }

    /** The fields of every request to endpoint, oldest first; GETs of media/share/store hold {file}. */
    public synchronized List<Map<String, String>> received(String endpoint) {
        return received.getOrDefault(endpoint, List.of()).stream().map(LinkedHashMap::new).collect(Collectors.toList());
    }

    public synchronized void clearReceived() {
        received.clear();
    }

    /**
     * Makes this JVM trust the stand-in's key besides the JDK's CAs: as javax.net.ssl.trustStore
     * (which OkHttp's default trust manager reads when a client is built), as the default
     * SSLContext and as HttpsURLConnection's default socket factory. Call it before the app builds
     * its HTTP client.
     */
    public void installTrust() {
        try {
            TrustManagerFactory jdk = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            jdk.init((KeyStore) null);
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            int i = 0;
            for (X509Certificate ca : ((X509TrustManager) jdk.getTrustManagers()[0]).getAcceptedIssuers()) {
                trust.setCertificateEntry("ca" + i++, ca);
            }
            trust.setCertificateEntry("stub", certificate);
            Path file = tlsDir.resolve("trust" + System.nanoTime() + ".p12");
            try (OutputStream out = Files.newOutputStream(file)) {
                trust.store(out, password);
            }
            file.toFile().deleteOnExit();
            System.setProperty("javax.net.ssl.trustStore", file.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trust);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, factory.getTrustManagers(), null);
            SSLContext.setDefault(client);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException("cannot install trust for the stand-in", e);
        }
    }

    /** Points the JVM's plain-HTTP proxy (http.proxyHost/http.proxyPort) at the HTTP port. */
    public void installProxy() {
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(httpPort()));
    }

    private static synchronized SSLContext serverContext(String host) throws IOException {
        if (serverContext != null) {
            return serverContext;
        }
        tlsDir = Files.createTempDirectory("stub-tls");
        tlsDir.toFile().deleteOnExit();
        Path keyStore = tlsDir.resolve("stub.p12");
        keyStore.toFile().deleteOnExit();
        password = UUID.randomUUID().toString().toCharArray();
        String san = (host.matches("[0-9.]+|.*:.*") ? "ip:" : "dns:") + host + ",dns:localhost";
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "stub", "-dname", "CN=" + host,
                "-ext", "SAN=" + san, "-validity", "2", "-storetype", "PKCS12", "-keystore", keyStore.toString(),
                "-storepass", new String(password), "-keypass", new String(password), "-noprompt")
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStore)) {
                store.load(in, password);
            }
            certificate = (X509Certificate) store.getCertificate("stub");
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            serverContext = SSLContext.getInstance("TLS");
            serverContext.init(keys.getKeyManagers(), null, null);
            return serverContext;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Lines "kind|key=value|..."; "added"/"contacted" are minutes before now, colours RRGGBB. */
    private void loadSeed(Path seed) throws IOException {
        Instant now = Instant.now();
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            Map<String, String> f = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                f.put(parts[i].substring(0, parts[i].indexOf('=')), parts[i].substring(parts[i].indexOf('=') + 1));
            }
            Instant added = f.containsKey("added") ? now.minus(Duration.ofMinutes(Long.parseLong(f.get("added")))) : now;
            if (parts[0].equals("vendor")) {
                vendor.putAll(f);
            } else if (parts[0].equals("package")) {
                packages.add(f);
            } else if (parts[0].equals("lead")) {
                Lead lead = newLead(f.get("name"), f.get("phone"), f.get("email"), f.get("type"), added);
                lead.count = Integer.parseInt(f.get("count"));
                if (!f.get("contacted").isEmpty()) {
                    lead.contacted = now.minus(Duration.ofMinutes(Long.parseLong(f.get("contacted"))));
                }
                leads.add(lead);
            } else if (parts[0].equals("product") || parts[0].equals("video")) {
                Item item = new Item();
                item.kind = parts[0];
                item.id = f.get("id");
                item.title = f.get("title");
                item.color = f.get("color");
                item.price = Integer.parseInt(f.get("price"));
                item.sellingPrice = Integer.parseInt(f.get("selling_price"));
                item.added = added;
                items.add(item);
            } else {
                throw new IOException("unknown seed record: " + line);
            }
        }
    }

    private static Lead newLead(String name, String phone, String email, String type, Instant added) {
        Lead lead = new Lead();
        lead.uuid = UUID.nameUUIDFromBytes(phone.getBytes(StandardCharsets.UTF_8)).toString();
        lead.name = name;
        lead.phone = phone;
        lead.email = email;
        lead.type = type;
        lead.added = added;
        return lead;
    }

    // ---- dispatch --------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        // Proxied requests carry an absolute URI; only its path counts.
        String[] segments = exchange.getRequestURI().getPath().substring(1).split("/", 2);
        String method = exchange.getRequestMethod();
        try (exchange) {
            try {
                if (segments.length == 2 && method.equals("GET")) {
                    record(segments[0], Map.of("file", segments[1]));
                    serveFile(exchange, segments[0], segments[1]);
                } else if (segments.length == 1 && method.equals("POST")) {
                    Map<String, String> form = readForm(exchange);
                    String answer;
                    synchronized (this) {
                        record(segments[0], form);
                        answer = json(answer(segments[0], form));
                    }
                    send(exchange, 200, JSON, answer.getBytes(StandardCharsets.UTF_8));
                } else {
                    throw new NotFound("no " + method + " " + exchange.getRequestURI().getPath());
                }
            } catch (RuntimeException e) {
                String message = e instanceof NotFound ? e.getMessage() : String.valueOf(e);
                send(exchange, e instanceof NotFound ? 404 : 400, JSON,
                        json(obj("status", "failure", "message", message)).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private Map<String, Object> answer(String endpoint, Map<String, String> form) {
        switch (endpoint) {
            case "get_contacts": return getContacts(form);
            case "contact_upload": return uploadContacts(form);
            case "update_contact": return updateContacts(form);
            case "remove_contact": return removeContacts(form);
            case "update_leads_interaction": return leadInteraction(form);
            case "get_videos": return getVideos(form);
            case "get_share_url": return shareUrl(form);
            case "vendor_notif_detail": return notifDetail(form);
            case "analytics": return obj("status", "success", "received", received.get(endpoint).size());
            default: throw new NotFound("no endpoint " + endpoint);
        }
    }

    private synchronized void record(String endpoint, Map<String, String> fields) {
        received.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(fields);
    }

    // ---- contacts --------------------------------------------------------------------------

    private Map<String, Object> getContacts(Map<String, String> form) {
        String type = form.getOrDefault("contact_type", "");
        String term = form.getOrDefault("search_term", "").trim().toLowerCase(Locale.ROOT);
        List<Lead> matching = leads.stream()
                .filter(l -> !type.equals("business") && !type.equals("other") || l.type.equals(type))
                .filter(l -> l.name.toLowerCase(Locale.ROOT).contains(term) || l.phone.contains(term))
                .collect(Collectors.toList());
        int start = Math.min(Math.max(0, parseInt(form.get("start"))), matching.size());
        List<Object> page = new ArrayList<>();
        for (Lead lead : matching.subList(start, Math.min(start + CONTACTS_PAGE_SIZE, matching.size()))) {
            Map<String, Object> json = obj("uuid", lead.uuid, "name", lead.name, "email", lead.email, "phone", lead.phone);
            json.putAll(interactionJson(lead));
            json.put("created", TIME.format(lead.added));
            json.put("message", "Hi " + lead.name + ", new arrivals are in at " + vendor.get("name") + ": " + storeUrl());
            page.add(json);
        }
        return withCounts(obj("status", "success", "live_leads", page, "vendor_name", vendor.get("name"),
                "contact_synced_text", count(leads.size(), "contact") + " synced with " + vendor.get("name"),
                "contact_syncup_image_url", media("banner.png"), "contact_sync_image_url_2", media("banner_half.png")));
    }

    private Map<String, Object> interactionJson(Lead lead) {
        boolean contacted = lead.count > 0 && lead.contacted != null;
        return obj("status", contacted ? "contacted" : "new",
                "time", TIME.format(contacted ? lead.contacted : lead.added),
                "timeline_text", contacted ? "Last contacted" : "Added",
                "interaction_count", String.valueOf(lead.count),
                "contact_text", contacted ? "Messaged " + count(lead.count, "time") : "Send a message");
    }

    /** all_contacts is the app's Gson list of {contacts: [phones], email: [emails], name}. */
    private Map<String, Object> uploadContacts(Map<String, String> form) {
        int added = 0;
        for (Object entry : (List<?>) parseJson(form.getOrDefault("all_contacts", "[]"))) {
            Map<?, ?> contact = (Map<?, ?>) entry;
            List<?> phones = contact.get("contacts") instanceof List ? (List<?>) contact.get("contacts") : List.of();
            List<?> emails = contact.get("email") instanceof List ? (List<?>) contact.get("email") : List.of();
            if (!phones.isEmpty() && findLead(String.valueOf(phones.get(0))) == null) {
                String phone = String.valueOf(phones.get(0));
                String name = contact.get("name") == null ? phone : String.valueOf(contact.get("name"));
                leads.add(newLead(name, phone, emails.isEmpty() ? "" : String.valueOf(emails.get(0)), "other", Instant.now()));
                added++;
            }
        }
        return withCounts(obj("status", "success", "added", added, "message", count(added, "new contact") + " added"));
    }

    private Map<String, Object> updateContacts(Map<String, String> form) {
        String type = form.getOrDefault("contact_type", "");
        List<Lead> selected = selectedLeads(form);
        if (!type.equals("business") && !type.equals("other")) {
            return obj("status", "failure", "message", "Unknown contact type: " + type);
        } else if (selected.isEmpty()) {
            return obj("status", "failure", "message", "No matching contacts found");
        }
        selected.forEach(lead -> lead.type = type);
        return withCounts(obj("status", "success", "message", count(selected.size(), "contact") + " moved to " + type));
    }

    private Map<String, Object> removeContacts(Map<String, String> form) {
        List<Lead> selected = selectedLeads(form);
        if (selected.isEmpty()) {
            return obj("status", "No matching contacts found"); // the app shows a failed status as it is
        }
        leads.removeAll(selected);
        return withCounts(obj("status", "success", "message", count(selected.size(), "contact") + " removed"));
    }

    private Map<String, Object> leadInteraction(Map<String, String> form) {
        Lead lead = leads.stream().filter(l -> l.uuid.equals(form.get("leads_uuid"))).findFirst()
                .orElseThrow(() -> new NotFound("no lead " + form.get("leads_uuid")));
        lead.count++;
        lead.contacted = Instant.now();
        Map<String, Object> answer = obj("uuid", lead.uuid);
        answer.putAll(interactionJson(lead));
        answer.put("interaction_time", answer.remove("time"));
        return answer;
    }

    /** contacts is a JSON array of phone numbers. */
    private List<Lead> selectedLeads(Map<String, String> form) {
        List<Lead> selected = new ArrayList<>();
        for (Object phone : (List<?>) parseJson(form.getOrDefault("contacts", "[]"))) {
            Lead lead = findLead(String.valueOf(phone));
            if (lead != null && !selected.contains(lead)) {
                selected.add(lead);
            }
        }
        return selected;
    }

    /** Matches on the last ten digits, so "+91 98765 00001" finds "9876500001". */
    private Lead findLead(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        String last10 = digits.substring(Math.max(0, digits.length() - 10));
        return last10.isEmpty() ? null : leads.stream().filter(l -> l.phone.replaceAll("[^0-9]", "").endsWith(last10))
                .findFirst().orElse(null);
    }

    private Map<String, Object> withCounts(Map<String, Object> answer) {
        long business = leads.stream().filter(l -> l.type.equals("business")).count();
        answer.put("contact_type_counts", obj("all", leads.size(), "other", leads.size() - business, "business", business));
        return answer;
    }

    // ---- videos and sharing ----------------------------------------------------------------

    /**
     * One element keyed by the asked type holding a page of its items. start 0 or a key other
     * than the type starts over; otherwise p_start (the previous answer's p_start) is the offset.
     */
    private Map<String, Object> getVideos(Map<String, String> form) {
        String type = form.getOrDefault("type", "multiSharing__product");
        String kind = type.endsWith("video") ? "video" : "product";
        List<Item> ofKind = items.stream().filter(i -> i.kind.equals(kind)).collect(Collectors.toList());
        boolean sameList = type.equals(form.get("key")) && parseInt(form.get("start")) != 0;
        int offset = sameList ? Math.min(Math.max(0, parseInt(form.get("p_start"))), ofKind.size()) : 0;
        int end = Math.min(offset + VIDEOS_PAGE_SIZE, ofKind.size());
        List<Object> videos = ofKind.subList(offset, end).stream().map(this::itemJson).collect(Collectors.toList());
        Map<String, Object> data = obj("heading", kind.equals("video") ? "Your videos" : "Your products",
                "value_1", String.valueOf(videos.size()), "p_start", String.valueOf(end),
                "value_2", String.valueOf(ofKind.size()), "extras", kind + ":" + end, "videos", videos);
        if (ofKind.isEmpty()) {
            data.put("error_msg", "No " + kind + "s to share yet");
        }
        List<Object> sharePackages = packages.stream().map(p -> obj("name", p.get("name"), "package_name",
                p.get("package_name"), "package_icon", media(p.get("package_name") + ".png"))).collect(Collectors.toList());
        // The strip shares the images of the items the vendor's "strip" field names (ids, comma-separated).
        List<Object> stripElements = Arrays.stream(vendor.getOrDefault("strip", "").split(",")).filter(id -> !id.isEmpty())
                .map(id -> media(id + ".png")).collect(Collectors.toList());
        Map<String, Object> strip = obj("heading", "Share complete store", "heading_color", "#121212", "heading_size", 14,
                "sub_heading", "Send " + vendor.get("name") + " to your customers", "sub_heading_color", "#605e5e",
                "sub_heading_size", 12, "background_color", "#ffffff", "deeplink_share_info", storeUrl(),
                "deeplink_share_elements", stripElements, "share_packages", sharePackages);
        String shareText = "New at " + vendor.get("name") + ", " + vendor.get("area") + ": " + count(ofKind.size(), kind) + " to pick from.";
        return obj("elements", List.of(obj("type", "video_mesh", "key", type, "data", data)),
                "deeplink_strips", List.of(strip), "share_complete_url", storeUrl(), "share_text", shareText,
                "insta_share_text", shareText + " Link in bio.", "fb_share_text", shareText + " Tap to see them all.",
                "share_footer_text", "Shop online: " + storeUrl(), "base_share_url", httpsBaseUrl() + "share/",
                "filters", "AND uuid:" + vendor.get("id"), "min_count_cats_paginate", VIDEOS_PAGE_SIZE,
                "activate_second_page", end < ofKind.size(), "element_pos", 0);
    }

    /** share_url carries the item's id: the app sends these back as get_share_url's ids. */
    private Map<String, Object> itemJson(Item item) {
        Map<String, Object> json = obj("header", item.title, "id", item.id, "productid", item.id, "type", item.kind,
                "fileidn", item.id, "zCount", item.shares, "share_url", item.id,
                "low_thumbnail_img", media(item.id + ".png"), "thumbnail_img", media(item.id + ".png"),
                "title", item.title, "selling_price", item.sellingPrice, "price", item.price,
                "discount_percent", (item.price - item.sellingPrice) * 100 / item.price,
                "text_video_age", "Added " + ageText(item.added));
        if (item.kind.equals("video")) {
            json.put("m3u8link", media(item.id + ".mp4"));
            json.put("no_audio_video", media(item.id + ".mp4"));
            json.put("share_mp4", media(item.id + ".mp4"));
        }
        return json;
    }

    private Map<String, Object> shareUrl(Map<String, String> form) {
        List<Item> chosen = new ArrayList<>();
        for (String id : form.getOrDefault("ids", "").split(",")) {
            items.stream().filter(i -> i.id.equals(id.trim()) && !chosen.contains(i)).findFirst().ifPresent(chosen::add);
        }
        if (chosen.isEmpty()) {
            return obj("status", "failure", "message", "No known items in ids");
        }
        chosen.forEach(item -> item.shares++);
        String token = "s" + (shares.size() + 1);
        shares.put(token, chosen);
        String utm = form.getOrDefault("utm_src", "").isEmpty() ? "more" : form.get("utm_src");
        return obj("status", "success", "share_url",
                httpsBaseUrl() + "share/" + token + "?utm_source=" + URLEncoder.encode(utm, StandardCharsets.UTF_8));
    }

    private Map<String, Object> notifDetail(Map<String, String> form) {
        String device = form.getOrDefault("device_id", "");
        if (device.isEmpty() || form.getOrDefault("FCMToken", "").isEmpty()) {
            return obj("status", "failure", "message", "device_id and FCMToken are required");
        }
        boolean known = deviceTokens.put(device, form.get("FCMToken")) != null;
        return obj("status", "success", "device_id", device, "updated", known);
    }

    private String storeUrl() {
        return httpsBaseUrl() + "store/" + vendor.get("id");
    }

    private String media(String file) {
        return httpsBaseUrl() + "media/" + file;
    }

    private static String ageText(Instant then) {
        long minutes = Duration.between(then, Instant.now()).toMinutes();
        return (minutes < 60 ? count(minutes, "min") : minutes < 1440 ? count(minutes / 60, "hour") : count(minutes / 1440, "day")) + " ago";
    }

    private static String count(long n, String noun) {
        return n + " " + noun + (n == 1 ? "" : "s");
    }

    // ---- files: media, share and store pages -----------------------------------------------

    private void serveFile(HttpExchange exchange, String folder, String file) throws IOException {
        String name = file.replaceFirst("\\.(png|mp4)$", "");
        String color;
        boolean video;
        List<Item> listed;
        synchronized (this) {
            Item item = items.stream().filter(i -> i.id.equals(name)).findFirst().orElse(null);
            Map<String, String> pack = packages.stream().filter(p -> p.get("package_name").equals(name)).findFirst().orElse(null);
            color = item != null ? item.color : pack != null ? pack.get("color")
                    : name.equals("banner") || name.equals("banner_half") ? vendor.get(name) : null;
            video = item != null && item.kind.equals("video");
            listed = folder.equals("share") ? shares.get(file) : folder.equals("store") && file.equals(vendor.get("id")) ? items : null;
        }
        if (folder.equals("media") && color != null && file.endsWith(".png")) {
            int width = name.startsWith("banner") ? 720 : 300, height = name.equals("banner_half") ? 180 : 300;
            send(exchange, 200, "image/png", png(width, height, Integer.parseInt(color, 16)));
        } else if (folder.equals("media") && video && file.endsWith(".mp4")) {
            send(exchange, 200, "video/mp4", TINY_MP4);
        } else if (listed != null) {
            StringBuilder html = new StringBuilder("<html><body><h1>").append(vendor.get("name")).append("</h1><ul>");
            listed.forEach(i -> html.append("<li>").append(i.title).append(" - Rs ").append(i.sellingPrice).append("</li>"));
            send(exchange, 200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        } else {
            throw new NotFound("no file " + folder + "/" + file);
        }
    }

    /** A square of one colour, made with javax.imageio. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** An MP4 file-type box and an empty free box: no frames, just the bytes a player is handed. */
    static final byte[] TINY_MP4 = {
            0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1',
            0, 0, 0, 8, 'f', 'r', 'e', 'e'};

    // ---- HTTP and JSON helpers -------------------------------------------------------------

    /** application/x-www-form-urlencoded fields; any other body is kept whole under "body". */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<>();
        if (!String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            if (!body.isEmpty()) {
                form.put("body", body);
            }
            return form;
        }
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] nameValue = (pair.contains("=") ? pair : pair + "=").split("=", 2);
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
    static String json(Object value) {
        if (value instanceof Map) {
            return ((Map<?, ?>) value).entrySet().stream().map(e -> json(String.valueOf(e.getKey())) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        } else if (value instanceof List) {
            return ((List<?>) value).stream().map(StubServer::json).collect(Collectors.joining(",", "[", "]"));
        } else if (value == null || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    /** Reads JSON text into Map, List, String, Double, Boolean or null. */
    static Object parseJson(String text) {
        int[] at = {0};
        Object value = readJson(text, at);
        if (skipSpace(text, at) < text.length()) {
            throw new IllegalArgumentException("text after JSON at " + at[0]);
        }
        return value;
    }

    private static Object readJson(String s, int[] at) {
        char c = s.charAt(skipSpace(s, at));
        if (c == '{' || c == '[') {
            char close = c == '{' ? '}' : ']';
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            at[0]++;
            boolean more = s.charAt(skipSpace(s, at)) != close;
            while (more) {
                if (c == '{') {
                    String key = (String) readJson(s, at);
                    expect(s, at, ':');
                    map.put(key, readJson(s, at));
                } else {
                    list.add(readJson(s, at));
                }
                more = s.charAt(skipSpace(s, at)) == ',';
                at[0] += more ? 1 : 0;
            }
            expect(s, at, close);
            return c == '{' ? map : list;
        } else if (c == '"') {
            StringBuilder out = new StringBuilder();
            for (at[0]++; s.charAt(at[0]) != '"'; at[0]++) {
                char ch = s.charAt(at[0]);
                if (ch != '\\') {
                    out.append(ch);
                } else if (s.charAt(++at[0]) == 'u') {
                    out.append((char) Integer.parseInt(s.substring(at[0] + 1, at[0] + 5), 16));
                    at[0] += 4;
                } else {
                    out.append("\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(s.charAt(at[0]))));
                }
            }
            at[0]++;
            return out.toString();
        }
        int start = at[0];
        while (at[0] < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(at[0])) < 0) {
            at[0]++;
        }
        String word = s.substring(start, at[0]);
        return word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE
                : word.equals("null") ? null : (Object) Double.valueOf(word);
    }

    private static int skipSpace(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) {
            at[0]++;
        }
        return at[0];
    }

    private static void expect(String s, int[] at, char c) {
        if (s.charAt(skipSpace(s, at)) != c) {
            throw new IllegalArgumentException("expected '" + c + "' in JSON at " + at[0]);
        }
        at[0]++;
    }
}
