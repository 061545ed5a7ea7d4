/*
 * Stand-in for the song server the app talks to (ChildsongHttpClient: serviceinfo, poetry/poetrylist,
 * poetry/resinfo, setfavorite, each with ".xml") and for the crash-report endpoint the crash client
 * posts to (/dumpcatcher). Debug builds reach it on http://localhost:8080/. Songs come from the data
 * file beside this file (stubs/songserver/songs.xml); thumbnails, backgrounds and audio are served
 * from src/main/assets/imagemp3 at /imagemp3/<name>. Favorites and crash reports are kept in memory.
 */
package songserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SongServer {
	private static final String OK = "000000";
	private static final String[] DEVICE_HEADERS = { "did", "auid", "asid", "produceversion", "uname" };

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Path imageDir;
	/** init and userinfo values of serviceinfo, from the data file's service element */
	private final Map<String, String> service = new HashMap<String, String>();
	/** songs in file order, each the attributes of its song element plus lrc */
	private final List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
	private final Map<String, Map<String, String>> songsById = new HashMap<String, Map<String, String>>();
	/** auid given to each device id on its first serviceinfo call */
	private final Map<String, String> auids = new HashMap<String, String>();
	private final List<Map<String, String>> favorites = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final List<Map<String, String>> crashReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public SongServer(int port, Path dataFile, Path imageDir) throws Exception {
		this.imageDir = imageDir;
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile.toFile()).getDocumentElement();
		service.putAll(attributes((Element) root.getElementsByTagName("service").item(0)));
		NodeList list = root.getElementsByTagName("song");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			Map<String, String> song = attributes(e);
			NodeList lrc = e.getElementsByTagName("lrc");
			song.put("lrc", lrc.getLength() > 0 ? lrc.item(0).getTextContent() : "");
			songs.add(song);
			songsById.put(song.get("id"), song);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
	}

	/** Serves the default data file and images (paths relative to the project root) on port. */
	public static SongServer start(int port) throws Exception {
		return start(port, Paths.get("stubs/songserver/songs.xml"), Paths.get("src/main/assets/imagemp3"));
	}

	public static SongServer start(int port, Path dataFile, Path imageDir) throws Exception {
		SongServer s = new SongServer(port, dataFile, imageDir);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Each favorite: id, resid, name and the device headers (did, auid, asid, produceversion, uname). */
	public List<Map<String, String>> getFavorites() {
		synchronized (favorites) {
			return new ArrayList<Map<String, String>>(favorites);
		}
	}

	/** Each crash report: the posted form fields (appId, version, payload). */
	public List<Map<String, String>> getCrashReports() {
		synchronized (crashReports) {
			return new ArrayList<Map<String, String>>(crashReports);
		}
	}

	public static void main(String[] args) throws Exception {
		start(8080);
		System.out.println("SongServer on http://localhost:8080/");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			if ("/serviceinfo.xml".equals(path)) {
				serviceInfo(ex);
			} else if ("/poetry/poetrylist.xml".equals(path)) {
				songList(ex, q);
			} else if ("/poetry/resinfo.xml".equals(path)) {
				detail(ex, q);
			} else if ("/setfavorite.xml".equals(path)) {
				setFavorite(ex, q);
			} else if ("/dumpcatcher".equals(path) && "POST".equals(ex.getRequestMethod())) {
				crashReports.add(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				send(ex, 200, "text/plain; charset=UTF-8", "ok".getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/imagemp3/") && path.indexOf('/', 10) < 0 && Files.isRegularFile(imageDir.resolve(path.substring(10)))) {
				file(ex, imageDir.resolve(path.substring(10)));
			} else {
				send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (NumberFormatException e) {
			// AbstractHttpApi keeps the body of a 400 as the error text.
			xml(ex, 400, "<error>" + esc(e.getMessage()) + "</error>");
		} catch (Exception e) {
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** ServiceInfoParser: resp infocode, then init and userinfo; auid stays with the device, asid is new per call. */
	private void serviceInfo(HttpExchange ex) throws IOException {
		String did = header(ex, "did");
		String auid;
		synchronized (auids) {
			auid = auids.get(did);
			if (auid == null) {
				auid = String.valueOf(auids.size() + 1);
				auids.put(did, auid);
			}
		}
		xml(ex, 200, "<resp infocode=\"" + OK + "\" infotext=\"ok\">"
				+ "<ad url=\"\" isopen=\"0\"/>"
				+ "<heartbeat ttype=\"0\" isopen=\"0\" interval=\"0\"/>"
				+ "<init version=\"" + esc(service.get("version")) + "\" produceversion=\"" + esc(service.get("produceversion"))
				+ "\" groupcode=\"" + esc(service.get("groupcode")) + "\"/>"
				+ "<userinfo auid=\"" + auid + "\" asid=\"" + UUID.randomUUID() + "\" skipreg=\"" + esc(service.get("skipreg"))
				+ "\" regflag=\"0\" email=\"\" did=\"" + esc(did) + "\" babysex=\"\" babynickname=\"\"/>"
				+ "</resp>");
	}

	/** ChildSongListParser: page (rowcount, pagesum, pagesize, pageindex) and that page's poetry items. */
	private void songList(HttpExchange ex, Map<String, String> q) throws IOException {
		int index = intParam(q, "pageindex", 1);
		int size = intParam(q, "pagesize", 20);
		if (index < 1 || size < 1) {
			throw new NumberFormatException("pageindex and pagesize must be at least 1");
		}
		int rows = songs.size();
		StringBuilder sb = new StringBuilder("<resp infocode=\"" + OK + "\" description=\"ok\">");
		sb.append("<page rowcount=\"").append(rows).append("\" pagesum=\"").append((rows + size - 1) / size)
				.append("\" pagesize=\"").append(size).append("\" pageindex=\"").append(index).append("\"/>");
		sb.append("<poetrylist type=\"poetry\">");
		for (int i = (index - 1) * size; i < Math.min(rows, (long) index * size); i++) {
			Map<String, String> s = songs.get(i);
			sb.append("<poetry id=\"").append(esc(s.get("id"))).append("\" resid=\"").append(esc(s.get("resid")))
					.append("\" resorder=\"").append(esc(s.get("resorder"))).append("\" title=\"").append(esc(s.get("title")))
					.append("\" thumbnailurl=\"").append(esc(url(ex, s.get("thumbnail"))))
					.append("\" context=\"").append(esc(s.get("context"))).append("\"/>");
		}
		xml(ex, 200, sb.append("</poetrylist></resp>").toString());
	}

	/** ChildSongDetailParser: resinfo with lrc, imgurl, audiourl and id; an unknown id gets the error root BaseXmlParser reads. */
	private void detail(HttpExchange ex, Map<String, String> q) throws IOException {
		Map<String, String> s = songsById.get(q.get("id"));
		if (s == null) {
			xml(ex, 200, "<error>" + esc("no song with id " + q.get("id")) + "</error>");
			return;
		}
		xml(ex, 200, "<resp infocode=\"" + OK + "\" infotext=\"ok\"><resinfo id=\"" + esc(s.get("id"))
				+ "\" lrc=\"" + esc(s.get("lrc")) + "\" imgurl=\"" + esc(url(ex, s.get("image")))
				+ "\" audiourl=\"" + esc(url(ex, s.get("audio"))) + "\"/></resp>");
	}

	/** ResponseParser: records the favorite with the device headers, answers infocode 000000. */
	private void setFavorite(HttpExchange ex, Map<String, String> q) throws IOException {
		if (!songsById.containsKey(q.get("id"))) {
			xml(ex, 200, "<error>" + esc("no song with id " + q.get("id")) + "</error>");
			return;
		}
		Map<String, String> fav = new LinkedHashMap<String, String>();
		fav.put("id", q.get("id"));
		fav.put("resid", q.get("resid"));
		fav.put("name", q.get("name"));
		for (String h : DEVICE_HEADERS) {
			fav.put(h, header(ex, h));
		}
		favorites.add(fav);
		xml(ex, 200, "<resp infocode=\"" + OK + "\" infotext=\"ok\"/>");
	}

	/** Static file; honours "Range: bytes=from-[to]", which BigFileDownloader sends and needs a 206 for. */
	private void file(HttpExchange ex, Path f) throws IOException {
		byte[] data = Files.readAllBytes(f);
		String range = ex.getRequestHeaders().getFirst("Range");
		String name = f.getFileName().toString().toLowerCase();
		String type = name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".png") ? "image/png"
				: name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
		if (range == null || !range.startsWith("bytes=")) {
			send(ex, 200, type, data);
			return;
		}
		String[] fromTo = range.substring(6).split("-", 2);
		int from = Integer.parseInt(fromTo[0].trim());
		int to = fromTo[1].trim().isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(fromTo[1].trim()), data.length - 1);
		if (from >= data.length || from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			send(ex, 416, type, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		byte[] part = new byte[to - from + 1];
		System.arraycopy(data, from, part, 0, part.length);
		send(ex, 206, type, part);
	}

	/** A file name from the data file becomes this server's /imagemp3/ URL, on the host the client used. */
	private static String url(HttpExchange ex, String name) {
		if (name == null || name.isEmpty()) {
			return "";
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		return "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort()) + "/imagemp3/" + name;
	}

	private static String header(HttpExchange ex, String name) {
		String v = ex.getRequestHeaders().getFirst(name);
		return v == null ? "" : v;
	}

	private static int intParam(Map<String, String> q, String name, int def) {
		String v = q.get(name);
		return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
	}

	/** Decodes a query string or an application/x-www-form-urlencoded body. */
	private static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static Map<String, String> attributes(Element e) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; e != null && i < e.getAttributes().getLength(); i++) {
			m.put(e.getAttributes().item(i).getNodeName(), e.getAttributes().item(i).getNodeValue());
		}
		return m;
	}

	/** Escapes text for an attribute value or element; line breaks survive as character references. */
	private static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("\r", "&#13;").replace("\n", "&#10;").replace("\t", "&#9;");
	}

	private static void xml(HttpExchange ex, int code, String body) throws IOException {
		send(ex, code, "text/xml; charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
