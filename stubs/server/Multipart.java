package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Reads the multipart/form-data bodies that the app uploads to the replacement server. */
final class Multipart {

	static final class Part {
		final String fileName;
		final byte[] data;

		Part(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}

		String text() {
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	/** The parts by name; empty when the body is not multipart. */
	static Map<String, Part> parse(String contentType, byte[] body) {
		Map<String, Part> parts = new HashMap<String, Part>();
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return parts;
		}
		String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headersStart);
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			String name = attribute(headers, "name");
			if (name != null) {
				parts.put(name, new Part(attribute(headers, "filename"), Arrays.copyOfRange(body, headersEnd + 4, next - 2)));
			}
			start = next;
		}
		return parts;
	}

	/** The text of the named part, or otherwise when the body has no such part. */
	static String text(Map<String, Part> parts, String name, String otherwise) {
		Part part = parts.get(name);
		return part == null ? otherwise : part.text();
	}

	private static String attribute(String headers, String key) {
		for (String piece : headers.split("[;\r\n]")) {
			String p = piece.trim();
			if (p.startsWith(key + "=")) {
				return p.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
