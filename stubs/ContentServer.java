// Stand-in for the church's content server, which can't be had here. It reads the SQL that the app writes
// on 127.0.0.1:7000, runs it on MariaDB and answers one line: a JSON object with one member per row, in
// result order ("0", "1", ...), NULL as "", or the error message of a query that fails. It also serves the
// images in stubs/img over HTTP on 127.0.0.1:8080. stubs/start.sh starts it.
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ContentServer {

    public static void main(String[] args) throws IOException {
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        images.createContext("/", exchange -> {
            Path file = Paths.get("stubs/img" + exchange.getRequestURI().getPath());
            boolean found = Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        images.start();

        ServerSocket server = new ServerSocket(7000, 50, InetAddress.getByName("127.0.0.1"));
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> answer(socket)).start();
        }
    }

    static void answer(Socket socket) {
        try (socket) {
            String line;
            try (Connection db = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/lcdpm", "lcdpm", "lcdpm");
                 ResultSet rows = db.createStatement().executeQuery(readQuery(socket))) {
                ResultSetMetaData columns = rows.getMetaData();
                StringBuilder json = new StringBuilder("{");
                for (int row = 0; rows.next(); row++) {
                    json.append(row > 0 ? "," : "").append(quote(String.valueOf(row))).append(":{");
                    for (int column = 1; column <= columns.getColumnCount(); column++) {
                        json.append(column > 1 ? "," : "").append(quote(columns.getColumnLabel(column)))
                                .append(':').append(quote(rows.getString(column)));
                    }
                    json.append('}');
                }
                line = json.append('}').toString();
            } catch (SQLException e) {
                line = String.valueOf(e.getMessage()).replaceAll("\\s+", " ");
            }
            socket.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // The app writes its query with no line end and then waits for the answer: a pause ends the query.
    static String readQuery(Socket socket) throws IOException {
        ByteArrayOutputStream query = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = socket.getInputStream().read(buffer)) > 0; socket.setSoTimeout(200)) {
                query.write(buffer, 0, n);
            }
        } catch (SocketTimeoutException e) {
            // the whole query has arrived
        }
        return query.toString(StandardCharsets.UTF_8);
    }

    static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : (text == null ? "" : text).toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
