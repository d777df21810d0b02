// Small working replacement for the PIN-recovery server that EmailFragment posts to: a local HTTP server
// (JDK com.sun.net.httpserver, bound to 127.0.0.1). POST /downloaderForgotPin with the JSON object
// {"pin", "email", "app_name"} writes the mail it would send (to the e-mail, subject naming the app,
// body holding the PIN) as a file into mailDir and answers {"status":"success"}; anything else gets
// {"status":"error","message":...} with a 4xx/5xx code.
// Standalone: java pinserver.PinRecoveryServer [port, default 8006] [mail folder, default pin-mails]
package pinserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PinRecoveryServer {
    public static final String PATH = "/downloaderForgotPin";

    private final HttpServer server;
    private final File mailDir;
    private final AtomicInteger mailCount = new AtomicInteger();

    public PinRecoveryServer(int port, File mailDir) throws IOException {
        this.mailDir = mailDir;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!PATH.equals(exchange.getRequestURI().getPath())) {
                answer(exchange, 404, error("unknown path " + exchange.getRequestURI().getPath()));
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Allow", "POST");
                answer(exchange, 405, error("only POST is served"));
            } else {
                Map<String, String> fields;
                try {
                    fields = new JsonReader(readBody(exchange.getRequestBody())).readObject();
                } catch (IllegalArgumentException badJson) {
                    answer(exchange, 400, error("bad JSON: " + badJson.getMessage()));
                    return;
                }
                String pin = fields.get("pin");
                String email = fields.get("email");
                String appName = fields.get("app_name");
                if (isBlank(pin) || isBlank(email) || isBlank(appName)) {
                    answer(exchange, 400, error("pin, email and app_name are required"));
                } else if (!email.matches("[^@\\s]+@[^@\\s]+")) {
                    answer(exchange, 400, error("not an e-mail address: " + email));
                } else {
                    writeMail(email, appName, pin);
                    answer(exchange, 200, "{\"status\":\"success\"}");
                }
            }
        } catch (IOException | RuntimeException failed) {
            answer(exchange, 500, error("server error: " + failed.getMessage()));
        }
    }

    private void writeMail(String email, String appName, String pin) throws IOException {
        if (!mailDir.isDirectory() && !mailDir.mkdirs()) {
            throw new IOException("can't create " + mailDir);
        }
        String mail = "To: " + email + "\r\n"
                + "Subject: Your " + appName + " PIN\r\n"
                + "Content-Type: text/plain; charset=utf-8\r\n"
                + "\r\n"
                + "You asked to recover the PIN of the private folder in " + appName + ".\r\n"
                + "Your PIN is: " + pin + "\r\n";
        File file = new File(mailDir, "mail-" + System.currentTimeMillis() + "-" + mailCount.incrementAndGet() + ".eml");
        Files.write(file.toPath(), mail.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String error(String message) {
        StringBuilder json = new StringBuilder("{\"status\":\"error\",\"message\":\"");
        for (char ch : message.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                json.append('\\').append(ch);
            } else if (ch < 0x20) {
                json.append(String.format("\\u%04x", (int) ch));
            } else {
                json.append(ch);
            }
        }
        return json.append("\"}").toString();
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /** Reads one flat JSON object; string values are kept, numbers/true/false as text, null as null. */
    private static final class JsonReader {
        private final String text;
        private int pos;

        JsonReader(String text) {
            this.text = text;
        }

        Map<String, String> readObject() {
            Map<String, String> fields = new HashMap<>();
            expect('{');
            if (peek() == '}') {
                pos++;
            } else {
                do {
                    skipSpace();
                    String key = readString();
                    expect(':');
                    fields.put(key, readValue());
                    skipSpace();
                } while (pos < text.length() && text.charAt(pos++) == ',');
                if (text.charAt(pos - 1) != '}') {
                    throw new IllegalArgumentException("expected '}' at " + (pos - 1));
                }
            }
            if (peek() != 0) {
                throw new IllegalArgumentException("text after the object at " + pos);
            }
            return fields;
        }

        private String readValue() {
            char ch = peek();
            if (ch == '"') {
                return readString();
            }
            int start = pos;
            while (pos < text.length() && "-+.0123456789eEtrufalsn".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            String token = text.substring(start, pos);
            if (token.isEmpty()) {
                throw new IllegalArgumentException("unexpected '" + ch + "' at " + start);
            }
            return "null".equals(token) ? null : token;
        }

        private String readString() {
            expect('"');
            StringBuilder value = new StringBuilder();
            while (true) {
                if (pos >= text.length()) {
                    throw new IllegalArgumentException("unterminated string");
                }
                char ch = text.charAt(pos++);
                if (ch == '"') {
                    return value.toString();
                }
                if (ch != '\\') {
                    value.append(ch);
                    continue;
                }
                char escaped = pos < text.length() ? text.charAt(pos++) : 0;
                switch (escaped) {
                    case '"': case '\\': case '/': value.append(escaped); break;
                    case 'b': value.append('\b'); break;
                    case 'f': value.append('\f'); break;
                    case 'n': value.append('\n'); break;
                    case 'r': value.append('\r'); break;
                    case 't': value.append('\t'); break;
                    case 'u':
                        if (pos + 4 > text.length()) {
                            throw new IllegalArgumentException("bad \\u escape");
                        }
                        value.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                        break;
                    default:
                        throw new IllegalArgumentException("bad escape at " + (pos - 1));
                }
            }
        }

        private void expect(char wanted) {
            if (peek() != wanted) {
                throw new IllegalArgumentException("expected '" + wanted + "' at " + pos);
            }
            pos++;
        }

        /** The next non-space character, or 0 at the end. */
        private char peek() {
            skipSpace();
            return pos < text.length() ? text.charAt(pos) : 0;
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8006;
        File mailDir = new File(args.length > 1 ? args[1] : "pin-mails");
        PinRecoveryServer server = new PinRecoveryServer(port, mailDir);
        server.start();
        System.out.println("PIN-recovery server on http://127.0.0.1:" + server.getPort() + PATH
                + ", mails go to " + mailDir.getAbsolutePath());
    }
}
