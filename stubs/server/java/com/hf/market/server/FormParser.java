// 商城服务器替身的请求体解析（代替真实服务器的表单/文件上传解析）：x-www-form-urlencoded 与 multipart/form-data
package com.hf.market.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 把请求体解析成参数表；multipart 中的文件部分放进 files。
 * 只读 KJHttp 替身发出的格式：URLEncoder 编码的 k=v&k=v，或它写的 multipart 片段。
 */
class FormParser {

	private static final String MULTIPART = "multipart/form-data; boundary=";

	private FormParser() {
	}

	/**
	 * 按 Content-Type 选择解析方式，空请求体不产生任何参数
	 */
	static void parse(String contentType, byte[] body, Map<String, String> params, Map<String, byte[]> files) {
		if (body.length == 0) {
			return;
		}
		if (contentType.startsWith(MULTIPART)) {
			parseMultipart(contentType.substring(MULTIPART.length()), body, params, files);
		} else {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
		}
	}

	/**
	 * k=v&k=v，每对只按第一个 = 分开
	 */
	private static void parseUrlEncoded(String text, Map<String, String> params) {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/**
	 * 按 --boundary 切片；每片头部第一行是 Content-Disposition（name，文件还有 filename），空行之后为内容，内容后跟 \r\n。
	 * ISO-8859-1 与字节一一对应，文件内容不会被改动。
	 */
	private static void parseMultipart(String boundary, byte[] body, Map<String, String> params,
			Map<String, byte[]> files) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String chunk : text.split(java.util.regex.Pattern.quote("--" + boundary))) {
			int sep = chunk.indexOf("\r\n\r\n");
			if (sep < 0) {
				continue;
			}
			String head = chunk.substring(0, sep);
			int start = head.indexOf("; name=\"") + "; name=\"".length();
			String name = head.substring(start, head.indexOf('"', start));
			byte[] bytes = chunk.substring(sep + 4, chunk.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("; filename=\"")) {
				files.put(name, bytes);
			} else {
				params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}
}
