package com.dalraro.control.comm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;

import com.example.zh_android.ui.Loading;
import com.example.zh_android.ui.MainActivity;
import com.example.zh_android.ui.ScreenSetActivity;
import com.dalraro.control.DrawDate;
import com.dalraro.control.DrawDial;
import com.dalraro.control.DrawText;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.Program;
import com.dalraro.control.Subarea;
import com.dalraro.control.define.LedCmdType;
import com.dalraro.control.define.LedcommandType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the app knows of the card it talks to (password tag, Wi-Fi name and password), the find
 * request, the CRC, the pixel packing of the Draw* classes and the sender of the Program.
 *
 * <p>Find reply (command 0x12): bytes 11..151 are the panel block (as Send_PanelParam writes it),
 * then the card's SSID in 152..183 and its Wi-Fi password in 184..215, UTF-8, zero-padded to 32
 * bytes each (data length 205). A reply with a shorter data part comes from a card that does not
 * report them.
 */
public class LedControl {

    /** 面板参数块长度(数据区) */
    public static final int PANEL_BLOCK_LENGTH = 141;
    /** SSID和密码各占32字节 */
    public static final int WIFI_FIELD_LENGTH = 32;
    /** SSID在查找回复中的位置 */
    public static final int SSID_OFFSET = 11 + PANEL_BLOCK_LENGTH;
    /** 密码在查找回复中的位置 */
    public static final int PASSWORD_OFFSET = SSID_OFFSET + WIFI_FIELD_LENGTH;

    /** 手机信息,附加在电脑数据的倒数第二包 */
    public static String phone_info = "";

    private static LedControl instance;

    private int passwordTag = 0;
    private boolean newCard = false;
    private String password = "";
    private String ssid = "";

    private LedControl() {
    }

    public static synchronized LedControl getInstance() {
        if (instance == null) {
            instance = new LedControl();
        }
        return instance;
    }

    public int getPasswordTag() {
        return passwordTag;
    }

    public void setPasswordTag(int passwordTag) {
        this.passwordTag = passwordTag;
    }

    public boolean isNewCard() {
        return newCard;
    }

    public void setNewCard(boolean newCard) {
        this.newCard = newCard;
    }

    public String getPassword() {
        return password;
    }

