// Part of the Google APIs stand-in (GoogleApisServer): Drive v3 files, kept in memory.
// It does the work of the calls the app makes through google-api-services-drive: files.list with a
// q of "and"-joined terms and a fields mask, files.create (folders as JSON metadata, contents by
// resumable, multipart or media upload), files.get (metadata or alt=media) and files.delete.
// Every request must carry a bearer token; a storage quota can refuse uploads.
package googleapis;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DriveService {
  /** A file held by the stand-in. */
  public static final class StoredFile {
    public final String id;
    public final String name;
    public final String mimeType;
    public final String description;
    public final List<String> parents;
    public final Instant createdTime;
    public final byte[] content;

    StoredFile(String id, String name, String mimeType, String description, List<String> parents,
        Instant createdTime, byte[] content) {
      this.id = id;
      this.name = name;
      this.mimeType = mimeType;
      this.description = description;
      this.parents = Collections.unmodifiableList(new ArrayList<>(parents));
      this.createdTime = createdTime;
      this.content = content;
    }

    boolean isFolder() {
      return FOLDER.equals(mimeType);
    }
  }

  static final String FOLDER = "application/vnd.google-apps.folder";
  private static final String DEFAULT_FIELDS = "kind,id,name,mimeType";
  private static final Map<GoogleApisServer, DriveService> BY_SERVER =
      Collections.synchronizedMap(new WeakHashMap<>());

  private final Map<String, StoredFile> files = new LinkedHashMap<>();
  /** Resumable sessions: upload id to the metadata of the file being uploaded and the bytes so far. */
  private final Map<String, JSONObject> sessions = new LinkedHashMap<>();
  private final Map<String, ByteArrayOutputStream> received = new LinkedHashMap<>();
  private long nextId = 1;
  private long storageQuota = Long.MAX_VALUE;

  private DriveService() {
  }

  /** Adds the Drive v3 paths to the server (called once from GoogleApisServer's constructor). */
  static void attach(GoogleApisServer owner, HttpServer server) {
    DriveService drive = new DriveService();
    server.createContext("/drive/v3/files", drive::metadata);
    server.createContext("/upload/drive/v3/files", drive::upload);
    BY_SERVER.put(owner, drive);
  }

  /** The Drive files of a running stand-in. */
  public static DriveService of(GoogleApisServer server) {
    return BY_SERVER.get(server);
  }

  /** The files held, oldest first. */
  public synchronized List<StoredFile> files() {
    return new ArrayList<>(files.values());
  }

  /** Stores a file as an upload would; returns its id. */
  public synchronized String put(String name, String mimeType, String parentId, byte[] content) {
    return store(name, mimeType, null, parentId == null ? List.of() : List.of(parentId), content).id;
  }

  /** Uploads that would take the bytes held past this total are refused (403 storageQuotaExceeded). */
  public synchronized void setStorageQuota(long bytes) {
    storageQuota = bytes;
  }

  private StoredFile store(String name, String mimeType, String description, List<String> parents, byte[] content) {
    String id = "file" + (nextId++);
    StoredFile file = new StoredFile(id, name == null ? "Untitled" : name,
        mimeType == null ? "application/octet-stream" : mimeType, description, parents,
        Instant.now().truncatedTo(ChronoUnit.MILLIS), content);
    files.put(id, file);
    return file;
  }

  // ---- files.list, files.create (metadata only), files.get, files.delete ----

  private void metadata(HttpExchange exchange) throws IOException {
    try {
      if (!authorised(exchange)) {
        return;
      }
      Map<String, String> params = GoogleApisServer.query(exchange);
      String id = idOf(exchange.getRequestURI().getPath(), "/drive/v3/files");
      String method = exchange.getRequestMethod();
      synchronized (this) {
        if (id == null && method.equals("GET")) {
          list(exchange, params);
        } else if (id == null && method.equals("POST")) {
          JSONObject meta = readJson(exchange);
          StoredFile file = store(meta.optString("name", null), meta.optString("mimeType", null),
              meta.optString("description", null), parents(meta), new byte[0]);
          GoogleApisServer.sendJson(exchange, 200, render(file, fields(params.get("fields"), DEFAULT_FIELDS)));
        } else if (id != null && !files.containsKey(id)) {
          GoogleApisServer.sendJson(exchange, 404, GoogleApisServer.error(404, "File not found: " + id + "."));
        } else if (id != null && method.equals("GET") && "media".equals(params.get("alt"))) {
          StoredFile file = files.get(id);
          if (file.isFolder()) {
            GoogleApisServer.sendJson(exchange, 403, GoogleApisServer.error(403, "Only files with binary content can be downloaded."));
          } else {
            GoogleApisServer.send(exchange, 200, file.mimeType, file.content);
          }
        } else if (id != null && method.equals("GET")) {
          GoogleApisServer.sendJson(exchange, 200, render(files.get(id), fields(params.get("fields"), DEFAULT_FIELDS)));
        } else if (id != null && method.equals("DELETE")) {
          files.remove(id);
          GoogleApisServer.send(exchange, 204, "text/plain", new byte[0]);
        } else {
          GoogleApisServer.sendJson(exchange, 405, GoogleApisServer.error(405, "Method not allowed"));
        }
      }
    } catch (IllegalArgumentException | JSONException e) {
      GoogleApisServer.sendJson(exchange, 400, GoogleApisServer.error(400, "Invalid Value: " + e.getMessage()));
    }
  }

  private void list(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
    List<Term> terms = parseQuery(params.getOrDefault("q", ""));
    List<StoredFile> found = new ArrayList<>();
    for (StoredFile file : files.values()) {
      boolean all = true;
      for (Term term : terms) {
        all &= term.matches(file);
      }
      if (all) {
        found.add(file);
      }
    }
    int from = params.containsKey("pageToken") ? Integer.parseInt(params.get("pageToken")) : 0;
    int size = params.containsKey("pageSize") ? Integer.parseInt(params.get("pageSize")) : 100;
    int to = Math.min(found.size(), from + size);
    Map<String, Object> mask = fields(params.get("fields"), "kind,incompleteSearch,nextPageToken,files(" + DEFAULT_FIELDS + ")");
    JSONObject answer = new JSONObject();
    if (mask.containsKey("kind")) {
      answer.put("kind", "drive#fileList");
    }
    if (mask.containsKey("incompleteSearch")) {
      answer.put("incompleteSearch", false);
    }
    if (mask.containsKey("nextPageToken") && to < found.size()) {
      answer.put("nextPageToken", String.valueOf(to));
    }
    if (mask.containsKey("files")) {
      Object inner = mask.get("files");
      @SuppressWarnings("unchecked")
      Map<String, Object> fileMask = inner instanceof Map ? (Map<String, Object>) inner : null;
      JSONArray array = new JSONArray();
      for (StoredFile file : found.subList(Math.min(from, to), to)) {
        array.put(render(file, fileMask));
      }
      answer.put("files", array);
    }
    GoogleApisServer.sendJson(exchange, 200, answer);
  }

  // ---- uploads: uploadType=resumable (POST then PUT), multipart, media ----

  private void upload(HttpExchange exchange) throws IOException {
    try {
      if (!authorised(exchange)) {
        return;
      }
      Map<String, String> params = GoogleApisServer.query(exchange);
      String type = params.getOrDefault("uploadType", "");
      String method = exchange.getRequestMethod();
      synchronized (this) {
        if (type.equals("resumable") && method.equals("POST")) {
          String uploadId = "upload" + (nextId++);
          sessions.put(uploadId, readJson(exchange));
          received.put(uploadId, new ByteArrayOutputStream());
          String host = exchange.getRequestHeaders().getFirst("Host");
          exchange.getResponseHeaders().set("Location", "http://" + host + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId
              + (params.containsKey("fields") ? "&fields=" + java.net.URLEncoder.encode(params.get("fields"), StandardCharsets.UTF_8) : ""));
          GoogleApisServer.send(exchange, 200, "text/plain", new byte[0]);
        } else if (type.equals("resumable") && method.equals("PUT") && sessions.containsKey(params.get("upload_id"))) {
          resumableChunk(exchange, params);
        } else if (type.equals("multipart") && method.equals("POST")) {
          multipart(exchange, params);
        } else if (type.equals("media") && method.equals("POST")) {
          finish(exchange, params, new JSONObject(), readAll(exchange.getRequestBody()));
        } else {
          GoogleApisServer.sendJson(exchange, 400, GoogleApisServer.error(400, "Invalid upload request"));
        }
      }
    } catch (IllegalArgumentException | JSONException e) {
      GoogleApisServer.sendJson(exchange, 400, GoogleApisServer.error(400, "Invalid Value: " + e.getMessage()));
    }
  }

  /** A PUT of a resumable session: "Content-Range: bytes a-b/total" (or "bytes * /total" to ask). */
  private void resumableChunk(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
    String uploadId = params.get("upload_id");
    ByteArrayOutputStream sofar = received.get(uploadId);
    byte[] chunk = readAll(exchange.getRequestBody());
    String range = exchange.getRequestHeaders().getFirst("Content-Range");
    long total = -1;
    if (range != null && range.startsWith("bytes ")) {
      String spec = range.substring(6);
      String totalText = spec.substring(spec.indexOf('/') + 1);
      total = totalText.equals("*") ? -1 : Long.parseLong(totalText);
      if (!spec.startsWith("*") && Long.parseLong(spec.substring(0, spec.indexOf('-'))) != sofar.size()) {
        throw new IllegalArgumentException("Content-Range does not follow the bytes received");
      }
    }
    sofar.write(chunk);
    if (total >= 0 && sofar.size() < total || range != null && range.startsWith("bytes */") && total < 0) {
      if (sofar.size() > 0) {
        exchange.getResponseHeaders().set("Range", "bytes=0-" + (sofar.size() - 1));
      }
      GoogleApisServer.send(exchange, 308, "text/plain", new byte[0]);
      return;
    }
    JSONObject meta = sessions.remove(uploadId);
    received.remove(uploadId);
    finish(exchange, params, meta, sofar.toByteArray());
  }

  /** multipart/related: a JSON part with the metadata, then the content part. */
  private void multipart(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
    String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
    int at = contentType == null ? -1 : contentType.indexOf("boundary=");
    if (at < 0) {
      throw new IllegalArgumentException("multipart upload without a boundary");
    }
    String boundary = contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
    byte[] body = readAll(exchange.getRequestBody());
    List<byte[]> parts = new ArrayList<>();
    byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    int start = indexOf(body, marker, 0);
    while (start >= 0) {
      int partStart = start + marker.length;
      if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
        break;
      }
      int next = indexOf(body, marker, partStart);
      if (next < 0) {
        break;
      }
      int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
      int end = next;
      if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
        end -= 2;
      }
      parts.add(java.util.Arrays.copyOfRange(body, headersEnd + 4, end));
      start = next;
    }
    if (parts.size() != 2) {
      throw new IllegalArgumentException("multipart upload needs a metadata part and a media part");
    }
    finish(exchange, params, new JSONObject(new String(parts.get(0), StandardCharsets.UTF_8)), parts.get(1));
  }

  private void finish(HttpExchange exchange, Map<String, String> params, JSONObject meta, byte[] content) throws IOException, JSONException {
    long held = 0;
    for (StoredFile file : files.values()) {
      held += file.content.length;
    }
    if (held + content.length > storageQuota) {
      GoogleApisServer.sendJson(exchange, 403, GoogleApisServer.error(403, "The user's Drive storage quota has been exceeded."));
      return;
    }
    StoredFile file = store(meta.optString("name", null), meta.optString("mimeType", null),
        meta.optString("description", null), parents(meta), content);
    GoogleApisServer.sendJson(exchange, 200, render(file, fields(params.get("fields"), DEFAULT_FIELDS)));
  }

  // ---- helpers ----

  /** Requests need "Authorization: Bearer <token>"; others get 401. */
  private static boolean authorised(HttpExchange exchange) throws IOException {
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
      exchange.getRequestBody().readAllBytes();
      GoogleApisServer.sendJson(exchange, 401, GoogleApisServer.error(401, "Request is missing required authentication credential."));
      return false;
    }
    return true;
  }

  private static String idOf(String path, String base) {
    String rest = path.substring(base.length());
    if (rest.isEmpty() || rest.equals("/")) {
      return null;
    }
    return rest.substring(1);
  }

  private static List<String> parents(JSONObject meta) throws JSONException {
    List<String> parents = new ArrayList<>();
    JSONArray array = meta.optJSONArray("parents");
    for (int i = 0; array != null && i < array.length(); i++) {
      parents.add(array.getString(i));
    }
    return parents;
  }

  private static JSONObject readJson(HttpExchange exchange) throws IOException, JSONException {
    String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
    return text.isEmpty() ? new JSONObject() : new JSONObject(text);
  }

  private static byte[] readAll(InputStream in) throws IOException {
    return in.readAllBytes();
  }

  private static int indexOf(byte[] data, byte[] pattern, int from) {
    outer:
    for (int i = from; i <= data.length - pattern.length; i++) {
      for (int j = 0; j < pattern.length; j++) {
        if (data[i + j] != pattern[j]) {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }

  /** The file's JSON, with only the fields of the mask (null mask: every field). */
  private static JSONObject render(StoredFile file, Map<String, Object> mask) throws JSONException {
    Map<String, Object> all = new LinkedHashMap<>();
    all.put("kind", "drive#file");
    all.put("id", file.id);
    all.put("name", file.name);
    all.put("mimeType", file.mimeType);
    if (file.description != null) {
      all.put("description", file.description);
    }
    all.put("parents", new JSONArray(file.parents));
    all.put("trashed", false);
    all.put("createdTime", file.createdTime.toString());
    all.put("modifiedTime", file.createdTime.toString());
    if (!file.isFolder()) {
      all.put("size", String.valueOf(file.content.length));
    }
    JSONObject json = new JSONObject();
    for (Map.Entry<String, Object> entry : all.entrySet()) {
      if (mask == null || mask.containsKey("*") || mask.containsKey(entry.getKey())) {
        json.put(entry.getKey(), entry.getValue());
      }
    }
    return json;
  }

  /** Parses a fields mask such as "nextPageToken,files(id,name)"; a name maps to its sub-mask or null. */
  private static Map<String, Object> fields(String mask, String byDefault) {
    String text = mask == null || mask.isEmpty() ? byDefault : mask;
    Map<String, Object> result = new LinkedHashMap<>();
    int depth = 0;
    int start = 0;
    for (int i = 0; i <= text.length(); i++) {
      char c = i < text.length() ? text.charAt(i) : ',';
      if (c == '(') {
        depth++;
      } else if (c == ')') {
        depth--;
      } else if (c == ',' && depth == 0) {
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
    if (depth != 0) {
      throw new IllegalArgumentException("Invalid field selection " + text);
    }
    return result;
  }

  /** One term of q: "'<id>' in parents", "<field> = '<text>'", "<field> != '<text>'", "trashed = false". */
  private static final class Term {
    final String field;
    final String operator;
    final String value;

    Term(String field, String operator, String value) {
      this.field = field;
      this.operator = operator;
      this.value = value;
    }

    boolean matches(StoredFile file) {
      String actual;
      switch (field) {
        case "parents":
          return file.parents.contains(value);
        case "name":
          actual = file.name;
          break;
        case "mimeType":
          actual = file.mimeType;
          break;
        case "trashed":
          actual = "false";
          break;
        default:
          throw new IllegalArgumentException("Invalid Value " + field);
      }
      return operator.equals("=") == actual.equals(value);
    }
  }

  /** Splits q into terms joined by "and" (outside quotes). An empty q matches every file. */
  private static List<Term> parseQuery(String q) {
    List<String> tokens = new ArrayList<>();
    StringBuilder token = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i < q.length(); i++) {
      char c = q.charAt(i);
      if (quoted && c == '\\' && i + 1 < q.length()) {
        token.append(q.charAt(++i));
      } else if (c == '\'') {
        token.append(c);
        quoted = !quoted;
      } else if (!quoted && Character.isWhitespace(c)) {
        if (token.length() > 0) {
          tokens.add(token.toString());
          token.setLength(0);
        }
      } else {
        token.append(c);
      }
    }
    if (quoted) {
      throw new IllegalArgumentException("Invalid Value q");
    }
    if (token.length() > 0) {
      tokens.add(token.toString());
    }
    List<Term> terms = new ArrayList<>();
    for (int i = 0; i < tokens.size(); i += 4) {
      if (i + 2 >= tokens.size() || i + 3 < tokens.size() && !tokens.get(i + 3).equalsIgnoreCase("and")) {
        throw new IllegalArgumentException("Invalid Value q");
      }
      String left = tokens.get(i);
      String op = tokens.get(i + 1);
      String right = tokens.get(i + 2);
      if (op.equals("in") && right.equals("parents")) {
        terms.add(new Term("parents", "=", unquote(left)));
      } else if (op.equals("=") || op.equals("!=")) {
        terms.add(new Term(left, op, right.equals("false") || right.equals("true") ? right : unquote(right)));
      } else {
        throw new IllegalArgumentException("Invalid Value q");
      }
    }
    return terms;
  }

  private static String unquote(String text) {
    if (text.length() < 2 || text.charAt(0) != '\'' || text.charAt(text.length() - 1) != '\'') {
      throw new IllegalArgumentException("Invalid Value q");
    }
    return text.substring(1, text.length() - 1);
  }
}
