/*
 * A plain stand-in for the earbuds device (the Z2010 headphones) on Robolectric's Bluetooth
 * socket. ShadowBluetoothDevice hands one static socket to every device: start() takes it, reads
 * what the app writes (getOutputStreamSink) on its own thread and answers on getInputStreamFeeder
 * from a second thread. It parses HCI command frames [0x01, opcode, length, params] (MMI commands
 * under opcode 0xFC00, DSP suspend/resume under 0x0F00) and ACL frames [0x02, handle, length(2),
 * opcode(2), params], and answers from its own state below: no canned replies.
 * Replies: MMI Resp [0x04, 0xFF, 3, id, id2 + 1, value], Ind [0x04, 0xFF, n + 2, id, id2 + 2,
 * data]; ACL [0x02, handle, length(2), 0x0E, 0x04, opcode(2), status, ...], read
 * [0x02, handle, length(2), 0x09, 0x04, status, addr(3), data].
 * Use: turn the adapter on, start() before the app connects. Like a device that accepts a new
 * connection, once the app has connected a socket the shadow is reset and the next socket put up,
 * so a reconnect finds it. stop() drops every link (the app's reader fails about 2 s later, as
 * pipes notice a dead writer, and its connect fails); start() offers a link again. silent,
 * silentId, failId (failCount times) and cutId let error paths run; the public state fields may
 * be set at any time.
 */
package stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Earbuds {
    public static final String ADDRESS = "00:1A:7D:DA:71:13";
    private static final UUID SPP = UUID.fromString("00000000-0000-0000-0099-aabbccddeeff");
    private static final int OK = 0, FAIL = 1, EQ_TOTAL = 5, FLASH_SIZE = 0x10000, EVT_MAP_ADDR = 0x9000;
    public static final int VC_ADDR = 0x4000;

    /** Reads commands and answers none. */
    public volatile boolean silent;
    /** Command id in wire order (0x2D48 set EQ, 0x0504 erase, 0x1048 DSP suspend): failing status. */
    public volatile int failId = -1;
    /** How many more times failId fails; below zero, every time. */
    public volatile int failCount = -1;
    /** Command id in wire order that is heard but never answered. */
    public volatile int silentId = -1;
    /** Command id in wire order whose ACL reply is cut off before its status byte. */
    public volatile int cutId = -1;
    public volatile byte rssi = -20;
    public volatile int eqIndex = 1;
    public volatile boolean transparency;
    /** major, minor, then two little-endian 16-bit numbers. */
    public volatile byte[] fw = {1, 2, 3, 0, 4, 0};
    /** major in the high nibble, minor in the low one. */
    public volatile byte hw = 0x21;
    /** Charge status of the leader and of the follower. */
    public volatile byte charging, followerCharging;
    public final byte[] flash = new byte[FLASH_SIZE];
    public volatile boolean locked = true, dspSuspended;
    /** Every frame heard, in order, answered or not. */
    public final List<byte[]> heard = Collections.synchronizedList(new ArrayList<byte[]>());

    private volatile int auxEqIndex = 1;
    private volatile byte masterGain = 5, slaveGain = 5, volume = 64, vpLang, battery = 80, rightBattery = 75;
    private volatile byte voiceAssistant;
    private volatile boolean voicePrompt = true, voiceCommand = true, callerName = true;
    private final List<Session> sessions = new ArrayList<Session>();

    public Earbuds() {
        Arrays.fill(flash, (byte) 0xFF);
        for (int i = 0; i < 310; i++)
            flash[VC_ADDR + i] = (byte) i;
        // VC header: database pointer, then event map pointer (big-endian, flash at 0x800000)
        putBe(VC_ADDR, 0x800000 + VC_ADDR + 310);
        putBe(VC_ADDR + 4, 0x800000 + EVT_MAP_ADDR);
        for (int i = 0; i < 128; i++)
            flash[EVT_MAP_ADDR + i] = (byte) (i * 3);
    }

    /** Offers a link: resets the shadow's socket and listens on the new one. */
    public synchronized void start() throws IOException {
        stop();
        offer();
    }

    /** Drops every link: the threads end, so the app's reads and writes fail. */
    public synchronized void stop() {
        for (Session s : sessions)
            s.end();
        sessions.clear();
    }

    // Once the app has connected (or closed) a socket, the next one is put up at once, as a device
    // that accepts a new connection, so a reconnect finds a fresh socket.
    private synchronized void next(Session s) {
        if (sessions.contains(s)) {
            try {
                offer();
            } catch (IOException e) {
                // no new link then
            }
        }
    }

    private void offer() throws IOException {
        ShadowBluetoothDevice.reset();
        sessions.add(new Session(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(SPP)));
    }

    private synchronized void closed(Session s) {
        s.end();
        sessions.remove(s);
    }

    private void putBe(int at, int v) {
        for (int i = 0; i < 4; i++)
            flash[at + i] = (byte) (v >> (24 - 8 * i));
    }

    private static int u24(byte[] p, int at) {
        return ((p[at] & 0xff) << 16) | ((p[at + 1] & 0xff) << 8) | (p[at + 2] & 0xff);
    }

    private boolean failing(byte id1, byte id2) {
        if (failId != (((id1 & 0xff) << 8) | (id2 & 0xff)) || failCount == 0)
            return false;
        if (failCount > 0)
            failCount--;
        return true;
    }

    private boolean quiet(byte[] body) {
        return silent || body.length < 2 || silentId == (((body[0] & 0xff) << 8) | (body[1] & 0xff));
    }

    private final class Session {
        private final InputStream in;
        private final OutputStream out;
        private final LinkedBlockingQueue<byte[]> replies = new LinkedBlockingQueue<byte[]>();
        private volatile boolean running = true;
        private final Thread reader, writer;
        private final BluetoothSocket socket;
        private boolean nextOffered;

        Session(BluetoothSocket socket) {
            this.socket = socket;
            ShadowBluetoothSocket shadow = Shadow.extract(socket);
            in = shadow.getOutputStreamSink();
            out = shadow.getInputStreamFeeder();
            reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    readLoop();
                }
            }, "earbuds-reader");
            writer = new Thread(new Runnable() {
                @Override
                public void run() {
                    writeLoop();
                }
            }, "earbuds-writer");
            reader.setDaemon(true);
            writer.setDaemon(true);
            reader.start();
            writer.start();
        }

        void end() {
            running = false;
            reader.interrupt();
            writer.interrupt();
            try {
                socket.close(); // a socket the app has not taken can no longer connect
            } catch (IOException e) {
                // closed already
            }
        }

        private synchronized void offerNext() {
            if (!nextOffered) {
                nextOffered = true;
                next(this);
            }
        }

        private void writeLoop() {
            while (running) {
                try {
                    if (socket.isConnected())
                        offerNext();
                    byte[] p = replies.poll(20, TimeUnit.MILLISECONDS);
                    if (p != null) {
                        out.write(p);
                        out.flush();
                    }
                } catch (InterruptedException e) {
                    return;
                } catch (IOException e) {
                    // the app's side is gone: the reply is lost
                }
            }
        }

        /** A read that outlives the app's writing threads: a dead writer is not the end. */
        private int read() throws IOException {
            while (true) {
                try {
                    return in.read();
                } catch (IOException e) {
                    String m = e.getMessage();
                    if (!running || !("Write end dead".equals(m) || "Pipe broken".equals(m)))
                        throw e;
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException ie) {
                        throw e;
                    }
                }
            }
        }

        private byte[] read(int n) throws IOException {
            byte[] b = new byte[n];
            for (int i = 0; i < n; i++) {
                int c = read();
                if (c < 0)
                    throw new IOException("closed");
                b[i] = (byte) c;
            }
            return b;
        }

        private void readLoop() {
            try {
                while (running) {
                    int lead = read();
                    if (lead < 0)
                        break;
                    if (lead == 0x01) {
                        byte[] h = read(3);
                        byte[] params = read(h[2] & 0xff);
                        hear(lead, h, params);
                        if (!quiet(params))
                            hci(((h[1] & 0xff) << 8) | (h[0] & 0xff), params);
                    } else if (lead == 0x02) {
                        byte[] h = read(4);
                        byte[] payload = read(((h[3] & 0xff) << 8) | (h[2] & 0xff));
                        hear(lead, h, payload);
                        if (!quiet(payload))
                            acl(h, payload);
                    }
                }
            } catch (IOException e) {
                if (!running)
                    return;
            }
            // the app closed its side
            offerNext();
            closed(this);
        }

        private void hear(int lead, byte[] h, byte[] body) {
            byte[] f = new byte[1 + h.length + body.length];
            f[0] = (byte) lead;
            System.arraycopy(h, 0, f, 1, h.length);
            System.arraycopy(body, 0, f, 1 + h.length, body.length);
            heard.add(f);
        }

        private void send(byte[] p) {
            replies.add(p);
        }

        private void event(byte id1, int kind, byte... data) {
            byte[] p = new byte[5 + data.length];
            p[0] = 0x04;
            p[1] = (byte) 0xFF;
            p[2] = (byte) (2 + data.length);
            p[3] = id1;
            p[4] = (byte) kind;
            System.arraycopy(data, 0, p, 5, data.length);
            send(p);
        }

        private void hci(int opcode, byte[] p) {
            byte id1 = p[0], id2 = p[1];
            byte[] d = Arrays.copyOfRange(p, 2, p.length);
            if (failing(id1, id2)) {
                event(id1, id2 + 1, (byte) FAIL);
                return;
            }
            if (opcode == 0x0F00) {
                int st = OK;
                if (id1 == 0x10)
                    dspSuspended = true;
                else if (id1 == 0x11 && dspSuspended)
                    dspSuspended = false;
                else
                    st = FAIL;
                event(id1, id2 + 1, (byte) st);
            } else if (opcode == 0xFC00) {
                if (id1 == 0x01 && id2 == 0x52) {
                    event(id1, id2 + 1, (byte) OK);
                } else if (id1 == (byte) 0xBC && d.length >= 6) {
                    event(id1, id2 + 1, (byte) (newer(d) ? OK : FAIL));
                } else if (id2 == 0x48) {
                    mmi(id1, d);
                }
            }
        }

        /** An update is accepted when its version is above the running one. */
        private boolean newer(byte[] v) {
            int[] a = {v[0] & 0xff, v[1] & 0xff, u16(v, 2), u16(v, 4)};
            int[] b = {fw[0] & 0xff, fw[1] & 0xff, u16(fw, 2), u16(fw, 4)};
            for (int i = 0; i < 4; i++)
                if (a[i] != b[i])
                    return a[i] > b[i];
            return false;
        }

        private int u16(byte[] v, int at) {
            return ((v[at + 1] & 0xff) << 8) | (v[at] & 0xff);
        }

        private void mmi(byte id, byte[] d) {
            byte v = d.length > 0 ? d[0] : 0;
            int st = OK;
            switch (id) {
                case 0x20: resp(id, battery); return;
                case 0x21: resp(id, rightBattery); return;
                case 0x22: break; // find tone played
                case 0x23: resp(id, volume); return;
                case 0x24: if (d.length == 1 && v >= 0) volume = v; else st = FAIL; break;
                case 0x25: voicePrompt = true; break;
                case 0x26: voicePrompt = false; break;
                case 0x27: resp(id, voicePrompt ? 1 : 0); return;
                case 0x28: vpLang = (byte) ((vpLang + 1) % 3); break;
                case 0x29: if (v >= 0 && v < 3) vpLang = v; else st = FAIL; break;
                case 0x2A: voiceCommand = true; break;
                case 0x2B: voiceCommand = false; break;
                case 0x2C: resp(id, voiceCommand ? 1 : 0); return;
                case 0x2D: if (v >= 1 && v <= EQ_TOTAL) eqIndex = v; else st = FAIL; break;
                case 0x2E: if (v >= 1 && v <= EQ_TOTAL) auxEqIndex = v; else st = FAIL; break;
                case 0x2F:
                    resp(id, OK);
                    event(id, 0x4A, (byte) eqIndex, (byte) auxEqIndex, (byte) EQ_TOTAL, (byte) EQ_TOTAL, (byte) 1);
                    return;
                case 0x30: eqIndex = eqIndex % EQ_TOTAL + 1; break;
                case 0x31: callerName = true; break;
                case 0x32: callerName = false; break;
                case 0x33: resp(id, callerName ? 1 : 0); return;
                case 0x34:
                case 0x35: // the follower runs the same firmware
                    resp(id, OK);
                    event(id, 0x4A, fw);
                    return;
                case 0x36: resp(id, charging); return;
                case 0x37: resp(id, followerCharging); return;
                case 0x38: // MMI action 0x0E01 toggles transparency
                    if (d.length == 2 && d[0] == 0x01 && d[1] == 0x0E) transparency = !transparency;
                    else st = FAIL;
                    break;
                case 0x39: masterGain = v; break;
                case 0x3A: slaveGain = v; break;
                case 0x3B: resp(id, masterGain); return;
                case 0x3C: resp(id, slaveGain); return;
                case 0x3D:
                case 0x3E: resp(id, transparency ? 0 : 1); return; // 0 = on, as the app reads it
                case 0x3F: resp(id, hw); return;
                case 0x40: if (v >= 0 && v < 3) voiceAssistant = v; else st = FAIL; break;
                case 0x41: resp(id, voiceAssistant); return;
                case 0x42: resp(id, rssi); return;
                default: st = FAIL;
            }
            resp(id, st);
        }

        private void resp(byte id, int value) {
            event(id, 0x49, (byte) value);
        }

        private void acl(byte[] h, byte[] p) {
            byte op = p[0];
            int st = OK;
            boolean fail = failing(p[0], p[1]) || p[1] != 0x04;
            if (op == 0x09 && p.length >= 7) { // read
                int addr = u24(p, 2), n = ((p[5] & 0xff) << 8) | (p[6] & 0xff);
                boolean ok = !fail && addr + n <= FLASH_SIZE;
                byte[] r = new byte[6 + (ok ? n : 0)];
                r[0] = 0x09;
                r[1] = 0x04;
                r[2] = (byte) (ok ? OK : FAIL);
                System.arraycopy(p, 2, r, 3, 3);
                if (ok)
                    System.arraycopy(flash, addr, r, 6, n);
                aclSend(h, r);
                return;
            }
            // erase and program echo their address, failing or not
            byte[] extra = (op == 0x05 || op == 0x08) && p.length >= 5 ? Arrays.copyOfRange(p, 2, 5) : new byte[0];
            if (fail) {
                st = FAIL;
            } else if (op == 0x22) { // VC address
                int a = 0x800000 + VC_ADDR;
                extra = new byte[] {(byte) (a >> 16), (byte) (a >> 8), (byte) a};
            } else if (op == 0x11) {
                locked = true;
            } else if (op == 0x12) {
                locked = false;
            } else if (op == 0x05 && p.length >= 5) { // erase the 4 KB sector
                int addr = u24(p, 2) & ~0xFFF;
                if (locked || addr >= FLASH_SIZE)
                    st = FAIL;
                else
                    Arrays.fill(flash, addr, addr + 0x1000, (byte) 0xFF);
            } else if (op == 0x08 && p.length >= 6) { // program: addr, crc, data on erased flash
                int addr = u24(p, 2), n = p.length - 6;
                st = writable(addr, n, true) ? OK : FAIL;
                if (st == OK)
                    System.arraycopy(p, 6, flash, addr, n);
            } else if (op == 0x0A && p.length >= 7) { // byte program: addr, length, data
                int addr = u24(p, 2), n = Math.min(((p[5] & 0xff) << 8) | (p[6] & 0xff), p.length - 7);
                st = writable(addr, n, false) ? OK : FAIL;
                for (int i = 0; st == OK && i < n; i++)
                    flash[addr + i] &= p[7 + i];
            } else {
                st = FAIL;
            }
            byte[] r = new byte[5 + extra.length];
            r[0] = 0x0E;
            r[1] = 0x04;
            r[2] = op;
            r[3] = p[1];
            r[4] = (byte) st;
            System.arraycopy(extra, 0, r, 5, extra.length);
            aclSend(h, cutId == (((p[0] & 0xff) << 8) | (p[1] & 0xff)) ? Arrays.copyOf(r, 4) : r);
        }

        /** [0x02, the command's handle, length (little-endian), body] */
        private void aclSend(byte[] h, byte[] body) {
            byte[] r = new byte[5 + body.length];
            r[0] = 0x02;
            r[1] = h[0];
            r[2] = h[1];
            r[3] = (byte) body.length;
            r[4] = (byte) (body.length >> 8);
            System.arraycopy(body, 0, r, 5, body.length);
            send(r);
        }

        private boolean writable(int addr, int n, boolean erased) {
            if (locked || addr + n > FLASH_SIZE)
                return false;
            for (int i = 0; erased && i < n; i++)
                if (flash[addr + i] != (byte) 0xFF)
                    return false;
            return true;
        }
    }
}