    public int getPasswordLength() {
        return password.length();
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * 查找/验证灯牌的命令帧
     */
    public static byte[] getFindData() {
        return LedProtocol.GetFindDeviceData();
    }

    /**
     * CRC-16 (init 0xFFFF, reflected polynomial 0xA001) over every byte but the last three (CRC low,
     * CRC high, end byte); the frame itself is left unchanged.
     */
    public static int calcCrc16(byte[] data) {
        byte[] framed = LedProtocol.CRC(data.clone());
        return (framed[data.length - 3] & 0xFF) | (framed[data.length - 2] & 0xFF) << 8;
    }

    /**
     * 写入CRC(倒数第3、2字节)
     */
    public static byte[] CRC(byte[] data) {
        return LedProtocol.CRC(data);
    }

    /**
     * Reads the card's SSID and Wi-Fi password from a find reply. A reply without them leaves the
     * card counted as an old one with no known password.
     */
    public static void getPwdAndSSID(byte[] data) throws IOException {
        LedControl lc = getInstance();
        int length = (data[9] & 0xFF) | ((data[10] & 0xFF) << 8);
        if (length >= PANEL_BLOCK_LENGTH + 2 * WIFI_FIELD_LENGTH
                && data.length >= PASSWORD_OFFSET + WIFI_FIELD_LENGTH) {
            lc.ssid = readString(data, SSID_OFFSET);
            lc.password = readString(data, PASSWORD_OFFSET);
            lc.newCard = true;
        } else {
            lc.password = "";
        }
    }

    private static String readString(byte[] data, int offset) throws IOException {
        int n = 0;
        while (n < WIFI_FIELD_LENGTH && data[offset + n] != 0) {
            n++;
        }
        return new String(data, offset, n, "UTF-8");
    }

    /**
     * 获取手机信息(型号,系统版本,软件版本)
     */
    public static void getDeviceInfo(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        phone_info = "Phone:" + Build.MANUFACTURER + " " + Build.MODEL + ";Android:"
                + Build.VERSION.RELEASE + ";App:" + version;
    }

    public List<Byte> getBitmapByte(Bitmap bitmap) {
        return getBitmapByte(new Bitmap[]{bitmap});
    }

    /**
     * Packs the frames in order, each row by row, 8 pixels a byte with the left pixel in the high
     * bit, a row padded to whole bytes, one plane per panel colour (red, then green, then blue).
     * A null frame adds nothing.
     */
    public List<Byte> getBitmapByte(Bitmap[] bitmaps) {
        List<Byte> list = new ArrayList<Byte>();
        int planes = Math.min(3, LedProject.getInstance().getPanel().colorList.size());
        for (Bitmap bmp : bitmaps) {
            if (bmp == null) {
                continue;
            }
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            int[] pixels = new int[w * h];
            bmp.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int p = 0; p < planes; p++) {
                for (int y = 0; y < h; y++) {
                    int bits = 0;
                    int n = 0;
                    for (int x = 0; x < w; x++) {
                        int c = pixels[y * w + x];
                        int v = p == 0 ? Color.red(c) : p == 1 ? Color.green(c) : Color.blue(c);
                        bits = (bits << 1) | (v >= 128 ? 1 : 0);
                        if (++n == 8) {
                            list.add((byte) bits);
                            bits = 0;
                            n = 0;
                        }
                    }
                    if (n > 0) {
                        list.add((byte) (bits << (8 - n)));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Sends the Program to the card: Send_Start, the panel parameters (Send_PanelParam, so that a
     * screen set up in ScreenSetActivity takes its size), the parameter stream in Send_DisParam
     * frames, the pixel stream in Send_DisData frames (512 bytes each, ext = frame index),
     * Send_Off. Each frame waits for the card's CRC-checked reply and is tried four times.
     *
     * <p>Parameter stream: program count; per program its element count and orientation; per
     * element type (1 text, 3 date/time, 4 dial), x, y, width, height (u16), the type's block, the
     * border (0, or 1 + 12 parameter bytes + 12 colour bytes), the offset and length (u32) of its
     * pixels in the data stream. All numbers little-endian.
     * Text block: entry type, speed, stay time (u32 ms), rotated, pages (u16).
     * Date block: type, date, week and time styles, element count, the X/Y of year, month, day,
     * week, hour, minute, second (s16 pairs), digit, month and week image sizes (u16 pairs), then
     * the lengths (u32) of background, digits, months, weeks, which follow each other as pixels.
     * Dial block: dial style, frames per hand (31), the lengths (u32) of background, hour, minute
     * and second hands.
     *
     * <p>isMain: started by MainActivity (ends in sendOK/sendError), else by ScreenSetActivity
     * (ends in succeed/defeated).
     */
    public static class Send extends AsyncTask<Void, Integer, Boolean> {

        public static final int TYPE_TEXT = 1;
        public static final int TYPE_DATE = 3;
        public static final int TYPE_DIAL = 4;
        private static final int PACK_LENGTH = 512;

        private final Context context;
        private final boolean isMain;

        public Send(Context context, boolean isMain) {
            this.context = context;
            this.isMain = isMain;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Socket socket = new Socket();
            try {
                List<byte[]> frames = getProgramData();
                socket.connect(new InetSocketAddress(LedcommandType.ServerIP, LedcommandType.ServerPort), 1000);
                socket.setSoTimeout(2000);
                OutputStream os = socket.getOutputStream();
                InputStream is = socket.getInputStream();
                for (int i = 0; i < frames.size(); i++) {
                    publishProgress(i * 100 / frames.size());
                    int tries = 0;
                    while (true) {
                        os.write(frames.get(i));
                        os.flush();
                        try {
                            if (isReplyTo(readFrame(is), frames.get(i))) {
                                break;
                            }
                        } catch (SocketTimeoutException e) {
                            // 超时重发
                        }
                        if (++tries > 3) {
                            return false;
                        }
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Loading lc = Loading.getLoading(context);
            if (lc.tv != null) {
                lc.tv.setText(values[0] + "%");
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            Loading.getLoading(context).hideLoading();
            if (isMain) {
                MainActivity main = context instanceof MainActivity ? (MainActivity) context : MainActivity.getInstance();
                if (main == null) {
                    return;
                }
                if (ok) {
                    main.sendOK();
                } else {
                    main.sendError();
                }
            } else if (context instanceof ScreenSetActivity) {
                if (ok) {
                    ((ScreenSetActivity) context).succeed();
                } else {
                    ((ScreenSetActivity) context).defeated();
                }
            }
        }

        private static byte[] readFrame(InputStream is) throws IOException {
            byte[] head = new byte[11];
            readFully(is, head, 0, head.length);
            int n = (head[9] & 0xFF) | ((head[10] & 0xFF) << 8);
            byte[] frame = new byte[n + 14];
            System.arraycopy(head, 0, frame, 0, head.length);
            readFully(is, frame, head.length, n + 3);
            return frame;
        }

        private static void readFully(InputStream is, byte[] b, int off, int len) throws IOException {
            while (len > 0) {
                int r = is.read(b, off, len);
                if (r < 0) {
                    throw new IOException("connection closed");
                }
                off += r;
                len -= r;
            }
        }

        private static boolean isReplyTo(byte[] reply, byte[] sent) {
            int crc = calcCrc16(reply);
            return reply[0] == LedProtocol.protocolReciveHead
                    && reply[4] == sent[4]
                    && reply[reply.length - 3] == (byte) (crc & 0xFF)
                    && reply[reply.length - 2] == (byte) ((crc >> 8) & 0xFF)
                    && reply[reply.length - 1] == LedProtocol.protocolEnd;
        }

        /**
         * 节目的全部发送帧
         */
        public static List<byte[]> getProgramData() {
            ByteArrayOutputStream param = new ByteArrayOutputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            List<Subarea> programs = Program.getInstance().getProgramList();
            param.write(programs.size());
            for (Subarea subarea : programs) {
                List<Object> elements = subarea.getSubareaList();
                param.write(elements.size());
                param.write(subarea.getOrientation());
                for (Object element : elements) {
                    if (element instanceof DrawText) {
                        addText((DrawText) element, param, data);
                    } else if (element instanceof DrawDate) {
                        addDate((DrawDate) element, param, data);
                    } else if (element instanceof DrawDial) {
                        addDial((DrawDial) element, param, data);
                    }
                }
            }
            List<byte[]> frames = new ArrayList<byte[]>();
            LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
            frames.add(LedProtocol.getInstance().GetPanelParamData_ForLoad());
            addFrames(frames, LedCmdType.Send_DisParam, param.toByteArray());
            addFrames(frames, LedCmdType.Send_DisData, data.toByteArray());
            frames.add(LedProtocol.GetDataByCmdAndData(0, LedCmdType.Send_Off, 0, null));
            frames.add(0, getStartFrame(frames.size()));
            return frames;
        }

        private static void addText(DrawText t, ByteArrayOutputStream param, ByteArrayOutputStream data) {
            List<Byte> pixels = t.getToByteArray();
            head(param, TYPE_TEXT, t.getX(), t.getY(), t.getWidth(), t.getHeight());
            param.write(t.getInType());
            param.write(t.getSpeed());
            u32(param, t.getStopTime());
            param.write(t.getTurn() ? 1 : 0);
            u16(param, t.getPage());
            edge(param, t.getmEdgeStyle(), t.getborderParmeter(), t.getmEdgeStyle() != 0 ? t.drawEdge() : null);
            pixels(param, data, pixels);
        }

        private static void addDate(DrawDate d, ByteArrayOutputStream param, ByteArrayOutputStream data) {
            // getBackground also places the parts (the X/Y fields), so it comes first.
            List<Byte> background = d.getBackground();
            List<Byte> numbers = d.getNumberElementByte();
            List<Byte> months = d.getMonthElementByte();
            List<Byte> weeks = d.getWeekElementByte();
            head(param, TYPE_DATE, d.getX(), d.getY(), d.getWidth(), d.getHeight());
            param.write(d.getmType());
            param.write(d.getmDate());
            param.write(d.getmWeek());
            param.write(d.getmTimeStyle());
            param.write(d.getElementCount());
            int[] xy = {d.yearX, d.yearY, d.monthX, d.monthY, d.dayX, d.dayY, d.weekX, d.weekY,
                    d.hourX, d.hourY, d.minuterX, d.minuterY, d.secondX, d.secondY};
            for (int v : xy) {
                u16(param, v);
            }
            size(param, d.getNumberSize());
            size(param, d.getmDate() != 0 ? d.getMonthSize() : null);
            size(param, d.getmWeek() != 0 ? d.getWeekSize() : null);
            u32(param, background.size());
            u32(param, numbers.size());
            u32(param, months.size());
            u32(param, weeks.size());
            edge(param, d.getmEdgeStyle(), d.getborderParmeter(), d.getmEdgeStyle() != 0 ? d.drawEdge() : null);
            List<Byte> all = new ArrayList<Byte>(background);
            all.addAll(numbers);
            all.addAll(months);
            all.addAll(weeks);
            pixels(param, data, all);
        }

        private static void addDial(DrawDial d, ByteArrayOutputStream param, ByteArrayOutputStream data) {
            List<Byte> background = d.getBackgroundInfo();
            List<Byte> hour = d.getHourPointer();
            List<Byte> minute = d.getMinutePointer();
            List<Byte> second = d.getSecondPointer();
            head(param, TYPE_DIAL, d.getX(), d.getY(), d.getWidth(), d.getHeight());
            param.write(d.getmDialStyle());
            param.write(31);
            u32(param, background.size());
            u32(param, hour.size());
            u32(param, minute.size());
            u32(param, second.size());
            edge(param, d.getmEdgeStyle(), d.getborderParmeter(), d.getmEdgeStyle() != 0 ? d.drawEdge() : null);
            List<Byte> all = new ArrayList<Byte>(background);
            all.addAll(hour);
            all.addAll(minute);
            all.addAll(second);
            pixels(param, data, all);
        }

        private static void head(ByteArrayOutputStream param, int type, float x, float y, float w, float h) {
            param.write(type);
            u16(param, (int) x);
            u16(param, (int) y);
            u16(param, (int) w);
            u16(param, (int) h);
        }

        private static void edge(ByteArrayOutputStream param, int style, List<Byte> border, List<Byte> colours) {
            if (style == 0) {
                param.write(0);
                return;
            }
            param.write(1);
            add(param, border);
            add(param, colours);
        }

        private static void size(ByteArrayOutputStream param, List<Integer> size) {
            u16(param, size == null ? 0 : size.get(0));
            u16(param, size == null ? 0 : size.get(1));
        }

        private static void pixels(ByteArrayOutputStream param, ByteArrayOutputStream data, List<Byte> pixels) {
            u32(param, data.size());
            u32(param, pixels.size());
            add(data, pixels);
        }

        private static void add(ByteArrayOutputStream out, List<Byte> bytes) {
            for (Byte b : bytes) {
                out.write(b);
            }
        }

        private static void u16(ByteArrayOutputStream out, int v) {
            out.write(v);
            out.write(v >> 8);
        }

        private static void u32(ByteArrayOutputStream out, int v) {
            u16(out, v);
            u16(out, v >> 16);
        }

        private static void addFrames(List<byte[]> frames, LedCmdType cmd, byte[] stream) {
            for (int i = 0; i * PACK_LENGTH < stream.length; i++) {
                int len = Math.min(PACK_LENGTH, stream.length - i * PACK_LENGTH);
                byte[] part = new byte[len];
                System.arraycopy(stream, i * PACK_LENGTH, part, 0, len);
                frames.add(LedProtocol.GetDataByCmdAndData(0, cmd, i, part));
            }
        }

        /**
         * Send_Start: the model (8 characters), 5 zero bytes, the number of frames after it (u32)
         * and the frame length (u16).
         */
        private static byte[] getStartFrame(int count) {
            StringBuilder model = new StringBuilder(LedProject.getInstance().getPanel().LedModel.replaceAll("_", "-"));
            while (model.length() < 8) {
                model.append(' ');
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(model.toString().getBytes(), 0, 8);
            for (int i = 0; i < 5; i++) {
                b.write(0);
            }
            u32(b, count);
            u16(b, PACK_LENGTH);
            return LedProtocol.GetDataByCmdAndData(0, LedCmdType.Send_Start, 0, b.toByteArray());
        }
    }
}
