// 商城服务器替身的请求体解析（代替真实服务器的表单/文件上传解析）：x-www-form-urlencoded 与 multipart/form-data
package com.hf.market.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 把请求体解析成参数表；multipart 中的文件部分放进 files。
 * 解析宽松：只解码合法的 %XX，multipart 跳过没有 Content-Disposition 的片段。
 */
class FormParser {

	private FormParser() {
	}

	/**
	 * 按 Content-Type 选择解析方式，空请求体不产生任何参数
	 */
	static void parse(String contentType, byte[] body, Map<String, String> params, Map<String, byte[]> files) {
		if (body == null || body.length == 0) {
			return;
		}
		String boundary = boundaryOf(contentType);
		if (boundary != null) {
			parseMultipart(boundary, body, params, files);
		} else {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
		}
	}

	/**
	 * k=v&k=v，每对只按第一个 = 分开
	 */
	static void parseUrlEncoded(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(key), decode(value));
		}
	}

	/**
	 * 百分号解码（UTF-8），+ 为空格；不合法的 % 原样保留
	 */
	static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] raw = s.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < raw.length; i++) {
			byte b = raw[i];
			if (b == '+') {
				out.write(' ');
			} else if (b == '%' && i + 2 < raw.length && hex(raw[i + 1]) >= 0 && hex(raw[i + 2]) >= 0) {
				out.write(hex(raw[i + 1]) * 16 + hex(raw[i + 2]));
				i += 2;
			} else {
				out.write(b);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(byte b) {
		if (b >= '0' && b <= '9') {
			return b - '0';
		}
		if (b >= 'a' && b <= 'f') {
			return b - 'a' + 10;
		}
		if (b >= 'A' && b <= 'F') {
			return b - 'A' + 10;
		}
		return -1;
	}

	private static String boundaryOf(String contentType) {
		if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
			return null;
		}
		for (String part : contentType.split(";")) {
			String p = part.trim();
			if (p.toLowerCase().startsWith("boundary=")) {
				String b = p.substring("boundary=".length()).trim();
				if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) {
					b = b.substring(1, b.length() - 1);
				}
				return b.isEmpty() ? null : b;
			}
		}
		return null;
	}

	/**
	 * 按 --boundary 切片；每片取 Content-Disposition 的 name/filename，空行之后为内容。
	 * ISO-8859-1 与字节一一对应，文件内容不会被改动。
	 */
	private static void parseMultipart(String boundary, byte[] body, Map<String, String> params,
			Map<String, byte[]> files) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String[] chunks = text.split(java.util.regex.Pattern.quote("--" + boundary), -1);
		for (String chunk : chunks) {
			int sep = chunk.indexOf("\r\n\r\n");
			int sepLen = 4;
			if (sep < 0) {
				sep = chunk.indexOf("\n\n");
				sepLen = 2;
			}
			if (sep < 0) {
				continue;
			}
			String head = chunk.substring(0, sep);
			String name = null;
			String filename = null;
			for (String line : head.split("\r?\n")) {
				if (line.toLowerCase().startsWith("content-disposition:")) {
					name = attr(line, "name");
					filename = attr(line, "filename");
				}
			}
			if (name == null) {
				continue;
			}
			String content = chunk.substring(sep + sepLen);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			} else if (content.endsWith("\n")) {
				content = content.substring(0, content.length() - 1);
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (filename != null) {
				files.put(name, bytes);
				params.put(name, new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	/**
	 * 取 name="x" 这样的属性；filename 与 name 分开匹配
	 */
	private static String attr(String line, String key) {
		for (String part : line.split(";")) {
			String p = part.trim();
			int eq = p.indexOf('=');
			if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
				String v = p.substring(eq + 1).trim();
				if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}
}
