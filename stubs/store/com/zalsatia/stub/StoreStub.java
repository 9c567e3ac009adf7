/*
 * A stand-in for the publisher's store web service, for tests and the start command. It answers
 * the app's POSTs to serviceAddress + NAME (form fields reqType and xml) with the store's XML
 * replies, serves book files through /Download.ashx and cover images from the data folder:
 * catalog.xml (Kitap elements), okullar.xml (Okul/Sinif), kitaplar/<KitapId>/..., kapaklar/...
 * A priced book (AppleProductId set) counts as bought only after a test calls markBought; there is
 * no valid coupon code. Students, devices and completed downloads are kept in memory.
 *
 * It speaks plain HTTP/1.1 over a ServerSocket, one request per connection, rather than through
 * com.sun.net.httpserver: the app asks for websiteAddress + "/Download.ashx?...", that is
 * "GET //Download.ashx?...", which HttpServer reads as a URI with authority "Download.ashx" and an
 * empty path and refuses before any handler runs.
 */
package com.zalsatia.stub;

import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

import javax.xml.parsers.*;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.*;
import org.xml.sax.InputSource;

public class StoreStub {

	private final ServerSocket server;
	private Thread dinleyici;
	private final File dataDir;
	private final Document catalog;
	private final Document okullar;
	private final Set<String> bought = ConcurrentHashMap.newKeySet();
	private final List<Map<String, String>> ogrenciler = new CopyOnWriteArrayList<>();
	private final Map<String, String> cihazlar = new ConcurrentHashMap<>();
	private final List<String> tamamlananlar = new CopyOnWriteArrayList<>();

	/** Starts the stub on 127.0.0.1:port. Requests are handled one at a time on one daemon thread. */
	public static StoreStub start(int port, File dataDir) throws Exception {
		StoreStub stub = new StoreStub(port, dataDir);
		stub.dinleyici = new Thread(stub::dinle, "StoreStub-" + port);
		stub.dinleyici.setDaemon(true);
		stub.dinleyici.start();
		return stub;
	}

