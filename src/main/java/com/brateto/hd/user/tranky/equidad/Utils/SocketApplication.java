package com.brateto.hd.user.tranky.equidad.Utils;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Properties;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The app's Application class. It hands out the socket.io sockets of the service server.
 */
public class SocketApplication extends Application {

    public static final int ERROR_SOCKET_URL = 1;

    public interface ISocketApplication {
        void onConnectSocket(Socket socket);

        void onErrorConnectSocket(int error);
    }

    /**
     * Builds a new socket authorised with the logged-in user's id and hands it over unconnected:
     * the listener registers its handlers and connects it.
     */
    public void getConnectionSocket(ISocketApplication listener) {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.auth = Collections.singletonMap("id_usu", new UserAuth(this).getUser().getIdUser());
        try {
            listener.onConnectSocket(IO.socket(getSocketUrl(), options));
        } catch (URISyntaxException | IOException e) {
            e.printStackTrace();
            listener.onErrorConnectSocket(ERROR_SOCKET_URL);
        }
    }

    // The address is the setting socket.url of server.properties on the class path.
    private String getSocketUrl() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("server.properties")) {
            properties.load(in);
        }
        return properties.getProperty("socket.url");
    }
}
