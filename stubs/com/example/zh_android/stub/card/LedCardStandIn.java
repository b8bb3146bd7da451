/*
 * Stand-in for the Wi-Fi LED controller card (a device: the app reaches it at 10.10.100.1:8899).
 * A small TCP server on 127.0.0.1 that reads the app's frames (head 0x78, version 0x31, address,
 * command, ext, length, data, CRC-16, end 0xA5), keeps what they set, and answers each valid frame
 * with one reply frame (head 0x79, the same command, address and ext) in one write. It shows
 * nothing: the program it receives is only kept. Tests and the start point LedCommWifi.ServerIP/
 * ServerPort and LedcommandType.ServerIP/ServerPort at it.
 *
 * Start: new LedCardStandIn().start(0) picks a free port (returned); stop() ends it.
 * From the command line: java ... com.example.zh_android.stub.card.LedCardStandIn [port]
 */
package com.example.zh_android.stub.card;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LedCardStandIn {

    // command codes (LedCmdType)
    public static final int SEND_START = 0x01, SEND_PANEL_PARAM = 0x02, SEND_DIS_PARAM = 0x03,
            SEND_DIS_DATA = 0x04, SEND_OFF = 0x05, CTRL_ON = 0x06, CTRL_OFF = 0x07,
            CTRL_TIMING = 0x08, CTRL_LUMINANCE = 0x09, CTRL_START_PARAM = 0x0A, READ_VERSION = 0x10,
            FIND = 0x12, CHANGE_PASSWORD = 0x20, CHANGE_SSID = 0x21, SET_CHANNEL = 0x22,
            READ_CHANNEL = 0x23, UPDATE_START = 0x30, UPDATE = 0x31, UPDATE_END = 0x32;

    /** Panel block (the data of Send_PanelParam and the start of the find reply), 141 bytes. */
    public static final int PANEL_LENGTH = 141;
    private static final int TAG = 112, SCAN = 120, BRIGHTNESS = 139;

    private final byte[] panel = new byte[PANEL_LENGTH];
    private String ssid;
    private String password = "88888888";
    private int channel = 6;
    private boolean on = true;
    private byte[] schedule;
    private LocalDateTime clock;
    private int clockWeekday;
    private int brightness = 15;
    private final List<byte[]> frames = new ArrayList<byte[]>();

    private final Map<Integer, byte[]> paramParts = new TreeMap<Integer, byte[]>();
    private final Map<Integer, byte[]> dataParts = new TreeMap<Integer, byte[]>();
    private byte[] programParam;
    private byte[] programData;
    private int programsStored;
    private final Map<Integer, byte[]> firmwareParts = new TreeMap<Integer, byte[]>();
    private byte[] firmware;

    private ServerSocket server;
    private final List<Socket> clients = new ArrayList<Socket>();

    public LedCardStandIn() {
        setModel("ZH-Wm");
        setVersion(1, 2, 30);
        panel[13] = 1;
        setSize(128, 32);
        panel[111] = 1;
        panel[TAG] = (byte) 0xFF;
        for (int i = 113; i < 120; i++) {
            panel[i] = (byte) 0xFF;
        }
        panel[127] = 1;
        panel[BRIGHTNESS] = 15;
        panel[140] = 1;
        ssid = "ZH-Wm_000001";
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8899;
        LedCardStandIn card = new LedCardStandIn();
        System.out.println("LED card stand-in on 127.0.0.1:" + card.start(port));
        Thread.currentThread().join();
    }

    /** Listens on 127.0.0.1 (port 0: a free one) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "led-card-stand-in");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    public synchronized int getPort() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (clients) {
            for (Socket s : clients) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            clients.clear();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                synchronized (clients) {
                    clients.add(s);
                }
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        serve(s);
                    }
                }, "led-card-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] frame = readFrame(in);
                if (frame == null) {
                    break;
                }
                byte[] reply = handle(frame);
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException ignored) {
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            synchronized (clients) {
                clients.remove(s);
            }
        }
    }

    /** The next frame with a valid CRC and end byte; bytes before a head are skipped. */
    private static byte[] readFrame(InputStream in) throws IOException {
        while (true) {
            int b;
            do {
                b = in.read();
                if (b < 0) {
                    return null;
                }
            } while (b != 0x78);
            byte[] head = new byte[11];
            head[0] = 0x78;
            if (!readFully(in, head, 1, 10)) {
                return null;
            }
            int n = (head[9] & 0xFF) | ((head[10] & 0xFF) << 8);
            byte[] frame = new byte[n + 14];
            System.arraycopy(head, 0, frame, 0, 11);
            if (!readFully(in, frame, 11, n + 3)) {
                return null;
            }
            int crc = crc16(frame, frame.length - 3);
            if (frame[frame.length - 1] == (byte) 0xA5 && frame[frame.length - 3] == (byte) crc
                    && frame[frame.length - 2] == (byte) (crc >> 8)) {
                return frame;
            }
        }
    }

    private static boolean readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int r = in.read(b, off, len);
            if (r < 0) {
                return false;
            }
            off += r;
            len -= r;
        }
        return true;
    }

    /** CRC-16 (init 0xFFFF, reflected polynomial 0xA001) of the first len bytes. */
    public static int crc16(byte[] b, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= b[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    /** Applies one frame to the card's state and returns its reply (null: no answer). */
    private synchronized byte[] handle(byte[] f) {
        frames.add(f);
        int cmd = f[4] & 0xFF;
        int ext = (f[5] & 0xFF) | (f[6] & 0xFF) << 8 | (f[7] & 0xFF) << 16 | (f[8] & 0xFF) << 24;
        byte[] d = Arrays.copyOfRange(f, 11, f.length - 3);
        byte[] answer = new byte[0];
        switch (cmd) {
            case FIND:
                answer = Arrays.copyOf(panel, PANEL_LENGTH + 64);
                putString(answer, PANEL_LENGTH, ssid);
                putString(answer, PANEL_LENGTH + 32, password);
                break;
            case READ_VERSION:
                answer = Arrays.copyOf(panel, 13);
                break;
            case SEND_PANEL_PARAM:
                // Model and version are the card's own; an unset tag (0xFF) keeps the stored one.
                if (d.length >= PANEL_LENGTH) {
                    byte tag = d[TAG] == (byte) 0xFF ? panel[TAG] : d[TAG];
                    System.arraycopy(d, 13, panel, 13, PANEL_LENGTH - 13);
                    panel[TAG] = tag;
                    brightness = panel[BRIGHTNESS] & 0xFF;
                }
                break;
            case SEND_START:
                paramParts.clear();
                dataParts.clear();
                break;
            case SEND_DIS_PARAM:
                paramParts.put(ext, d);
                break;
            case SEND_DIS_DATA:
                dataParts.put(ext, d);
                break;
            case SEND_OFF:
                programParam = join(paramParts);
                programData = join(dataParts);
                programsStored++;
                break;
            case CTRL_ON:
                on = true;
                break;
            case CTRL_OFF:
                on = false;
                break;
            case CTRL_TIMING:
                clock = LocalDateTime.of((d[5] & 0xFF) | (d[6] & 0xFF) << 8, d[4], d[3], d[2], d[1], d[0]);
                clockWeekday = d[7];
                break;
            case CTRL_LUMINANCE:
                brightness = d[3] & 0xFF;
                panel[BRIGHTNESS] = d[3];
                break;
            case CTRL_START_PARAM:
                schedule = d;
                break;
            case CHANGE_PASSWORD:
                // The old password must be the card's; otherwise the frame is ignored.
                if (!getString(d, 0).equals(password)) {
                    return null;
                }
                password = getString(d, 32);
                break;
            case CHANGE_SSID:
                ssid = getString(d, 0);
                break;
            case SET_CHANNEL:
                channel = d[0];
                break;
            case READ_CHANNEL:
                answer = new byte[]{(byte) channel, 0, 0, 0, 0};
                break;
            case UPDATE_START:
                firmwareParts.clear();
                break;
            case UPDATE:
                firmwareParts.put(ext, d);
                break;
            case UPDATE_END:
                firmware = join(firmwareParts);
                break;
            default:
                break;
        }
        return reply(f, answer);
    }

    private static byte[] reply(byte[] f, byte[] data) {
        byte[] r = new byte[data.length + 14];
        System.arraycopy(f, 0, r, 0, 9);
        r[0] = 0x79;
        r[9] = (byte) data.length;
        r[10] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, r, 11, data.length);
        int crc = crc16(r, r.length - 3);
        r[r.length - 3] = (byte) crc;
        r[r.length - 2] = (byte) (crc >> 8);
        r[r.length - 1] = (byte) 0xA5;
        return r;
    }

    private static byte[] join(Map<Integer, byte[]> parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts.values()) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static void putString(byte[] b, int off, String s) {
        byte[] v = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(v, 0, b, off, Math.min(31, v.length));
    }

    private static String getString(byte[] b, int off) {
        int n = 0;
        while (n < 32 && off + n < b.length && b[off + n] != 0) {
            n++;
        }
        return new String(b, off, n, StandardCharsets.UTF_8);
    }

    // ---- the card's state, for tests and the start ----

    public synchronized void setModel(String model) {
        byte[] m = (model + "        ").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(m, 0, panel, 0, 8);
    }

    public synchronized String getModel() {
        return new String(panel, 0, 8, StandardCharsets.US_ASCII).trim();
    }

    public synchronized void setVersion(int major, int minor, int build) {
        panel[8] = (byte) major;
        panel[9] = (byte) minor;
        panel[10] = 0;
        panel[11] = (byte) build;
        panel[12] = 0;
    }

    public synchronized void setSize(int width, int height) {
        panel[14] = (byte) width;
        panel[15] = (byte) (width >> 8);
        panel[16] = (byte) height;
        panel[17] = (byte) (height >> 8);
    }

    public synchronized int getWidth() {
        return (panel[14] & 0xFF) | (panel[15] & 0xFF) << 8;
    }

    public synchronized int getHeight() {
        return (panel[16] & 0xFF) | (panel[17] & 0xFF) << 8;
    }

    public synchronized void setColours(int count) {
        panel[13] = (byte) count;
    }

    public synchronized int getColours() {
        return panel[13];
    }

    /** The 93 routing bytes of the panel block. */
    public synchronized byte[] getRouting() {
        return Arrays.copyOfRange(panel, 18, 111);
    }

    public synchronized int getScanFrequency() {
        return panel[SCAN] & 0xFF;
    }

    public synchronized void setPasswordTag(int tag) {
        panel[TAG] = (byte) tag;
    }

    public synchronized int getPasswordTag() {
        return panel[TAG] & 0xFF;
    }

    public synchronized byte[] getPanelBlock() {
        return panel.clone();
    }

    public synchronized void setPassword(String password) {
        this.password = password;
    }

    public synchronized String getPassword() {
        return password;
    }

    public synchronized void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public synchronized String getSsid() {
        return ssid;
    }

    public synchronized void setChannel(int channel) {
        this.channel = channel;
    }

    public synchronized int getChannel() {
        return channel;
    }

    public synchronized boolean isOn() {
        return on;
    }

    public synchronized int getBrightness() {
        return brightness;
    }

    public synchronized byte[] getSchedule() {
        return schedule;
    }

    public synchronized LocalDateTime getClock() {
        return clock;
    }

    /** Weekday of the last clock setting, 0 = Sunday. */
    public synchronized int getClockWeekday() {
        return clockWeekday;
    }

    /** Every valid frame received, in order. */
    public synchronized List<byte[]> getFrames() {
        return new ArrayList<byte[]>(frames);
    }

    /** Number of programs completely received (Send_Start .. Send_Off). */
    public synchronized int getProgramsStored() {
        return programsStored;
    }

    /** The parameter stream of the last complete program. */
    public synchronized byte[] getProgramParam() {
        return programParam;
    }

    /** The pixel stream of the last complete program. */
    public synchronized byte[] getProgramData() {
        return programData;
    }

    /** The firmware image of the last complete update. */
    public synchronized byte[] getFirmware() {
        return firmware;
    }

    /** One element (text, date/time or dial) of a stored program. */
    public static class Element {
        public int type, x, y, width, height;
        public boolean border;
        public byte[] pixels;
    }

    /**
     * The programs of the last complete program send, as LedControl.Send lays them out: program
     * count; per program element count and orientation; per element type, x, y, width, height,
     * its type block (text 9, date 61, dial 18 bytes), the border (flag, + 24 bytes), pixel offset
     * and length.
     */
    public synchronized List<List<Element>> getPrograms() {
        List<List<Element>> programs = new ArrayList<List<Element>>();
        byte[] p = programParam;
        int i = 0;
        int count = p[i++] & 0xFF;
        for (int k = 0; k < count; k++) {
            List<Element> elements = new ArrayList<Element>();
            int n = p[i++] & 0xFF;
            i++;
            for (int e = 0; e < n; e++) {
                Element el = new Element();
                el.type = p[i++];
                el.x = (short) u16(p, i);
                el.y = (short) u16(p, i + 2);
                el.width = u16(p, i + 4);
                el.height = u16(p, i + 6);
                i += 8;
                i += el.type == 1 ? 9 : el.type == 3 ? 61 : 18;
                el.border = p[i++] == 1;
                if (el.border) {
                    i += 24;
                }
                int off = u16(p, i) | u16(p, i + 2) << 16;
                int len = u16(p, i + 4) | u16(p, i + 6) << 16;
                i += 8;
                el.pixels = Arrays.copyOfRange(programData, off, off + len);
                elements.add(el);
            }
            programs.add(elements);
        }
        return programs;
    }

    private static int u16(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }
}
