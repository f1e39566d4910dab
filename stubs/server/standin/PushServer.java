package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 推送套接字（service/IntelligenceBackService 的对端），只听 127.0.0.1。
 * 客户端先发 "<username>_<uuid>"，之后每 30 秒发心跳 "0"，这里回 "h"；这里发的其他每一行都是一条 PushEntity JSON。
 * App 发的字节没有行尾，所以按每次读到的块处理。
 */
final class PushServer implements Runnable {

    private final ServerSocket server;
    /** 连着的客户端 -> 它报上的名字（还没报时为 ""） */
    private final Map<Socket, String> clients = new ConcurrentHashMap<>();

    PushServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "standin-push");
        t.setDaemon(true);
        t.start();
    }

    int getPort() {
        return server.getLocalPort();
    }

    /** 接受连接，每个连接一个读线程 */
    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket c = server.accept();
                clients.put(c, "");
                daemon(new Runnable() {
                    @Override
                    public void run() {
                        read(c);
                    }
                });
            } catch (IOException ignored) {
            }
        }
    }

    private void read(Socket c) {
        byte[] buf = new byte[4096];
        try {
            InputStream in = c.getInputStream();
            for (int n; (n = in.read(buf)) > 0; ) {
                for (String part : new String(buf, 0, n, StandardCharsets.UTF_8).split("[\\r\\n]+")) {
                    if ("0".equals(part.trim())) {
                        send(c, "h");
                    } else if (!part.trim().isEmpty() && "".equals(clients.get(c))) {
                        clients.put(c, part.trim());
                    }
                }
            }
        } catch (IOException ignored) {
        }
        drop(c);
    }

    private boolean send(Socket c, String line) {
        try {
            synchronized (c) {
                c.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
                c.getOutputStream().flush();
            }
            return true;
        } catch (IOException e) {
            drop(c);
            return false;
        }
    }

    private void drop(Socket c) {
        clients.remove(c);
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /** 推给每一个连着的客户端，一条一行；返回推到了几个 */
    int push(String json) {
        int count = 0;
        for (Socket c : clients.keySet()) {
            count += send(c, json) ? 1 : 0;
        }
        return count;
    }

    /** 连着的客户端报上的名字 */
    List<String> clientNames() {
        return new ArrayList<>(clients.values());
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket c : clients.keySet()) {
            drop(c);
        }
    }
}
