/*
 * A plain stand-in for the ad server and its news feed, not the real service: it answers the SDK's
 * calls from the files of a data folder, read on each request.
 * Run: java stubs/AdServer.java [port] [data folder]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdServer
{
	// "space {...}", "report {...}" and "click {...}": the bodies printed, for tests to read
	public static final List<String> posts = new CopyOnWriteArrayList<String>();

	public static void main(final String[] args) throws IOException
	{
		final HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, Path.of(args.length > 1 ? args[1] : "stubs"));
		System.out.println("AdServer on http://localhost:" + server.getAddress().getPort() + "/AD/");
	}

	public static HttpServer start(final int port, final Path data) throws IOException
	{
		final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/AD/", exchange -> answer(exchange, data));
		server.start();
		return server;
	}

	private static void answer(final HttpExchange exchange, final Path data) throws IOException
	{
		final String name = exchange.getRequestURI().getPath().substring("/AD/".length());
		final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String reply;
		switch (name)
		{
			case "swa.txt":
				reply = Files.readString(data.resolve("news.json"));
				break;
			case "space":
				System.out.println("space " + body);
				posts.add("space " + body);
				reply = Files.readString(data.resolve("space.json"));
				break;
			case "showable":
				final List<String> showable = Files.readAllLines(data.resolve("showable.txt"));
				final List<String> keys = new ArrayList<String>();
				final Matcher key = Pattern.compile("\"([^\"]*)\"").matcher(body.substring(body.indexOf('[') + 1));
				while (key.find())
					if (showable.contains(key.group(1)))
						keys.add('"' + key.group(1) + '"');
				reply = "{\"ShowableAdKeys\":[" + String.join(",", keys) + "]}";
				break;
			case "report":
			case "click":
				System.out.println(name + " " + body);
				posts.add(name + " " + body);
				reply = "{}";
				break;
			default:
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
		}
		final byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
