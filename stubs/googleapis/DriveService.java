// Part of the Google APIs stand-in (GoogleApisServer): Drive v3 files, kept in memory.
// It does the work of the calls the app makes through google-api-services-drive: files.list with a
// q of "and"-joined terms and a fields mask, files.create (a folder as JSON metadata, a file by
// resumable upload), files.get with alt=media (under download/) and files.delete.
// Every request must carry a bearer token; a storage quota can refuse uploads.
package googleapis;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DriveService {
  /** A file held by the stand-in. */
  public static final class StoredFile {
    public final String id;
    public final String name;
    public final String mimeType;
    public final List<String> parents;
    public final Instant createdTime;
    public final byte[] content;

    StoredFile(String id, String name, String mimeType, List<String> parents, byte[] content) {
      this.id = id;
      this.name = name;
      this.mimeType = mimeType;
      this.parents = parents;
      this.createdTime = Instant.now().truncatedTo(ChronoUnit.MILLIS);
      this.content = content;
    }
  }

  private static final String DEFAULT_FIELDS = "kind,id,name,mimeType";

  private final Map<String, StoredFile> files = new LinkedHashMap<>();
  /** Resumable sessions: upload id to the metadata of the file being uploaded and the bytes so far. */
  private final Map<String, JSONObject> sessions = new LinkedHashMap<>();
  private final Map<String, ByteArrayOutputStream> received = new LinkedHashMap<>();
  private long nextId = 1;
  private long storageQuota = Long.MAX_VALUE;

  /** Adds the Drive v3 paths to the server (called once from GoogleApisServer's constructor). */
  DriveService(HttpServer server) {
    server.createContext("/drive/v3/files", this::metadata);
    server.createContext("/download/drive/v3/files/", this::download);
    server.createContext("/upload/drive/v3/files", this::upload);
  }

  /** The Drive files of a running stand-in. */
  public static DriveService of(GoogleApisServer server) {
    return server.drive;
  }

  /** The files held, oldest first. */
  public synchronized List<StoredFile> files() {
    return new ArrayList<>(files.values());
  }

  /** Stores a file as an upload would; returns its id. */
  public synchronized String put(String name, String mimeType, String parentId, byte[] content) {
    return store(new JSONObject(Map.of("name", name, "mimeType", mimeType,
        "parents", parentId == null ? new JSONArray() : new JSONArray(List.of(parentId)))), content).id;
  }

  /** Uploads that would take the bytes held past this total are refused (403 storageQuotaExceeded). */
  public synchronized void setStorageQuota(long bytes) {
    storageQuota = bytes;
  }

  private StoredFile store(JSONObject meta, byte[] content) {
    List<String> parents = new ArrayList<>();
    JSONArray array = meta.optJSONArray("parents");
    for (int i = 0; array != null && i < array.length(); i++) {
      parents.add(array.optString(i));
    }
    StoredFile file = new StoredFile("file" + (nextId++), meta.optString("name", "Untitled"),
        meta.optString("mimeType", "application/octet-stream"), parents, content);
    files.put(file.id, file);
    return file;
  }

  // ---- files.list, files.create (metadata only), files.delete ----

  private void metadata(HttpExchange exchange) throws IOException {
    try {
      if (!authorised(exchange)) {
        return;
      }
      Map<String, String> params = GoogleApisServer.query(exchange);
      String path = exchange.getRequestURI().getPath();
      String id = path.length() > "/drive/v3/files/".length() ? path.substring("/drive/v3/files/".length()) : null;
      String method = exchange.getRequestMethod();
      synchronized (this) {
        if (id == null && method.equals("GET")) {
          list(exchange, params);
        } else if (id == null && method.equals("POST")) {
          StoredFile file = store(new JSONObject(new String(body(exchange), StandardCharsets.UTF_8)), new byte[0]);
          GoogleApisServer.sendJson(exchange, 200, render(file, fields(params.get("fields"), DEFAULT_FIELDS)));
        } else if (id != null && method.equals("DELETE") && files.remove(id) != null) {
          GoogleApisServer.send(exchange, 204, "text/plain", new byte[0]);
        } else {
          GoogleApisServer.sendJson(exchange, 404, GoogleApisServer.error(404, "File not found: " + id + "."));
        }
      }
    } catch (IllegalArgumentException | JSONException e) {
      GoogleApisServer.sendJson(exchange, 400, GoogleApisServer.error(400, "Invalid Value: " + e.getMessage()));
    }
  }

  private void list(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
    List<String[]> terms = parseQuery(params.get("q"));
    @SuppressWarnings("unchecked")
    Map<String, Object> fileMask = (Map<String, Object>) fields(params.get("fields"), "files(" + DEFAULT_FIELDS + ")").get("files");
    JSONArray array = new JSONArray();
    for (StoredFile file : files.values()) {
      boolean all = true;
      for (String[] term : terms) {
        all &= matches(file, term);
      }
      if (all) {
        array.put(render(file, fileMask));
      }
    }
    GoogleApisServer.sendJson(exchange, 200, new JSONObject().put("files", array));
  }

  /** files.get with alt=media: the file's bytes. */
  private void download(HttpExchange exchange) throws IOException {
    if (!authorised(exchange)) {
      return;
    }
    StoredFile file;
    synchronized (this) {
      file = files.get(exchange.getRequestURI().getPath().substring("/download/drive/v3/files/".length()));
    }
    if (file == null || !"media".equals(GoogleApisServer.query(exchange).get("alt"))) {
      GoogleApisServer.sendJson(exchange, 404, GoogleApisServer.error(404, "File not found."));
    } else {
      GoogleApisServer.send(exchange, 200, file.mimeType, file.content);
    }
  }

  // ---- uploadType=resumable: a POST with the metadata, then PUTs of the bytes ----

  private void upload(HttpExchange exchange) throws IOException {
    try {
      if (!authorised(exchange)) {
        return;
      }
      Map<String, String> params = GoogleApisServer.query(exchange);
      String method = exchange.getRequestMethod();
      synchronized (this) {
        if (method.equals("POST")) {
          String uploadId = "upload" + (nextId++);
          sessions.put(uploadId, new JSONObject(new String(body(exchange), StandardCharsets.UTF_8)));
          received.put(uploadId, new ByteArrayOutputStream());
          exchange.getResponseHeaders().set("Location", "http://" + exchange.getRequestHeaders().getFirst("Host")
              + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId
              + (params.containsKey("fields") ? "&fields=" + URLEncoder.encode(params.get("fields"), StandardCharsets.UTF_8) : ""));
          GoogleApisServer.send(exchange, 200, "text/plain", new byte[0]);
        } else if (method.equals("PUT") && sessions.containsKey(params.get("upload_id"))) {
          chunk(exchange, params);
        } else {
          GoogleApisServer.sendJson(exchange, 404, GoogleApisServer.error(404, "No such upload session"));
        }
      }
    } catch (IllegalArgumentException | JSONException e) {
      GoogleApisServer.sendJson(exchange, 400, GoogleApisServer.error(400, "Invalid Value: " + e.getMessage()));
    }
  }

  /** A PUT of a session: "Content-Range: bytes a-b/total" (total "*" while unknown); 308 until all arrived. */
  private void chunk(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
    String uploadId = params.get("upload_id");
    ByteArrayOutputStream sofar = received.get(uploadId);
    String range = exchange.getRequestHeaders().getFirst("Content-Range");
    String spec = range == null ? "" : range.replaceFirst("^bytes ", "");
    sofar.write(body(exchange));
    String total = spec.substring(spec.indexOf('/') + 1);
    if (!spec.isEmpty() && (total.equals("*") || sofar.size() < Long.parseLong(total))) {
      exchange.getResponseHeaders().set("Range", "bytes=0-" + (sofar.size() - 1));
      GoogleApisServer.send(exchange, 308, "text/plain", new byte[0]);
      return;
    }
    JSONObject meta = sessions.remove(uploadId);
    received.remove(uploadId);
    long held = sofar.size();
    for (StoredFile file : files.values()) {
      held += file.content.length;
    }
    if (held > storageQuota) {
      GoogleApisServer.sendJson(exchange, 403, GoogleApisServer.error(403, "The user's Drive storage quota has been exceeded."));
      return;
    }
    StoredFile file = store(meta, sofar.toByteArray());
    GoogleApisServer.sendJson(exchange, 200, render(file, fields(params.get("fields"), DEFAULT_FIELDS)));
  }

  // ---- helpers ----

  /** Requests need "Authorization: Bearer <token>"; others get 401. */
  private static boolean authorised(HttpExchange exchange) throws IOException {
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
      body(exchange);
      GoogleApisServer.sendJson(exchange, 401, GoogleApisServer.error(401, "Request is missing required authentication credential."));
      return false;
    }
    return true;
  }

  /** The request body, unzipped when sent with "Content-Encoding: gzip" (as the client sends JSON). */
  private static byte[] body(HttpExchange exchange) throws IOException {
    InputStream in = exchange.getRequestBody();
    if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
      in = new GZIPInputStream(in);
    }
    return in.readAllBytes();
  }

  /** The file's JSON, with only the fields of the mask. */
  private static JSONObject render(StoredFile file, Map<String, Object> mask) throws JSONException {
    Map<String, Object> all = new LinkedHashMap<>();
    all.put("kind", "drive#file");
    all.put("id", file.id);
    all.put("name", file.name);
    all.put("mimeType", file.mimeType);
    all.put("createdTime", file.createdTime.toString());
    if (!file.mimeType.equals("application/vnd.google-apps.folder")) {
      all.put("size", String.valueOf(file.content.length));
    }
    JSONObject json = new JSONObject();
    for (Map.Entry<String, Object> entry : all.entrySet()) {
      if (mask.containsKey(entry.getKey())) {
        json.put(entry.getKey(), entry.getValue());
      }
    }
    return json;
  }

  /** Parses a fields mask such as "files(id,name)"; a name maps to its sub-mask or null. */
  private static Map<String, Object> fields(String mask, String byDefault) {
    String text = mask == null || mask.isEmpty() ? byDefault : mask;
    Map<String, Object> result = new LinkedHashMap<>();
    int depth = 0;
    int start = 0;
    for (int i = 0; i <= text.length(); i++) {
      char c = i < text.length() ? text.charAt(i) : ',';
      depth += c == '(' ? 1 : c == ')' ? -1 : 0;
      if (c == ',' && depth == 0) {
        String part = text.substring(start, i).trim();
        int open = part.indexOf('(');
        if (open < 0) {
          result.put(part, null);
        } else {
          result.put(part.substring(0, open).trim(), fields(part.substring(open + 1, part.lastIndexOf(')')), ""));
        }
        start = i + 1;
      }
    }
    return result;
  }

  /** Whether a file meets one term {field, value} of q. */
  private static boolean matches(StoredFile file, String[] term) {
    switch (term[0]) {
      case "parents":
        return file.parents.contains(term[1]);
      case "name":
        return file.name.equals(term[1]);
      case "mimeType":
        return file.mimeType.equals(term[1]);
      case "trashed": // nothing is ever trashed
        return "false".equals(term[1]);
      default:
        throw new IllegalArgumentException("Invalid Value " + term[0]);
    }
  }

  /** Splits q into terms joined by "and": "'<id>' in parents", "<field> = '<text>'", "trashed = false". */
  private static List<String[]> parseQuery(String q) {
    List<String> tokens = new ArrayList<>();
    StringBuilder token = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i < q.length(); i++) {
      char c = q.charAt(i);
      if (quoted && c == '\\' && i + 1 < q.length()) {
        token.append(q.charAt(++i));
      } else if (!quoted && Character.isWhitespace(c)) {
        if (token.length() > 0) {
          tokens.add(token.toString());
          token.setLength(0);
        }
      } else {
        quoted ^= c == '\'';
        token.append(c);
      }
    }
    if (token.length() > 0) {
      tokens.add(token.toString());
    }
    List<String[]> terms = new ArrayList<>();
    for (int i = 0; i < tokens.size(); i += 4) {
      String left = tokens.get(i);
      String right = tokens.get(i + 2);
      if (right.equals("parents")) {
        terms.add(new String[] {"parents", unquote(left)});
      } else {
        terms.add(new String[] {left, right.equals("false") ? right : unquote(right)});
      }
    }
    return terms;
  }

  private static String unquote(String text) {
    return text.substring(1, text.length() - 1);
  }
}