	private StoreStub(int port, File dataDir) throws Exception {
		this.dataDir = dataDir;
		catalog = builder().parse(new File(dataDir, "catalog.xml"));
		okullar = builder().parse(new File(dataDir, "okullar.xml"));
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	/**
	 * Closes the port and waits for the listener: until its accept returns, the port can still take
	 * a connection, so a call right after stop would otherwise sometimes be answered.
	 */
	public void stop() throws IOException, InterruptedException {
		server.close();
		dinleyici.join();
	}

	/** Marks a priced book as bought; only tests call this. */
	public void markBought(String kitapId) {
		bought.add(kitapId);
	}

	/** Students registered through OgrenciKaydet: SinifId, Name, Surname, TCKimlikNo. */
	public List<Map<String, String>> getOgrenciler() {
		return Collections.unmodifiableList(ogrenciler);
	}

	/** Devices recorded through UpdateId: CihazId to MacId. */
	public Map<String, String> getCihazlar() {
		return Collections.unmodifiableMap(cihazlar);
	}

	/** KitapIds reported through KitapDownloadCompleted, in order. */
	public List<String> getTamamlananIndirmeler() {
		return Collections.unmodifiableList(tamamlananlar);
	}

	private void dinle() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				s.setSoTimeout(10000);
				istek(s.getInputStream(), s.getOutputStream());
			} catch (Exception e) {
				if (!server.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	/** One request per connection: request line, headers, a Content-Length body; then one answer. */
	private void istek(InputStream ham, OutputStream out) throws Exception {
		InputStream in = new BufferedInputStream(ham);
		String[] ilk = satir(in).split(" ");
		Map<String, String> basliklar = new HashMap<>();
		for (String h = satir(in); h.indexOf(':') > 0; h = satir(in)) {
			basliklar.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
		}
		if ("100-continue".equalsIgnoreCase(basliklar.get("expect"))) {
			// a client that asks for it (curl does for larger bodies) would otherwise wait for it
			out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
		}
		byte[] govde = in.readNBytes(Integer.parseInt(basliklar.getOrDefault("content-length", "0")));
		String target = ilk.length > 1 ? ilk[1] : "/";
		int q = target.indexOf('?');
		// websiteAddress ends with '/', so the app asks for "//kapaklar/.." and "//Download.ashx"
		String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"),
				StandardCharsets.UTF_8).replaceAll("/+", "/");
		Map<String, String> form = "POST".equals(ilk[0]) ? form(basliklar.get("content-type"), govde) : Map.of();
		if (path.equalsIgnoreCase("/Download.ashx")) {
			download(out, q < 0 ? Map.of() : ayir(target.substring(q + 1), StandardCharsets.UTF_8));
		} else if (form.containsKey("reqType") || path.startsWith("/Servis/")) {
			String ad = form.getOrDefault("reqType", path.substring(path.lastIndexOf('/') + 1));
			yanit(out, 200, "text/xml; charset=utf-8", servis(ad, form.get("xml")).getBytes(StandardCharsets.UTF_8));
		} else {
			// covers only (book files leave through Download.ashx and its purchase rule): the
			// catalog's "/kapaklar/101.png" or the bare "101.png" that the app's Kitaplar table keeps
			File kapaklar = new File(dataDir, "kapaklar");
			File f = new File(dataDir, path);
			if (!icinde(kapaklar, f)) {
				f = new File(kapaklar, path);
			}
			if (icinde(kapaklar, f) && f.isFile()) {
				// not image/png: the JDK's URL.getContent() would then hand back an image producer
				// instead of the InputStream that the app casts it to
				yanit(out, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
			} else {
				yanit(out, 404, "text/plain; charset=utf-8", "Dosya bulunamadı.".getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	private static String satir(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				b.write(c);
			}
		}
		return b.toString(StandardCharsets.ISO_8859_1);
	}

	private static void yanit(OutputStream out, int kod, String tip, byte[] body) throws IOException {
		String neden = kod == 200 ? "OK" : kod == 404 ? "Not Found" : "Internal Server Error";
		out.write(("HTTP/1.1 " + kod + " " + neden + "\r\nContent-Type: " + tip + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	private String servis(String ad, String xml) {
		Element data = null;
		try {
			// from a String, so the declaration's "utf-16" is not applied to the bytes
			data = (Element) builder().parse(new InputSource(new StringReader(xml))).getElementsByTagName("Data").item(0);
		} catch (Exception e) {
			// no or broken xml: answered below
		}
		if (data == null) {
			return cevap(false, "Geçersiz istek.", "");
		}
		Element kitap = kitap(alan(data, "KitapId"));
		StringBuilder sb = new StringBuilder();
		switch (ad) {
		case "GetKitapList":
			for (Element k : elemanlar(catalog, "Kitap")) {
				if (k.getAttribute("Kitaplik").equals(alan(data, "Kitaplik"))
						&& k.getAttribute("UstKitapId").equals(alan(data, "UstKitapId"))) {
					sb.append(yaz(k));
				}
			}
			return cevap(true, null, sb.toString());
		case "KitapDownload": {
			String engel = engel(kitap);
			if (engel != null) {
				return cevap(false, engel, "");
			}
			dosyalar(new File(dataDir, "kitaplar/" + kitap.getAttribute("Id")), "", sb);
			return cevap(true, null, sb.toString());
		}
		case "KitapDownloadCompleted":
			if (kitap == null) {
				return cevap(false, "Kitap bulunamadı.", "");
			}
			tamamlananlar.add(kitap.getAttribute("Id"));
			return cevap(true, null, "");
		case "IsKitapPurchased":
		case "KitapPurchased": {
			String engel = engel(kitap);
			return cevap(engel == null, engel, "");
		}
		case "CouponCodeExist":
			return cevap(false, "Aktivasyon kodu geçersiz.", "");
		case "GetOkulList":
			for (Element okul : elemanlar(okullar, "Okul")) {
				sb.append(yaz(okul.cloneNode(false)));
			}
			return cevap(true, null, sb.toString());
		case "GetSinifList":
			for (Element okul : elemanlar(okullar, "Okul")) {
				if (okul.getAttribute("Id").equals(alan(data, "OkulId"))) {
					for (Element sinif : elemanlar(okul, "Sinif")) {
						sb.append(yaz(sinif));
					}
					return cevap(true, null, sb.toString());
				}
			}
			return cevap(false, "Okul bulunamadı.", "");
		case "OgrenciKaydet":
			for (Element sinif : elemanlar(okullar, "Sinif")) {
				if (sinif.getAttribute("Id").equals(alan(data, "SinifId"))) {
					Map<String, String> ogrenci = new LinkedHashMap<>();
					for (String alan : new String[] { "SinifId", "Name", "Surname", "TCKimlikNo" }) {
						ogrenci.put(alan, alan(data, alan));
					}
					ogrenciler.add(Collections.unmodifiableMap(ogrenci));
					return cevap(true, null, "");
				}
			}
			return cevap(false, "Sınıf bulunamadı.", "");
		case "UpdateId":
			cihazlar.put(alan(data, "CihazId"), alan(data, "MacId"));
			return cevap(true, null, "");
		default:
			return cevap(false, "Bilinmeyen servis: " + ad, "");
		}
	}

	/** Why the book may not be had, or null: unknown id, or priced and not bought (demo entries are free). */
	private String engel(Element kitap) {
		if (kitap == null) {
			return "Kitap bulunamadı.";
		}
		if (kitap.getAttribute("AppleProductId").isEmpty() || "0".equals(kitap.getAttribute("RafSiraNo"))
				|| bought.contains(kitap.getAttribute("Id"))) {
			return null;
		}
		return "Bu kitap satın alınmamış. Lütfen önce kitabı satın alınız.";
	}

	private void download(OutputStream out, Map<String, String> q) throws IOException {
		Element kitap = kitap(q.get("k"));
		if (engel(kitap) == null) {
			File kok = new File(dataDir, "kitaplar/" + kitap.getAttribute("Id"));
			File f = new File(kok, q.getOrDefault("Folder", "") + q.getOrDefault("Name", ""));
			if (icinde(kok, f) && f.isFile()) {
				yanit(out, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
				return;
			}
		}
		yanit(out, 500, "text/plain; charset=utf-8", "Dosya indirilemedi.".getBytes(StandardCharsets.UTF_8));
	}

	/** One File element per file; Folder is "" at the top and "\sub\deeper" below it. */
	private static void dosyalar(File dir, String folder, StringBuilder sb) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				dosyalar(f, folder + "\\" + f.getName(), sb);
			} else {
				sb.append("<File Folder=\"").append(esc(folder)).append("\" Name=\"").append(esc(f.getName()))
						.append("\" Size=\"").append(f.length()).append("\"/>");
			}
		}
	}

	private Element kitap(String id) {
		for (Element k : elemanlar(catalog, "Kitap")) {
			if (k.getAttribute("Id").equals(id)) {
				return k;
			}
		}
		return null;
	}

	private static boolean icinde(File kok, File f) throws IOException {
		return f.getCanonicalPath().startsWith(kok.getCanonicalPath() + File.separator);
	}

	private static List<Element> elemanlar(Node kok, String ad) {
		NodeList nl = kok instanceof Document d ? d.getElementsByTagName(ad) : ((Element) kok).getElementsByTagName(ad);
		List<Element> list = new ArrayList<>();
		for (int i = 0; i < nl.getLength(); i++) {
			list.add((Element) nl.item(i));
		}
		return list;
	}

	/** Text of the first element of that name under Data, trimmed; "" when absent. */
	private static String alan(Element data, String ad) {
		NodeList nl = data.getElementsByTagName(ad);
		return nl.getLength() == 0 ? "" : nl.item(0).getTextContent().trim();
	}

	private static String cevap(boolean sonuc, String hata, String data) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Response><Result>" + sonuc + "</Result>"
				+ (sonuc ? "" : "<ErrorMessage>" + esc(hata) + "</ErrorMessage>") + "<Data>" + data + "</Data></Response>";
	}

	private static String yaz(Node node) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter w = new StringWriter();
			t.transform(new DOMSource(node), new StreamResult(w));
			return w.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Form fields, decoded with the charset that Content-Type names (HttpClient's default: ISO-8859-1). */
	private static Map<String, String> form(String type, byte[] govde) {
		String t = String.valueOf(type).toLowerCase();
		Charset cs = StandardCharsets.ISO_8859_1;
		if (t.contains("charset=")) {
			cs = Charset.forName(t.substring(t.indexOf("charset=") + 8).split(";")[0].replace("\"", "").trim());
		}
		return ayir(new String(govde, StandardCharsets.ISO_8859_1), cs);
	}

	private static Map<String, String> ayir(String s, Charset cs) {
		Map<String, String> m = new HashMap<>();
		for (String pair : s.split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[0].isEmpty()) {
				m.put(URLDecoder.decode(kv[0], cs), kv.length > 1 ? URLDecoder.decode(kv[1], cs) : "");
			}
		}
		return m;
	}

	private static DocumentBuilder builder() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		f.setFeature("http://xml.org/sax/features/external-general-entities", false);
		return f.newDocumentBuilder();
	}
}
