package ir.rentazo.zwave550;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

/**
 * The app's store, kept in its SharedPreferences so that values survive a restart. Devices are
 * numbered 1 to getDeviceCount(); getValue and putValue work on the active device, whose values
 * are kept under "id.key". Values of the whole app are kept under their own key.
 */
public class mshDevice {

    /**
     * Must be set before any other call (MainActivity.onCreate sets it); until then prefs() throws
     * NullPointerException.
     */
    static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    static SharedPreferences prefs() {
        return appContext.getSharedPreferences("mshDevice", Context.MODE_PRIVATE);
    }

    public static int getDeviceCount() {
        // 0 until the first device's number is stored.
        return prefs().getInt("DeviceCount", 0);
    }

    static int getActiveDeviceId() {
        // Defaults to 1, so before any id is chosen the first device is stored under "1.".
        return prefs().getInt("ActiveDevice", 1);
    }

    public static void setActiveDeviceId(int id) {
        prefs().edit().putInt("ActiveDevice", id).commit();
    }

    /**
     * The index is used as the id unchanged.
     */
    public static void setActiveDeviceIndex(int index) {
        setActiveDeviceId(index);
    }

    static String key(String key) {
        // For example, with device 2 active, "number" is stored as "2.number".
        return getActiveDeviceId() + "." + key;
    }

    public static String getValue(String key, String defValue) {
        return prefs().getString(key(key), defValue);
    }

    public static int getValue(String key, int defValue) {
        return prefs().getInt(key(key), defValue);
    }

    public static long getValue(String key, long defValue) {
        return prefs().getLong(key(key), defValue);
    }

    public static float getValue(String key, float defValue) {
        return prefs().getFloat(key(key), defValue);
    }

    public static void putValue(String key, String value) {
        // The first number stored for an id past the last device adds that device.
        if (key.equals("number") && getActiveDeviceId() > getDeviceCount())
            prefs().edit().putInt("DeviceCount", getActiveDeviceId()).commit();
        put(key(key), value);
    }

    public static void putValue(String key, int value) {
        put(key(key), value);
    }

    public static void putValue(String key, long value) {
        put(key(key), value);
    }

    public static void putValue(String key, float value) {
        put(key(key), value);
    }

    static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        put(editor, key, value);
        // commit() writes synchronously, so a read right after sees the value.
        editor.commit();
    }

    static void put(SharedPreferences.Editor editor, String key, Object value) {
        // A value that is not Integer, Long or Float is cast to String; any other type throws
        // ClassCastException.
        if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else
            editor.putString(key, (String) value);
    }

    public static String getDeviceNumberById(int id) {
        // Reads by id without changing the active device; gives "" when that device has no number.
        return prefs().getString(id + ".number", "");
    }

    public static String getActiveDeviceNumber() {
        return getValue("number", "");
    }

    public static String getActiveDevicePassword() {
        return getValue("password", "");
    }

    public static String getActiveDeviceName() {
        return getValue("name", "");
    }

    /**
     * Removes the active device's values; the devices after it move down one id.
     */
    public static void DeleteActiveDevice() {
        // Read once, so the moves below use the ids as they were before the delete.
        int active = getActiveDeviceId();
        int count = getDeviceCount();
        // A snapshot: the editor's changes below don't alter it.
        Map<String, ?> all = prefs().getAll();
        SharedPreferences.Editor editor = prefs().edit();
        // All removals come first: a moved value then overwrites the removal of its new key.
        for (String key : all.keySet())
            if (deviceId(key) >= active)
                editor.remove(key);
        // For example, deleting 2 of 3 removes every 2.* and 3.* key, then writes each 3.* value
        // back as 2.*.
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            if (deviceId(key) > active)
                put(editor, (deviceId(key) - 1) + key.substring(key.indexOf('.')), entry.getValue());
        }
        // Only an active id within the count lowers it; deleting an id past the last device leaves
        // the count as it is.
        if (active <= count)
            editor.putInt("DeviceCount", count - 1);
        editor.commit();
    }

    /**
     * The device id of a device key "id.key"; 0 for a value of the whole app.
     */
    static int deviceId(String key) {
        // "12.number" gives 12. "DeviceCount" and "LoginPass" give 0, so app-wide values are never
        // removed or moved. A digit run too long for an int throws NumberFormatException.
        return key.matches("\\d+\\..*") ? Integer.parseInt(key.substring(0, key.indexOf('.'))) : 0;
    }

    public static void SavePublic(String key, String value) {
        // Stored under the key as given, so it is shared by all devices and DeleteActiveDevice
        // leaves it alone.
        prefs().edit().putString(key, value).commit();
    }

    public static String getPublic(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void Reset() {
        // Clears device and app-wide values alike, including the login password; getDeviceCount
        // returns 0 again.
        prefs().edit().clear().commit();
    }

    /**
     * Every stored key with its value, one a line, in key order.
     */
    public static String getAll() {
        String all = "";
        // TreeMap sorts keys as strings, so "10.x" comes before "2.x". An empty store gives "".
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(prefs().getAll()).entrySet())
            all += entry.getKey() + "=" + entry.getValue() + "\n";
        return all;
    }
}
