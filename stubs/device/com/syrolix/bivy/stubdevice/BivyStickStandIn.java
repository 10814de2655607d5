// BivyStick stand-in peripheral (stubs/): a V2 stick advertising "Bivystick2" or a V1 stick advertising "BIVY", shown to the app through Robolectric's Bluetooth shadows; it keeps its own state and answers the app's commands over GATT.
package com.syrolix.bivy.stubdevice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * One stick. {@link #install()} puts it in range: the phone's adapter is on, a scan finds the
 * stick by its advertised name, and {@code connectGatt} on its BluetoothDevice reaches it. It
 * offers the characteristics the app looks up by UUID and speaks the protocol the app's own code
 * writes and parses:
 * <ul>
 * <li>V1: NUL-terminated ASCII commands written to FFF1. Each reply is queued and read from FFF4;
 *     FFF3 notifies how many replies wait ("00" when none).</li>
 * <li>V2: frames {@code [0x96][u16 LE payload size][payload]} written to 6A7C1902, payload[0] the
 *     request type; replies and unsolicited reports go out the same way as notifications on
 *     6A7C1901, cut to the link's MTU. The battery percentage is the standard 0x2A19.</li>
 * </ul>
 * Messages the app hands over wait in the stick's outbound queue until the satellite link sends
 * them ({@link #transmit()}, at once while {@link #autoTransmit(boolean)} is on). Messages from the
 * satellite wait in the inbound queue ({@link #queueInbound}) until the app fetches them.
 * The stick knows nothing of plans, credits or expiry: those come from the server.
 * Everything the link does reaches the app through the main looper, so a test idles it.
 */
public final class BivyStickStandIn {

    /** Advertised names, spelled as the app's BivyStickVersion spells them. */
    public static final String NAME_V1 = "BIVY";
    public static final String NAME_V2 = "Bivystick2";

    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    // V1: a TI-style service. Commands go to FFF1, replies are read from FFF4, FFF3 notifies.
    static final UUID V1_SERVICE = UUID.fromString("F000FFF0-0451-4000-B000-000000000000");
    static final UUID V1_COMMAND = UUID.fromString("F000FFF1-0451-4000-B000-000000000000");
    static final UUID V1_INCOMING = UUID.fromString("F000FFF3-0451-4000-B000-000000000000");
    static final UUID V1_RESPONSE = UUID.fromString("F000FFF4-0451-4000-B000-000000000000");
    // V2: the custom service, and the standard battery service.
    static final UUID V2_SERVICE = UUID.fromString("6A7C1900-9D85-4C27-B811-4F4EF0BA1B56");
    static final UUID V2_NOTIFY = UUID.fromString("6A7C1901-9D85-4C27-B811-4F4EF0BA1B56");
    static final UUID V2_WRITE = UUID.fromString("6A7C1902-9D85-4C27-B811-4F4EF0BA1B56");
    static final UUID BATTERY_SERVICE = UUID.fromString("0000180F-0000-1000-8000-00805F9B34FB");
    static final UUID BATTERY_LEVEL = UUID.fromString("00002A19-0000-1000-8000-00805F9B34FB");

    // V2 frame marker and payload types (the app's GetMessages, SetMessages, SendMessages and
    // ResponseMessages).
    private static final int FRAME = 0x96;
    private static final int GET_LAST_SIGNAL = 0;
    private static final int GET_QUEUED_MESSAGE = 3;
    private static final int GET_MESSAGE_BUFFER_INFO = 4;
    private static final int GET_MODEM_IMEI = 5;
    private static final int GET_FIRMWARE_VERSION = 6;
    private static final int GET_CHARGE_PORT_INFO = 7;
    private static final int SET_SOS = 0x18;
    private static final int SET_TRACKING = 0x19;
    private static final int SEND_MESSAGE = 0x28;
    private static final int RESPONSE_INBOUND_MESSAGE = 0x29;
    private static final int RESPONSE_SAT_SIGNAL = 0x3d;
    private static final int RESPONSE_SOS_STATE = 0x3e;
    private static final int RESPONSE_MESSAGE_BUFFER_INFO = 0x40;
    private static final int RESPONSE_MODEM_IMEI = 0x41;
    private static final int RESPONSE_FIRMWARE_VERSION = 0x42;
    private static final int RESPONSE_CHARGE_PORT_INFO = 0x43;

    // First byte of a message's own data (the app's MESSAGE_TYPE_* in BivyStickMessageHandler).
    private static final byte MESSAGE_TEXT_RECEIVE = 1;
    private static final byte MESSAGE_FREE_LOCATION = 2;
    private static final byte MESSAGE_PAID_LOCATION = 3;
    private static final byte MESSAGE_FREE_MAILBOX = 17;
    private static final byte MESSAGE_PAID_MAILBOX = 18;
    private static final byte MESSAGE_TRACKING = 26;
    private static final byte MESSAGE_SOS_INITIATE = (byte) 0x96;
    private static final byte MESSAGE_SOS_CANCEL_SEND = (byte) 0x98;

    /** The ATT header takes 3 bytes of each packet. */
    private static final int ATT_HEADER = 3;
    private static final int TEMPERATURE = 20;

    private final boolean v1;
    private final String name;
    private final String serial;
    private final String address;

    private final List<BluetoothGattService> services = new ArrayList<>();
    private final BluetoothGattCharacteristic writeChar;
    private final BluetoothGattCharacteristic notifyChar;
    private final BluetoothGattCharacteristic responseChar;
    private final BluetoothGattCharacteristic batteryChar;

    // Stick state.
    private int battery = 80;
    private int signal = 3;
    private String firmware;
    private final String secondFirmware = "2.0";
    private boolean charging;
    private boolean modemOn = true;
    private boolean sosActive;
    private int trackingInterval;
    private boolean autoTransmit = true;
    private final List<String> received = new ArrayList<>();
    private final List<byte[]> outbound = new ArrayList<>();
    private final Deque<byte[]> awaiting = new ArrayDeque<>();
    private final Deque<Inbound> inbound = new ArrayDeque<>();

    // Link state.
    private BluetoothDevice device;
    private Handler main;
    private StickLink link;
    private boolean connected;
    private int mtu = 23;
    private final Set<UUID> notifying = new HashSet<>();
    /** V1 replies not yet read from FFF4, oldest first. */
    private final Deque<byte[]> replies = new ArrayDeque<>();
    /** V1 command bytes before the NUL. */
    private final ByteArrayOutputStream v1Command = new ByteArrayOutputStream();
    /** V2 frame being reassembled from split writes, or null between frames. */
    private byte[] v2Frame;
    private int v2Have;

    /** A message from the satellite: a text from a number, or a message's raw data. */
    private static final class Inbound {
        final long time;
        final String number;
        final String text;
        final byte[] data;

        Inbound(long time, String number, String text, byte[] data) {
            this.time = time;
            this.number = number;
            this.text = text;
            this.data = data;
        }

        /** The message data as a V2 stick hands it over: type, u32 time, u64 number, text. */
        byte[] v2Data() {
            if (data != null) {
                return data;
            }
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            ByteBuffer b = ByteBuffer.allocate(13 + body.length).order(ByteOrder.LITTLE_ENDIAN);
            b.put(MESSAGE_TEXT_RECEIVE);
            b.putInt((int) time);
            b.putLong(Long.parseLong(number.replaceAll("[^0-9]", "")));
            b.put(body);
            return b.array();
        }
    }

    private BivyStickStandIn(boolean v1, String serial) {
        this.v1 = v1;
        this.name = v1 ? NAME_V1 : NAME_V2;
        this.serial = serial;
        // A V2 stick's version is a whole number, which the app compares with the server's.
        this.firmware = v1 ? "2.0" : "200";
        this.address = addressFor(name, serial);
        if (v1) {
            BluetoothGattService service = new BluetoothGattService(V1_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            writeChar = characteristic(service, V1_COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE);
            notifyChar = characteristic(service, V1_INCOMING,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ);
            responseChar = characteristic(service, V1_RESPONSE, BluetoothGattCharacteristic.PROPERTY_READ);
            responseChar.setValue(new byte[0]);
            notifyChar.setValue("00".getBytes(StandardCharsets.US_ASCII));
            batteryChar = null;
            services.add(service);
        } else {
            BluetoothGattService service = new BluetoothGattService(V2_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            writeChar = characteristic(service, V2_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE);
            notifyChar = characteristic(service, V2_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
            BluetoothGattService batteryService = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            batteryChar = characteristic(batteryService, BATTERY_LEVEL,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
            batteryChar.setValue(new byte[] {(byte) battery});
            responseChar = null;
            services.add(service);
            services.add(batteryService);
        }
    }

    /** A V1 stick ("BIVY") whose modem reports serial as its IMEI. */
    public static BivyStickStandIn v1(String serial) {
        return new BivyStickStandIn(true, serial);
    }

    /** A V2 stick ("Bivystick2") whose modem reports serial as its IMEI. */
    public static BivyStickStandIn v2(String serial) {
        return new BivyStickStandIn(false, serial);
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties) {
        int permissions = 0;
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
            permissions |= BluetoothGattCharacteristic.PERMISSION_READ;
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
            permissions |= BluetoothGattCharacteristic.PERMISSION_WRITE;
        }
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties, permissions);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(c);
        return c;
    }

    /** A random-static style address that stays the same for the same stick. */
    private static String addressFor(String name, String serial) {
        UUID u = UUID.nameUUIDFromBytes((name + "/" + serial).getBytes(StandardCharsets.UTF_8));
        long bits = u.getMostSignificantBits();
        StringBuilder sb = new StringBuilder("C0");
        for (int i = 0; i < 5; i++) {
            sb.append(':').append(String.format("%02X", (bits >>> (8 * i)) & 0xff));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- installing

    /**
     * Puts the stick in range of the Robolectric phone: the phone has BLE and its adapter is on,
     * scans (now running or started later) report the stick's advertisement, and connectGatt on
     * its device reaches it. Call inside a Robolectric test, on the main thread.
     */
    public synchronized BivyStickStandIn install() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        main = new Handler(Looper.getMainLooper());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowDevice.setGattConnectionInterceptor(this::gattCreated);

        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -60,
                SystemClock.elapsedRealtimeNanos());
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        ShadowBluetoothLeScanner shadowScanner = shadowOf(scanner);
        shadowScanner.addScanResult(result);
        for (ScanCallback callback : shadowScanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return this;
    }

    /** Flags, then the complete local name. */
    private byte[] advertisement() {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(3 + 2 + n.length);
        b.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
        b.put((byte) (n.length + 1)).put((byte) 0x09).put(n);
        return b.array();
    }

    /** The app called connectGatt: offer the services and answer through a link. */
    private synchronized void gattCreated(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        for (BluetoothGattService service : services) {
            shadowGatt.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    shadowGatt.allowCharacteristicNotification(c);
                }
            }
        }
        BluetoothGattCallback app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new StickLink(this, gatt, app, main));
        // The stick is in range, so the connection comes up.
        shadowGatt.notifyConnection(address);
    }

    synchronized void linkChanged(StickLink newLink, boolean up) {
        if (up) {
            link = newLink;
            connected = true;
        } else if (link == newLink) {
            connected = false;
        } else {
            return;
        }
        // A new connection starts clean: no subscriptions, no half-received command, no replies.
        notifying.clear();
        replies.clear();
        v1Command.reset();
        v2Frame = null;
        mtu = 23;
        if (responseChar != null) {
            responseChar.setValue(new byte[0]);
        }
        for (BluetoothGattService service : services) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                BluetoothGattDescriptor cccd = c.getDescriptor(CCCD);
                if (cccd != null) {
                    cccd.setValue(null);
                }
            }
        }
    }

    synchronized void descriptorWritten(BluetoothGattDescriptor descriptor, byte[] value) {
        if (!CCCD.equals(descriptor.getUuid()) || descriptor.getCharacteristic() == null) {
            return;
        }
        UUID uuid = descriptor.getCharacteristic().getUuid();
        if (value != null && value.length > 0 && (value[0] & 0x03) != 0) {
            notifying.add(uuid);
        } else {
            notifying.remove(uuid);
        }
    }

    synchronized void mtuChanged(int newMtu) {
        mtu = newMtu;
    }

    synchronized void written(UUID uuid, byte[] value) {
        if (!uuid.equals(writeChar.getUuid())) {
            return;
        }
        if (v1) {
            v1Write(value);
        } else {
            v2Write(value);
        }
    }

    synchronized void read(UUID uuid) {
        if (v1 && uuid.equals(V1_RESPONSE)) {
            // The value just read was the oldest reply; the next one takes its place.
            replies.poll();
            responseChar.setValue(replies.isEmpty() ? new byte[0] : replies.peek());
            v1NotifyWaiting();
        }
    }

    private void send(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (connected && link != null && notifying.contains(characteristic.getUuid())) {
            link.notify(characteristic, value);
        }
    }

    // ---------------------------------------------------------------- V1 protocol

    private void v1Write(byte[] value) {
        for (byte b : value) {
            if (b == 0) {
                String command = new String(v1Command.toByteArray(), StandardCharsets.US_ASCII);
                v1Command.reset();
                if (!command.isEmpty()) {
                    v1Handle(command);
                }
            } else {
                v1Command.write(b);
            }
        }
    }

    private void v1Handle(String command) {
        received.add(command);
        if (command.startsWith("01=")) {
            v1Message(command.substring(3));
            return;
        }
        if (command.startsWith("18=")) {
            String arg = command.substring(3);
            if (arg.equals("1")) {
                modemOn = true;
            } else if (arg.equals("0")) {
                modemOn = false;
            }
            v1Reply("18=" + (modemOn ? "1" : "0"));
            return;
        }
        switch (command) {
            case "11":
                v1Reply("11=" + signal);
                break;
            case "20":
                v1Reply("20=" + serial);
                break;
            case "30":
                v1Reply("30=" + TEMPERATURE + "," + fuelGauge() + "," + millivolts());
                break;
            case "50":
                // The app drops the first character of a version.
                v1Reply("50=V" + firmware);
                break;
            case "06":
                v1Reply("06=V" + secondFirmware);
                break;
            case "05":
                v1Reply("05=" + awaiting.size());
                break;
            case "09":
                v1Deliver();
                break;
            case "15":
                // After a reset the stick announces itself with its version banner.
                v1Reply("V2");
                break;
            case "17":
                awaiting.clear();
                break;
            default:
                // "35" (calibrate) and "66" (firmware update) have no reply.
                break;
        }
    }

    /** "01=<unix s>,1,0,<base64 data>": a message to send. */
    private void v1Message(String args) {
        // The data follows the time, network and flag fields.
        int comma = args.indexOf(',');
        if (comma != -1) {
            comma = args.indexOf(',', comma + 1);
        }
        if (comma != -1) {
            comma = args.indexOf(',', comma + 1);
        }
        if (comma == -1) {
            return;
        }
        byte[] data;
        try {
            // The app's Base64.DEFAULT may leave line breaks inside the payload.
            data = Base64.getMimeDecoder().decode(args.substring(comma + 1));
        } catch (IllegalArgumentException e) {
            return;
        }
        accept(data);
    }

    /** Replies to "09": every waiting message, or a count of none. */
    private void v1Deliver() {
        if (inbound.isEmpty()) {
            v1Reply("09=0");
            return;
        }
        while (!inbound.isEmpty()) {
            Inbound m = inbound.poll();
            if (m.text != null) {
                v1Reply("09=" + m.time + ",1," + m.number + "," + m.text);
            } else {
                v1Reply("01=" + m.time + ",1,0," + Base64.getEncoder().encodeToString(m.data));
            }
        }
    }

    /** Queues a reply for reading from FFF4 and tells the app through FFF3. */
    private void v1Reply(String text) {
        if (!connected) {
            return;
        }
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        byte[] r = new byte[t.length + 1];
        System.arraycopy(t, 0, r, 0, t.length);
        replies.add(r);
        responseChar.setValue(replies.peek());
        v1NotifyWaiting();
    }

    private void v1NotifyWaiting() {
        send(notifyChar, String.format("%02d", replies.size()).getBytes(StandardCharsets.US_ASCII));
    }

    /** The reply a V1 stick gives once the satellite took a message, by the message's type. */
    private static String sentMarker(byte[] data) {
        byte type = data.length > 0 ? data[0] : 0;
        if (type == MESSAGE_FREE_LOCATION || type == MESSAGE_PAID_LOCATION || type == MESSAGE_TRACKING) {
            return "03Success";
        }
        if (type == MESSAGE_FREE_MAILBOX || type == MESSAGE_PAID_MAILBOX) {
            return "16Success";
        }
        return "01Success";
    }

    /** Fuel gauge on the stand-in's scale: 0 to 4500 for 0 to 100 %. */
    private int fuelGauge() {
        return battery * 45;
    }

    /** Cell voltage in mV: 3000 (empty) to 4200 (full). */
    private int millivolts() {
        return 3000 + battery * 12;
    }

    // ---------------------------------------------------------------- V2 protocol

    private void v2Write(byte[] value) {
        int i = 0;
        while (i < value.length) {
            if (v2Frame == null) {
                // Anything that is not a frame start is padding after a frame.
                if ((value[i] & 0xff) != FRAME || value.length - i < 3) {
                    return;
                }
                v2Frame = new byte[(value[i + 1] & 0xff) | (value[i + 2] & 0xff) << 8];
                v2Have = 0;
                i += 3;
            }
            int n = Math.min(v2Frame.length - v2Have, value.length - i);
            System.arraycopy(value, i, v2Frame, v2Have, n);
            v2Have += n;
            i += n;
            if (v2Have == v2Frame.length) {
                byte[] payload = v2Frame;
                v2Frame = null;
                if (payload.length > 0) {
                    v2Handle(payload);
                }
            }
        }
    }

    private void v2Handle(byte[] p) {
        int type = p[0] & 0xff;
        switch (type) {
            case GET_LAST_SIGNAL:
                received.add("GET_LAST_SIGNAL");
                v2Send(RESPONSE_SAT_SIGNAL, new byte[] {(byte) signal});
                break;
            case GET_QUEUED_MESSAGE: {
                received.add("GET_QUEUED_MESSAGE");
                Inbound m = inbound.poll();
                byte[] data = m == null ? new byte[0] : m.v2Data();
                v2Send(RESPONSE_INBOUND_MESSAGE, concat(le16(data.length), data));
                break;
            }
            case GET_MESSAGE_BUFFER_INFO:
                received.add("GET_MESSAGE_BUFFER_INFO");
                v2BufferInfo();
                break;
            case GET_MODEM_IMEI:
                received.add("GET_MODEM_IMEI");
                v2Send(RESPONSE_MODEM_IMEI, serial.getBytes(StandardCharsets.US_ASCII));
                break;
            case GET_FIRMWARE_VERSION: {
                received.add("GET_FIRMWARE_VERSION");
                byte[] f = firmware.getBytes(StandardCharsets.UTF_8);
                v2Send(RESPONSE_FIRMWARE_VERSION, concat(le16(f.length), f));
                break;
            }
            case GET_CHARGE_PORT_INFO:
                received.add("GET_CHARGE_PORT_INFO");
                v2Send(RESPONSE_CHARGE_PORT_INFO, new byte[] {(byte) (charging ? 1 : 0)});
                break;
            case SET_SOS: {
                // [type, active, suppress initiate message, send acknowledgment]
                boolean active = p.length > 1 && p[1] != 0;
                received.add("SET_SOS " + (active ? 1 : 0));
                sosActive = active;
                if (p.length > 3 && p[3] != 0) {
                    v2Send(RESPONSE_SOS_STATE, new byte[] {(byte) (active ? 1 : 0)});
                }
                break;
            }
            case SET_TRACKING:
                // [type, minutes, 0]
                trackingInterval = p.length > 1 ? p[1] & 0xff : 0;
                received.add("SET_TRACKING " + trackingInterval);
                break;
            case SEND_MESSAGE: {
                // [type, u16 LE data size, data]
                int size = p.length >= 3 ? (p[1] & 0xff) | (p[2] & 0xff) << 8 : 0;
                byte[] data = new byte[Math.max(0, Math.min(size, p.length - 3))];
                System.arraycopy(p, 3, data, 0, data.length);
                received.add("SEND_MESSAGE " + (data.length > 0 ? data[0] : 0));
                accept(data);
                break;
            }
            default:
                received.add(String.format("UNKNOWN 0x%02X", type));
                break;
        }
    }

    /** [inbound ready, outbound awaiting the satellite, messages held], each u32 LE. */
    private void v2BufferInfo() {
        ByteBuffer b = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(inbound.size()).putInt(awaiting.size()).putInt(inbound.size() + awaiting.size());
        v2Send(RESPONSE_MESSAGE_BUFFER_INFO, b.array());
    }

    /** Frames [id, body] and notifies it in packets of at most MTU - 3 bytes. */
    private void v2Send(int id, byte[] body) {
        byte[] frame = new byte[3 + 1 + body.length];
        frame[0] = (byte) FRAME;
        frame[1] = (byte) ((1 + body.length) & 0xff);
        frame[2] = (byte) (((1 + body.length) >> 8) & 0xff);
        frame[3] = (byte) id;
        System.arraycopy(body, 0, frame, 4, body.length);
        int packet = Math.max(1, mtu - ATT_HEADER);
        for (int i = 0; i < frame.length; i += packet) {
            byte[] part = new byte[Math.min(packet, frame.length - i)];
            System.arraycopy(frame, i, part, 0, part.length);
            send(notifyChar, part);
        }
    }

    private static byte[] le16(int value) {
        return new byte[] {(byte) (value & 0xff), (byte) ((value >> 8) & 0xff)};
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    // ---------------------------------------------------------------- messages

    /** The app handed over a message for the satellite. */
    private void accept(byte[] data) {
        outbound.add(data);
        awaiting.add(data);
        if (data.length > 0 && data[0] == MESSAGE_SOS_INITIATE) {
            sosActive = true;
        } else if (data.length > 0 && data[0] == MESSAGE_SOS_CANCEL_SEND) {
            sosActive = false;
        }
        if (autoTransmit) {
            transmit();
        }
    }

    /**
     * The satellite link sends every waiting outbound message. A V1 stick reports each one; a V2
     * stick reports its new queue sizes.
     */
    public synchronized void transmit() {
        if (awaiting.isEmpty()) {
            return;
        }
        List<byte[]> sent = new ArrayList<>(awaiting);
        awaiting.clear();
        if (v1) {
            for (byte[] data : sent) {
                v1Reply(sentMarker(data));
            }
        } else if (connected) {
            v2BufferInfo();
        }
    }

    /** A text from number arrives by satellite (a V2 stick needs a numeric number). */
    public synchronized BivyStickStandIn queueInbound(String number, String text) {
        return queue(new Inbound(System.currentTimeMillis() / 1000, number, text, null));
    }

    /**
     * A message arrives by satellite as raw message data, first byte its type (as the app's
     * BivyStickMessageHandler.handleInboundMessageData reads it).
     */
    public synchronized BivyStickStandIn queueInbound(byte[] messageData) {
        return queue(new Inbound(System.currentTimeMillis() / 1000, null, null, messageData.clone()));
    }

    private BivyStickStandIn queue(Inbound m) {
        inbound.add(m);
        if (v1) {
            v1Reply("01=" + inbound.size());
        } else if (connected) {
            v2BufferInfo();
        }
        return this;
    }

    // ---------------------------------------------------------------- state for tests

    /** The BluetoothDevice the app sees (after {@link #install()}). */
    public synchronized BluetoothDevice device() {
        return device;
    }

    public String name() {
        return name;
    }

    public String address() {
        return address;
    }

    public String serial() {
        return serial;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** The stick drops the link (the app's auto-connect may bring it back). */
    public synchronized void disconnect() {
        if (connected && link != null) {
            shadowOf(link.gatt).notifyDisconnection(address);
        }
    }

    /** Every complete command the app wrote, decoded: V1 the ASCII command, V2 the request name. */
    public synchronized List<String> received() {
        return Collections.unmodifiableList(new ArrayList<>(received));
    }

    /** Every message's data the app handed over for the satellite, in order. */
    public synchronized List<byte[]> outbound() {
        List<byte[]> r = new ArrayList<>();
        for (byte[] d : outbound) {
            r.add(d.clone());
        }
        return r;
    }

    /** Messages handed over but not yet sent by the satellite. */
    public synchronized int awaitingTransmission() {
        return awaiting.size();
    }

    /** Messages from the satellite not yet fetched by the app. */
    public synchronized int inboundWaiting() {
        return inbound.size();
    }

    /** Whether handed-over messages leave at once (default) or wait for {@link #transmit()}. */
    public synchronized BivyStickStandIn autoTransmit(boolean on) {
        autoTransmit = on;
        return this;
    }

    /** Battery in percent; a connected V2 stick notifies 0x2A19. */
    public synchronized BivyStickStandIn battery(int percent) {
        battery = Math.max(0, Math.min(100, percent));
        if (batteryChar != null) {
            batteryChar.setValue(new byte[] {(byte) battery});
            send(batteryChar, new byte[] {(byte) battery});
        }
        return this;
    }

    public synchronized int battery() {
        return battery;
    }

    /** Satellite signal in bars, 0 to 5; a connected V2 stick reports it. */
    public synchronized BivyStickStandIn signal(int bars) {
        signal = Math.max(0, Math.min(5, bars));
        if (!v1) {
            v2Send(RESPONSE_SAT_SIGNAL, new byte[] {(byte) signal});
        }
        return this;
    }

    public synchronized int signal() {
        return signal;
    }

    /** Firmware version as the stick reports it (V1: its first part). */
    public synchronized BivyStickStandIn firmware(String version) {
        firmware = version;
        return this;
    }

    /** Charger plugged in; a connected V2 stick reports it. */
    public synchronized BivyStickStandIn charging(boolean on) {
        charging = on;
        if (!v1) {
            v2Send(RESPONSE_CHARGE_PORT_INFO, new byte[] {(byte) (on ? 1 : 0)});
        }
        return this;
    }

    public synchronized boolean sosActive() {
        return sosActive;
    }

    /** The tracking interval in minutes the app last set (V2). */
    public synchronized int trackingInterval() {
        return trackingInterval;
    }

    /** Modem power as last set by the app (V1). */
    public synchronized boolean modemOn() {
        return modemOn;
    }
}
