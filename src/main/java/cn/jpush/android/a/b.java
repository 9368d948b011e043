/*
 * Reads serving-cell and neighboring-cell data from TelephonyManager and turns it into int arrays
 * and JSON for the caller. The constructor registers CellStateListener, which records the signal
 * strength and clears cdmaCurrent whenever the cell location changes. Each getter calls
 * updateCellLocation unless cdmaCurrent is set, so values are re-read from the phone on almost
 * every call, and the CDMA paths set cdmaCurrent to true. c() combines d()'s cid/signal pairs with
 * the cached lac, mcc and mnc, and replaces them with a single CDMA entry when a CDMA location was
 * found. Every CDMA read also appends a record to the records list.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.x;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects cell tower information from the telephony service.
 */
public final class b
{

    /** The signal strength. */
    int signalStrength;

    /** Whether the CDMA cell data is current; cleared on cell location change. */
    boolean cdmaCurrent;

    /** The decoded string table. */
    private static final String[] z;

    static {
        // Fills the 14-entry string table through a state machine: each pass of the outer loop
        // decodes str, stores it at strings[slot], then moves on to the next slot and state. State
        // -1 fills slot 0, state 0 fills slot 1, and so on until state 12 fills slot 13 and
        // publishes the table as z.
        String[] strings = new String[14];
        int slot = 0;
        String str = "";
        int state = -1;
        outer:
        while (true) {
            char[] cArray = str.toCharArray();
            int max = cArray.length;
            int index = 0;
            int step;
            // For texts longer than one character, the index is checked first, before each XOR
            // step, so every character is decoded exactly once and in order.
            if (max <= 1) {
                step = 0;
            } else {
                step = 1;
            }
            while (true) {
                if (step == 0) {
                    // XOR each character with a repeating five-value key
                    int position = index;
                    char[] chars = cArray;
                    while (true) {
                        char c = chars[index];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 91;
                                break;
                            case 1:
                                key = 56;
                                break;
                            case 2:
                                key = 124;
                                break;
                            case 3:
                                key = 23;
                                break;
                            default:
                                key = 28;
                                break;
                        }
                        // Each character is replaced in place, using the key chosen by its
                        // position modulo 5.
                        chars[index] = (char) (key ^ c);
                        index = position + 1;
                        if (max != 0) {
                            break;
                        }
                        chars = cArray;
                        position = index;
                        index = max;
                    }
                    step = 1;
                    continue;
                }
                // The whole text is decoded, so intern it and store it in the slot for the current
                // state.
                if (max <= index) {
                    String SS = new String(cArray).intern();
                    switch (state) {
                        case 0:
                            strings[slot] = SS;
                            slot = 2;
                            str = "";
                            state = 1;
                            continue outer;
                        case 1:
                            strings[slot] = SS;
                            slot = 3;
                            str = "";
                            state = 2;
                            continue outer;
                        case 2:
                            strings[slot] = SS;
                            slot = 4;
                            str = "";
                            state = 3;
                            continue outer;
                        case 3:
                            strings[slot] = SS;
                            slot = 5;
                            str = "";
                            state = 4;
                            continue outer;
                        case 4:
                            strings[slot] = SS;
                            slot = 6;
                            str = "";
                            state = 5;
                            continue outer;
                        case 5:
                            strings[slot] = SS;
                            slot = 7;
                            str = "";
                            state = 6;
                            continue outer;
                        case 6:
                            strings[slot] = SS;
                            slot = 8;
                            str = "";
                            state = 7;
                            continue outer;
                        case 7:
                            strings[slot] = SS;
                            slot = 9;
                            str = "";
                            state = 8;
                            continue outer;
                        case 8:
                            strings[slot] = SS;
                            slot = 10;
                            str = "";
                            state = 9;
                            continue outer;
                        case 9:
                            strings[slot] = SS;
                            slot = 11;
                            str = "";
                            state = 10;
                            continue outer;
                        case 10:
                            strings[slot] = SS;
                            slot = 12;
                            str = "";
                            state = 11;
                            continue outer;
                        case 11:
                            strings[slot] = SS;
                            slot = 13;
                            str = "";
                            state = 12;
                            continue outer;
                        case 12:
                            strings[slot] = SS;
                            z = strings;
                            break outer;
                        default:
                            strings[slot] = SS;
                            slot = 1;
                            str = "";
                            state = 0;
                            continue outer;
                    }
                }
                step = 0;
            }
        }
    }

    /** The records. */
    private ArrayList<a> records;

    /**
     * Listens for signal strength and cell location changes.
     *
     * @param context
     *            the context
     */
    public b(Context context)
    {
        // Records accumulate for the life of the object, one for each CDMA read that succeeds.
        records = new ArrayList<a>();

        // The listener and telephonyManager are set up only when this check passes. Otherwise
        // telephonyManager stays null: updateCellLocation handles that, and the other readers fail
        // inside their try blocks and return null or empty results.
        if (cn.jpush.android.util.a.c(context, z[6]))
        {
            listener = new CellStateListener(this);
            telephonyManager = (TelephonyManager)context
                    .getSystemService(z[7]);
            // Registers for signal strength and cell location events; those callbacks update
            // signalStrength and cdmaCurrent on this object.
            telephonyManager
                    .listen(
                            listener,
                            PhoneStateListener.LISTEN_SIGNAL_STRENGTH
                                    | PhoneStateListener.LISTEN_CELL_LOCATION);
            return;
        }
        else
        {
            return;
        }
    }

    /**
     * Builds the cdma location string.
     *
     * @return the string
     */
    private String buildCdmaLocation()
    {
        // Only answers on CDMA phones. It stores the operator codes and base-station fields,
        // appends a record, and returns that record's text; it returns null for any other phone
        // type, a location that is not CDMA, or any exception.
        CellLocation cellLocation = telephonyManager.getCellLocation();
        try
        {
            String s = telephonyManager.getNetworkOperator();
            int limit = s.length();
            // A five-character operator string is split into a three-digit mcc and a two-digit
            // mnc, for example "12345" gives mcc 123 and mnc 45. Other lengths leave the previous
            // mcc and mnc unchanged.
            if (limit == 5)
            {
                mcc = Integer.parseInt(s.substring(0, 3));
                mnc = Integer.parseInt(s.substring(3, limit));
            }

            switch (telephonyManager.getPhoneType())
            {
                default:
                    return null;

                case TelephonyManager.PHONE_TYPE_CDMA:
                    // Marks the cached CDMA data as current, so getters skip re-reading until the
                    // listener reports a cell location change.
                    cdmaCurrent = true;
                    break;
            }
            if ((cellLocation instanceof CdmaCellLocation) && cellLocation != null)
            {
                CdmaCellLocation cdmalocation = (CdmaCellLocation)cellLocation;
                // CDMA base-station coordinates come in quarter arc-seconds, and 3600 × 4 = 14400
                // of them make one degree, for example 28800 becomes 2.0.
                latitude = cdmalocation.getBaseStationLatitude() / 14400D;
                longitude = cdmalocation.getBaseStationLongitude() / 14400D;
                systemId = cdmalocation.getSystemId();
                baseStationId = cdmalocation.getBaseStationId();
                networkId = cdmalocation.getNetworkId();
                x.d();
                x.d();
                x.d();
                a record = new a();
                record.a(baseStationId);
                record.d(networkId);
                record.c(systemId);
                // Throws when the operator string is shorter than three characters; the catch then
                // makes the method return null.
                record.b(Integer.parseInt(s.substring(0, 3)));
                record.a(z[10]);
                records.add(record);
                x.c();
                // Kept as the last record text, and also returned.
                lastRecord = record.toString();
                return lastRecord;
            }
        }
        catch (Exception exception)
        {
        }
        return null;
    }

    /**
     * Gets the cid.
     *
     * @return the cid
     */
    private int getCid()
    {
        // Re-reads the cell data unless CDMA data is current, so the cid returned reflects the
        // phone's present cell.
        if (!cdmaCurrent)
        {
            updateCellLocation();
        }
        return cid;
    }

    /**
     * Update cell location.
     */
    private void updateCellLocation()
    {
        // Every cached GSM value is reset first, so a failed or partial read never leaves the
        // previous cell's values behind.
        isGsm = false;
        locationFound = false;
        cid = 0;
        lac = 0;
        mcc = 0;
        mnc = 0;
        CellLocation cellLocation = telephonyManager == null ? null : telephonyManager.getCellLocation();
        if (cellLocation != null)
        {
            if ((telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
                    && (cellLocation instanceof GsmCellLocation))
            {
                isGsm = true;
                GsmCellLocation gsmCellLocation = (GsmCellLocation)cellLocation;
                int gsmCid = gsmCellLocation.getCid();
                // A cid of zero or below, or equal to 0xffff, is rejected, leaving cid and lac at
                // 0.
                if (gsmCid > 0 && gsmCid != 0xffff)
                {
                    cid = gsmCid;
                    lac = gsmCellLocation.getLac();
                }
            }
            try
            {
                String s = telephonyManager.getNetworkOperator();
                int limit = s.length();
                if (limit == 5)
                {
                    mcc = Integer.parseInt(s.substring(0, 3));
                    mnc = Integer.parseInt(s.substring(3, limit));
                }
                // On non-CDMA phones the method stops here, with only the GSM fields and operator
                // codes set and locationFound still false.
                if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
                    return;

                if ((cellLocation instanceof CdmaCellLocation))
                {
                    if (cellLocation != null)
                    {
                        CdmaCellLocation cdmalocation = (CdmaCellLocation)cellLocation;
                        latitude = cdmalocation.getBaseStationLatitude() / 14400D;
                        longitude = cdmalocation.getBaseStationLongitude() / 14400D;
                        systemId = cdmalocation.getSystemId();
                        baseStationId = cdmalocation.getBaseStationId();
                        networkId = cdmalocation.getNetworkId();
                        x.d();
                        x.d();
                        x.d();
                        a cellrecord = new a();
                        cellrecord.a(baseStationId);
                        cellrecord.d(networkId);
                        cellrecord.c(systemId);
                        // Unlike buildCdmaLocation, the mcc is only set when the operator string
                        // has at least three characters, so a short string does not abort the
                        // record.
                        if (s != null
                                && s.length() >= 3)
                        {
                            cellrecord.b(Integer.parseInt(s.substring(0, 3)));
                        }
                        cellrecord.a(z[10]);
                        records.add(cellrecord);
                        x.c();
                        lastRecord = cellrecord.toString();
                        // The only places that set locationFound are this branch and the
                        // reflective branch below; e() reports it.
                        locationFound = true;
                        return;
                    }
                    return;
                }
                else
                {
                    // For a CDMA phone whose location object is not a CdmaCellLocation, the same
                    // five values are read by calling no-argument methods found by reflection. The
                    // coordinates are stored as raw integers, without the /14400 conversion used
                    // above.
                    Class type = cellLocation.getClass();
                    Class noParams[] = new Class[0];
                    Method method = type.getMethod(z[13], noParams);
                    Method method1 = type.getMethod(z[9], noParams);
                    Method method2 = type.getMethod(z[11], noParams);
                    Object noArgs[] = new Object[0];
                    baseStationId = ((Integer)method.invoke(cellLocation, noArgs)).intValue();
                    systemId = ((Integer)method1.invoke(cellLocation, noArgs)).intValue();
                    networkId = ((Integer)method2.invoke(cellLocation, noArgs)).intValue();
                    Method method3 = type.getMethod(z[8], noParams);
                    Method method4 = type.getMethod(z[12], noParams);
                    latitude = ((Integer)method3.invoke(cellLocation, noArgs)).intValue();
                    longitude = ((Integer)method4.invoke(cellLocation, noArgs)).intValue();
                    locationFound = true;
                }
                return;
            }
            catch (Exception exception)
            {
                // Any failure here, for example a missing method or an unparsable operator code,
                // ends the read with the fields set so far and locationFound possibly false.
                x.j();
                return;
            }
        }
    }

    /**
     * Gets the base station id.
     *
     * @return the base station id
     */
    public final int a()
    {
        // Refreshes the data unless CDMA data is current, then returns the base-station id, which
        // is only set by the CDMA paths.
        if (!cdmaCurrent)
        {
            updateCellLocation();
        }
        return baseStationId;
    }

    /**
     * Same CDMA read as buildCdmaLocation, but returns the record as a JSON array. Returns null
     * for non-CDMA phones, for a location that is not CDMA, or on any exception; unlike
     * buildCdmaLocation it does not update lastRecord.
     */
    public final JSONArray b()
    {
        CellLocation cellLocation = telephonyManager == null ? null : telephonyManager.getCellLocation();
        JSONArray jsonArray = null;
        
        try
        {
            String s = telephonyManager.getNetworkOperator();
            int limit = s.length();
            if (limit == 5)
            {
                mcc = Integer.parseInt(s.substring(0, 3));
                mnc = Integer.parseInt(s.substring(3, limit));
            }

            switch (telephonyManager.getPhoneType())
            {
                default:
                    return jsonArray;

                case TelephonyManager.PHONE_TYPE_CDMA:
                    cdmaCurrent = true;
                    break;
            }
            if ((cellLocation instanceof CdmaCellLocation) && cellLocation != null)
            {
                CdmaCellLocation cdmalocation = (CdmaCellLocation)cellLocation;
                latitude = cdmalocation.getBaseStationLatitude() / 14400D;
                longitude = cdmalocation.getBaseStationLongitude() / 14400D;
                systemId = cdmalocation.getSystemId();
                baseStationId = cdmalocation.getBaseStationId();
                networkId = cdmalocation.getNetworkId();
                x.d();
                x.d();
                x.d();
                a record = new a();
                record.a(baseStationId);
                record.d(networkId);
                record.c(systemId);
                record.b(Integer.parseInt(s.substring(0, 3)));
                record.a(z[10]);
                records.add(record);
                jsonArray = record.b();
                return jsonArray;
            }
        }
        catch (Exception exception)
        {
        }
        return jsonArray;
    }
    /**
     * Cell info string.
     *
     * @return the JSON array
     */
    public final JSONArray c()
    {
        JSONArray jsonArray = new JSONArray();
        // Each refresh below resets and re-reads the fields, so lac, mcc and mnc come from
        // separate reads, and the cid comes from the last of them.
        int[] nCellIds = d();
        if (!cdmaCurrent)
        {
            updateCellLocation();
        }
        double cellLac = lac;
        if (!cdmaCurrent)
        {
            updateCellLocation();
        }
        int cellMcc = mcc;
        if (!cdmaCurrent)
        {
            updateCellLocation();
        }
        int cellMnc = mnc;

        // Fewer than two entries, meaning no cell or only the serving cid, falls back to a single
        // pair of the current cid and -60.
        if (nCellIds == null || nCellIds.length < 2)
        {
            nCellIds = new int[2];
            nCellIds[0] = cid;
            nCellIds[1] = -60;
        }
        int k = 0;
        do
        {
            // Steps over cid/signal pairs; the k > 4 stop means at most three cells, at k = 0, 2
            // and 4.
            if (k >= nCellIds.length || k > 4)
            {
                break;
            }
            int asu = nCellIds[k + 1];
            int dbm = 0;
            // An ASU value from 0 to 31 is converted to dBm as 2 × asu − 113, for example 10 gives
            // −93. Anything outside that range, including the −60 fallback, is reported as 0.
            if (asu >= 0 && asu <= 31)
            {
                dbm = asu * 2 + -113;
            }

            try
            {
                JSONObject jobj = new JSONObject();
                jobj.put(z[3], nCellIds[k]);
                jobj.put(z[2], cellLac);
                jobj.put(z[4], cellMcc);
                jobj.put(z[1], cellMnc);
                jobj.put(z[5], dbm);
                jobj.put(z[0], 0);
                jsonArray.put(jobj);
            }
            catch (Exception exception)
            {
                exception.getMessage();
                x.f();
            }
            k += 2;
        } while (true);
        
        // When a CDMA location is found, the whole array is replaced by one entry parsed from
        // buildCdmaLocation's text. If the parse fails, for example because that text is null, the
        // GSM array built above is kept.
        if(e()){
        	try {
				JSONObject	cdmajobj = new JSONObject(buildCdmaLocation());
        		jsonArray = new JSONArray().put(cdmajobj);
			} catch (Exception e) {
			}
			
        }
        return jsonArray;
    }

    /**
     * Gets the cid and signal pairs of the serving and neighboring cells.
     *
     * @return the cell ids and signal strengths
     */
    public final int[] d()
    {
        int ids[];
        // With no valid cid, for example because telephonyManager is null, the result is an empty
        // array and the neighbor list is never read.
        if (getCid() == 0)
        {
            ids = new int[0];
        }
        else
        {
            List<NeighboringCellInfo> list = telephonyManager.getNeighboringCellInfo();
            if (list != null && list.size() != 0)
            {
                // Room for the serving pair plus one pair per neighbor. The layout is cid at 0,
                // the signal from the listener at 1, then cid and RSSI for each neighbor.
                int buffer[] = new int[2 + list.size() * 2];
                int i = 0 + 1;
                buffer[0] = getCid();
                int j = i + 1;
                buffer[i] = signalStrength;
                Iterator<NeighboringCellInfo> iterator = list.iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    NeighboringCellInfo neighboringcellinfo = iterator.next();
                    int k = neighboringcellinfo.getCid();
                    // Neighbors with a cid of zero or below, or equal to 0xffff, are dropped. For
                    // example, two neighbors of which one is valid give a buffer of 6 with j = 4,
                    // and the result is trimmed to 4 entries.
                    if (k > 0 && k != 0xffff)
                    {
                        int l = j + 1;
                        buffer[j] = k;
                        j = l + 1;
                        buffer[l] = neighboringcellinfo.getRssi();
                    }
                } while (true);
                ids = new int[j];
                System.arraycopy(buffer, 0, ids, 0, j);
            }
            else
            {
                // No neighbor list gives a one-element array holding only the cid, which c()
                // treats as too short and replaces with its fallback pair.
                ids = (new int[] {
                    getCid()
                });
            }
        }
        return ids;
    }

    /**
     * Checks for location.
     *
     * @return true, if successful
     */
    public final boolean e()
    {
        // Refreshes the data unless CDMA data is current; true only after a CDMA location has been
        // read.
        if (!cdmaCurrent)
        {
            updateCellLocation();
        }
        return locationFound;
    }

    /**
     * Checks if is gsm.
     *
     * @return true, if is gsm
     */
    public final boolean f()
    {
        // Refreshes the data unless CDMA data is current; true only when the phone is GSM and
        // reports a GSM cell location.
        if (!cdmaCurrent)
        {
            updateCellLocation();
        }
        return isGsm;
    }

    /**
     * Refreshes the neighboring cells for a GSM cell without location.
     *
     * @return a fixed value
     */
    public final float g()
    {
        // d() is called only for a GSM phone with no location found, and its result is discarded;
        // both paths return the same constant.
        if (e() || !f())
        {
            return 1.0653532E09F;
        }
        else
        {
            d();
            return 1.0653532E09F;
        }
    }

    /** The last record string. */
    private String lastRecord;

    /** The latitude. */
    private double latitude;

    /** The longitude. */
    private double longitude;

    /** The system id. */
    private int systemId;

    /** The base station id. */
    private int baseStationId;

    /** The network id. */
    private int networkId;

    /** The location found. */
    private boolean locationFound;

    /** The is gsm cell. */
    private boolean isGsm;

    /** The listener. */
    private PhoneStateListener listener;

    /** The telephony manager. */
    private TelephonyManager telephonyManager;

    /** The cid. */
    private int cid;

    /** The lac. */
    private int lac;

    /** The mcc. */
    private int mcc;

    /** The mnc. */
    private int mnc;
}
