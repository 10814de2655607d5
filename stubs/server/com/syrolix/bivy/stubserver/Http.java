// Stand-in replacement server (stubs/): one request as the handlers see it: query, JSON or multipart body, Digest auth and replies.
package com.syrolix.bivy.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {

    static final Gson GSON = new Gson();
    static final String REALM = "bivy";

    /** Thrown by a handler to end the request with a status and a JSON (or empty) body. */
    static final class Reply extends RuntimeException {
        final int status;
        final byte[] body;
        /** The WWW-Authenticate challenge a 401 carries, or null. */
        String authenticate;

        Reply(int status, String message) {
            super(message, null, false, false);
            this.status = status;
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("error", message);
            o.addProperty("errorMessage", message);
            this.body = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        }

        Reply(int status, byte[] body) {
            super("status " + status, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    /** A part of a multipart/form-data body. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        /** Text of the part; a JSON string literal (how Retrofit's Gson converter sends a String @Part) is unquoted. */
        String text() {
            String s = new String(data, StandardCharsets.UTF_8).trim();
            if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
                try {
                    return JsonParser.parseString(s).getAsString();
                } catch (RuntimeException e) {
                    return s;
                }
            }
            return s;
        }
    }

    final HttpExchange exchange;
    final String method;
    final String path;
    final Map<String, String> query = new LinkedHashMap<>();
    final byte[] body;
    private JsonObject json;
    private Map<String, Part> parts;

    Http(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        // Retrofit @Path values arrive with "/" as %2F; decoding here lets handlers split on "/".
        this.path = decode(exchange.getRequestURI().getRawPath());
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        this.body = readAll(exchange.getRequestBody());
    }

    static String decode(String s) {
        // URLDecoder.decode reads "+" as a space, as form encoding does; escaping it first as %2B
        // keeps a literal plus, so only percent escapes are decoded here.
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The JSON object body; an empty or non-object body reads as an empty object. */
    JsonObject json() {
        if (json == null) {
            JsonElement e = null;
            try {
                e = body.length == 0 ? null : JsonParser.parseString(text());
            } catch (RuntimeException ignored) {
                throw new Reply(400, "Malformed JSON body");
            }
            json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
        return json;
    }

    Map<String, Part> parts() {
        if (parts == null) parts = parseMultipart(header("Content-Type"), body);
        return parts;
    }

    String part(String name) {
        Part p = parts().get(name);
        return p == null ? null : p.text();
    }

    static Map<String, Part> parseMultipart(String contentType, byte[] body) {
        Map<String, Part> out = new LinkedHashMap<>();
        if (contentType == null) return out;
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) return out;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            String name = attr(headers, "(?<![a-zA-Z])name");
            String file = attr(headers, "filename");
            Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
            if (name != null) out.put(name, new Part(name, file, ct.find() ? ct.group(1).trim() : null, data));
            pos = next;
        }
        return out;
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    void send(int status, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (data.length == 0) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
        exchange.close();
    }

    void sendJson(Object value) throws IOException {
        String s = value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
        send(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    // ---- HTTP Digest (RFC 2617, MD5, qop=auth) ----

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Nonces handed out and not yet forgotten; the oldest drop out first. */
    private static final Set<String> NONCES = Collections.newSetFromMap(new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            return size() > 4096;
        }
    });

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.US_ASCII));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** HA1 of RFC 2617: MD5(user:realm:password). The client (okhttp-digest) encodes credentials as ASCII. */
    static String ha1(String user, String password) {
        return md5(user + ":" + REALM + ":" + password);
    }

    interface Ha1Lookup {
        String ha1(String userName);
    }

    /**
     * Returns the user name the request authenticated as, or throws a 401 Reply carrying a fresh
     * challenge. A wrong answer gets a non-stale challenge, so the client gives up instead of retrying.
     */
    String digestUser(Ha1Lookup lookup) {
        String auth = header("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Digest ", 0, 7)) {
            Map<String, String> p = new LinkedHashMap<>();
            Matcher m = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|([^,\\s]*))").matcher(auth.substring(7));
            while (m.find()) p.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3));
            String user = p.get("username");
            String nonce = p.get("nonce");
            String uri = p.get("uri");
            boolean known;
            synchronized (NONCES) {
                known = nonce != null && NONCES.contains(nonce);
            }
            String rawUri = exchange.getRequestURI().getRawPath();
            boolean uriMatches = uri != null && (uri.equals(exchange.getRequestURI().toString())
                    || uri.split("\\?")[0].equals(rawUri));
            String ha1 = user == null ? null : lookup.ha1(user);
            if (!known) throw challenge(true);
            // Only answers with qop=auth, nc and cnonce are checked; RFC 2617 also defines answers
            // without qop, and those get a fresh non-stale challenge here.
            if (ha1 != null && uriMatches && "auth".equals(p.get("qop")) && p.get("nc") != null && p.get("cnonce") != null) {
                String ha2 = md5(method + ":" + uri);
                String expected = md5(ha1 + ":" + nonce + ":" + p.get("nc") + ":" + p.get("cnonce") + ":auth:" + ha2);
                if (expected.equalsIgnoreCase(p.get("response"))) return user;
            }
        }
        throw challenge(false);
    }

    static Reply challenge(boolean stale) {
        String nonce = randomHex(16);
        synchronized (NONCES) {
            NONCES.add(nonce);
        }
        Reply r = new Reply(401, "Unauthorized");
        r.authenticate = "Digest realm=\"" + REALM + "\", qop=\"auth\", nonce=\"" + nonce
                + "\", opaque=\"" + md5(REALM) + "\", algorithm=MD5" + (stale ? ", stale=true" : "");
        return r;
    }
}
